/*
 * Draws a labelled bar whose filled part tracks current divided by goal. Callers set the public
 * current and goal fields, and each draw reformats both labels and starts a short resize action on
 * the fill image toward that fraction of the unfilled track's width. Children are added as
 * background, unfilled track, goal label, fill, then current label, so later ones draw on top. The
 * fill therefore covers the goal text, while the current value stays visible above the fill.
 */
package com.veldemex.santaskate.Actors

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.utils.Align

class MyProgressBar(
    bgWidth: Float, bgHeight: Float,
    barWidth: Float, barHeight: Float,
    bg: Image,
    private val unfilled: Image,
    private val fill: Image,
    fntCurrent: BitmapFont?,
    fntGoal: BitmapFont?,
    decimalPlaces: Int
) :
    Group() {
    private var fillFraction = 0f

    @JvmField
    var current: Float
    @JvmField
    var goal: Float
    private val numFormat: String
    private val lblCurrent: Label
    private val lblGoal: Label

    init {
        current = 0f
        goal = 0f
        // With decimalPlaces 0 this builds "%.0f", so a current of 7.0 is shown as "7".
        numFormat = "%." + decimalPlaces + "f"

        bg.setSize(bgWidth, bgHeight)
        unfilled.setSize(barWidth, barHeight)
        // The fill starts at zero width, and draw grows it from there.
        this.fill.setSize(0f, barHeight)
        // Centre the bar inside the background
        unfilled.setPosition((bgWidth - barWidth) / 2, (bgHeight - barHeight) / 2)
        this.fill.setPosition((bgWidth - barWidth) / 2, (bgHeight - barHeight) / 2)

        val lblStyle: Label.LabelStyle = Label.LabelStyle()
        lblStyle.font = fntCurrent
        lblCurrent = Label("0", lblStyle)
        lblCurrent.setPosition((bgWidth - barWidth) / 2 + 8, (bgHeight - barHeight) / 2 - 4)

        val lblStyle2: Label.LabelStyle = Label.LabelStyle()
        lblStyle2.font = fntGoal
        lblGoal = Label("0", lblStyle2)
        lblGoal.setWrap(true)
        lblGoal.width = barWidth - 8
        lblGoal.setAlignment(Align.right)
        // Shifted 8 left while 8 narrower than the bar, so the right-aligned goal text ends 16
        // units short of the bar's right end.
        lblGoal.setPosition((bgWidth - barWidth) / 2 - 8, (bgHeight - barHeight) / 2 - 4)

        addActor(bg)
        addActor(unfilled)
        addActor(lblGoal)
        addActor(this.fill)
        addActor(lblCurrent)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        lblCurrent.setText(String.format(numFormat, current))
        lblGoal.setText(String.format(numFormat, goal))

        // For example, current 30 and goal 120 give 0.25, so the fill heads toward a quarter of
        // the unfilled width.
        fillFraction = current / goal
        if (fillFraction > 0) {
            fill.setVisible(true)

            // A fresh 0.2-second sizeTo is added on every draw toward the latest target, easing
            // the width from wherever it stands.
            fill.addAction(
                Actions.sizeTo(
                    unfilled.width * fillFraction,
                    fill.height, .2f, Interpolation.fastSlow
                )
            )
        } else {
            fill.setVisible(false)
        }

        super.draw(batch, parentAlpha)
    }
}
