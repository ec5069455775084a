/*
 * Builds a sign promoting another game, with a heading, two description lines and a button in a
 * left-aligned single-column table. The table is packed and passed to the inherited Init. Pressing
 * the button stops the game's music when a music manager exists, then asks the platform to open a
 * store page through the system's handler for that link.
 */
package com.veldemex.santaskate.Actors

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.veldemex.santaskate.SantaSkateGame
import com.veldemex.santaskate.screens.MainMenu

class MoreGamesDialog(menu: MainMenu, skin: Skin, game: SantaSkateGame) :
    SignDialog(skin, menu) {
    init {
        // Styles
        val yellowStyle = Label.LabelStyle()
        yellowStyle.font = skin.getFont("yellow32")
        val redStyle = Label.LabelStyle()
        redStyle.font = skin.getFont("red64")

        // Spider link
        val spidersButton = TextButton("Get on Google Play", skin)
        spidersButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // When there is no music manager, the stop is skipped and the link still opens.
                if (game.musicMan != null)
                {
                    game.musicMan!!.stop()
                }
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=APP_ID_PLACEHOLDER")
            }
        })

        // Games table
        val gamesTable = Table(skin)
        // Every cell in this table uses a fixed 8 units of padding that is not multiplied by
        // FONT_SCALE or BUTTON_SCALE.
        gamesTable.add(Label("Apple Spider", redStyle)).left().padLeft(8f)
        gamesTable.row()
        gamesTable.add(Label("Spiders are taking over the apple orchard!  Attack!", yellowStyle)).left().padLeft(8f)
        gamesTable.row()
        gamesTable.add(Label("(Compatible with phones and tablets)", yellowStyle)).left().padLeft(8f)
        gamesTable.row()
        gamesTable.add(spidersButton).left().padTop(8f).padLeft(8f)
        gamesTable.pack()

        // Init dialog with correct content
        this.Init(game.FONT_SCALE, game.BUTTON_SCALE, "More Games By Me!", gamesTable, true)
    }
}
