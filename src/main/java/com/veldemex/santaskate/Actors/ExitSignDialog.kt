/*
 * Builds the exit confirmation sign, stacking a YES button and a NO button in a table handed to
 * the inherited Init. YES saves user data and quits, and NO closes the sign. After Init, both
 * buttons are registered as focusable and YES becomes the escape actor.
 */
package com.veldemex.santaskate.Actors

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.veldemex.santaskate.SantaSkateGame
import com.veldemex.santaskate.screens.MainMenu

class ExitSignDialog(menu: MainMenu, skin:Skin, game: SantaSkateGame) :
    SignDialog(skin, menu) {
    init {
        // yes/no options
        val yesButton = TextButton("YES!", skin)
        yesButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // Saving comes first, so the user's data is written before the application is
                // asked to shut down.
                game.saveUserData()
                Gdx.app.exit()
            }
        })
        val noButton = TextButton("NO", skin)
        noButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                close()
            }
        })

        // Init dialog with correct content
        val vpad: Float = 32 * game.BUTTON_SCALE
        val generalTable = Table(skin)
        generalTable.add(yesButton).padBottom(vpad / 4).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT)
        generalTable.row()
        generalTable.add(noButton).padBottom(vpad / 4).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT)
        generalTable.pack()

        this.Init(game.FONT_SCALE, game.BUTTON_SCALE, "Exit the game?", generalTable, false)
        this.focusableActors.addAll(yesButton, noButton)
        this.escapeActor = yesButton
    }
}
