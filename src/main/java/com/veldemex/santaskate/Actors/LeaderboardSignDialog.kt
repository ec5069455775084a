/*
 * Builds the high-score sign from the easy and hard leaderboards in the user data, with one
 * three-cell row per stored entry: ranked name, cookie image and score. The table is then packed
 * and passed to the inherited Init. Rows reflect the lists as they stand when the sign is
 * constructed, so later leaderboard changes appear only in a newly built sign.
 */
package com.veldemex.santaskate.Actors

import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.veldemex.santaskate.SantaSkateGame
import com.veldemex.santaskate.screens.MainMenu

class LeaderboardSignDialog(menu: MainMenu, skin: Skin, game: SantaSkateGame) :
    SignDialog(skin, menu) {
    init {
        // Styles
        val smallYellowStyle = Label.LabelStyle()
        smallYellowStyle.font = skin.getFont("yellow32")
        val yellowStyle = Label.LabelStyle()
        yellowStyle.font = skin.getFont("yellow64")
        val redStyle = Label.LabelStyle()
        redStyle.font = skin.getFont("red64")
        val cookieImage = skin.getDrawable("cookie1")

        // Leaderboard table
        val lbTable = Table(skin)
        lbTable.add(Label("Easy Mode", redStyle)).left().padLeft(0f)
        lbTable.row()
        // This is the rank shown before each name. It counts up from 1 in list order, so the
        // stored order of the lists decides the ranking, and it is reset to 0 before the hard
        // list.
        var entryNum = 0
        for (item in game.userData.EasyLeaderBoard) {
            entryNum++;
            val entryScore = item.score
            val entryName = item.name
            val image = Image(cookieImage)
            // Scale only changes how the cookie is drawn; its table cell is still laid out from
            // the drawable's unscaled size.
            image.setScale(0.75f)
            lbTable.add(Label("$entryNum. $entryName", smallYellowStyle)).left().padLeft(0f)
            lbTable.add(image).padRight(4f * game.FONT_SCALE)
            lbTable.add(Label(entryScore.toString(), smallYellowStyle)).left().padLeft(0f)
            lbTable.row()
        }
        lbTable.row()
        lbTable.add(Label("Hard Mode", redStyle)).left().padLeft(0f)
        lbTable.row()
        entryNum = 0
        for (item in game.userData.HardLeaderBoard) {
            entryNum++;
            val entryScore = item.score
            val entryName = item.name
            val image = Image(cookieImage)
            image.setScale(0.75f)
            lbTable.add(Label("$entryNum. $entryName", smallYellowStyle)).left().padLeft(0f)
            lbTable.add(image).padRight(4f * game.FONT_SCALE)
            lbTable.add(Label(entryScore.toString(), smallYellowStyle)).left().padLeft(0f)
            lbTable.row()
        }

        lbTable.pack()

        // Init dialog with correct content
        this.Init(game.FONT_SCALE, game.BUTTON_SCALE, "High Scores!", lbTable, true)
    }
}
