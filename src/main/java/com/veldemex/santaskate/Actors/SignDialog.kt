/*
 * Base for menu dialogs drawn on the skin's "sign" background that slide vertically in and out of
 * view. A subclass builds its content, then calls Init, which wraps that content in a controller
 * scroll pane under a title and an exit button. Init also records which actors can take controller
 * focus. tweenIn and tweenOut only move the sign, while close also reactivates the music manager
 * and hands focus back to the main menu.
 */
package com.veldemex.santaskate.Actors

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Array
import com.veldemex.santaskate.UI
import com.veldemex.santaskate.screens.MainMenu

import de.golfgl.gdx.controllers.ControllerScrollPane

open class SignDialog(private val uiSkin: Skin, private val menu: MainMenu) : Table() {

    private var SIGN_TWEEN_TIME = .3f

    @JvmField
    var focusableActors: Array<Actor> = Array()
    @JvmField
    var escapeActor: Actor? = null

    fun Init(
        fontScale: Float,
        buttonScale: Float,
        title: String?,
        scrollChild: Actor?,
        paneFocusable: Boolean
    ) {
        this.background = uiSkin.getDrawable("sign")
        pad(0F)

        val exitButton: ImageButton = UI.SquareButton("exit", uiSkin, false)
        exitButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                close()
            }
        })
        exitButton.imageCell.expand().fill()

        // Insets scale with fontScale; at a scale of 0.5 the inset is 32 units.
        val inset = 64 * fontScale
        val pane = ControllerScrollPane(scrollChild)

        val table = Table(uiSkin)
        table.setFillParent(true)
        table.padRight(inset).padLeft(inset)
        table.add(exitButton).size(64 * buttonScale).top().right().padTop(inset)
        table.row()
        table.add(Label(title, uiSkin, "yellow64")).padLeft(inset / 2).padTop(inset / 4)
        // The pane row gets a quarter inset on top and a full inset on each side, and the empty
        // last row adds 140 × fontScale of bottom space.
        table.row().pad(inset / 4, inset, 0F, inset)
        table.add(pane).expand()
        table.row().padBottom(140 * fontScale)
        table.add()
        table.pack()

        this.add(table)
        this.pack()

        focusableActors.add(exitButton)
        escapeActor = exitButton
        if (paneFocusable) focusableActors.add(pane)
    }

    fun close() {
        // The sign slides off but stays on the stage, so it can be shown again with tweenIn.
        tweenOut()

        menu.game.musicMan?.activate()
        menu.mainMenuFocus()
    }

    fun tweenIn() {
        // Keeps x and slides to y -5 over SIGN_TWEEN_TIME seconds.
        this.addAction(Actions.moveTo(x, -5F, SIGN_TWEEN_TIME))
    }

    fun tweenOut() {
        // Moving to minus the height puts the sign's top edge at y 0.
        this.addAction(Actions.moveTo(x, -this.height, SIGN_TWEEN_TIME))
    }
}
