/*
 * Shows a power-up icon above a number in a two-row table. Callers set remaining, and each draw
 * formats it with the fixed decimal count before the table draws. The icon can be swapped and the
 * number hidden without rebuilding the layout.
 */
package com.veldemex.santaskate.Actors

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable

class PowerUpDisplay(iconDrawable: TextureRegionDrawable, font: BitmapFont?, decimalPlaces: Int, iconSize: Float) :
    Table() {
    var remaining: Float
    private var icon: Image
    private val numFormat: String
    private var lblRemaining: Label

    init {
        remaining = 0f
        numFormat = "%." + decimalPlaces + "f"

        icon = Image(iconDrawable)
        icon.setVisible(true)
        icon.setSize(iconSize, iconSize)

        val lblStyle: Label.LabelStyle = Label.LabelStyle()
        lblStyle.font = font
        lblRemaining = Label("0", lblStyle)
        lblRemaining.setWidth(iconSize)
        // The icon row is a square of iconSize and the number row is centred below it. The table
        // is 8 units wider than the icon.
        add(icon).center().top().size(iconSize)
        row()
        add(lblRemaining).center().bottom()
        setWidth(iconSize + 8)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Because formatting happens on each draw, a change to remaining shows on the next frame
        // with no extra call.
        lblRemaining.setText(String.format(numFormat, remaining))
        super.draw(batch, parentAlpha)
    }

    fun setTextVisible(visible: Boolean) {
        lblRemaining.setVisible(visible)
    }

    fun setIconDrawable(drawable: TextureRegionDrawable) {
        icon.setDrawable(drawable)
    }
}
