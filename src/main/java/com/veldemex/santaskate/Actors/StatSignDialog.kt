/*
 * Builds a statistics dialog listing the player's saved Easy Mode and Hard Mode records from
 * game.userData. Each section turns one score set into formatted labels, then adds caption and
 * value pairs row by row to a single two-column Table. Both sections share that table, which is
 * packed and handed with a title to the Init inherited from SignDialog. Values are read once, when
 * the dialog is constructed, so the labels do not change if scores change while this instance
 * exists.
 */
package com.veldemex.santaskate.Actors

import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.veldemex.santaskate.SantaSkateGame
import com.veldemex.santaskate.screens.MainMenu
import java.util.Locale

/**
 * Skin and menu go straight to SignDialog; game is used only inside init, to read scores and the
 * scale values.
 */
class StatSignDialog(menu: MainMenu, skin: Skin, game: SantaSkateGame): SignDialog(skin, menu) {


    init {
        // Two label styles come from skin fonts: yellow32 for every caption and value, and red64
        // only for the two section headings.
        val yellowFont: BitmapFont = skin.getFont("yellow32")
        val yellowLabel = Label.LabelStyle()
        yellowLabel.font = yellowFont
        val redFont: BitmapFont = skin.getFont("red64")
        val redLabel = Label.LabelStyle()
        redLabel.font = redFont

        //Easy Mode stats
        val eHD = String.format(Locale.US,"%.1f",game.userData.EasyScores.HighDistance) + " m"
        val eHDL = Label(eHD, yellowLabel)
        // Level, present and cookie counts are shown through toString, with no extra formatting.
        val eHLL = Label(game.userData.EasyScores.HighLevel.toString(), yellowLabel)
        val eHPL = Label(game.userData.EasyScores.HighPresents.toString(), yellowLabel)
        val eHCL = Label(game.userData.EasyScores.HighCookies.toString(), yellowLabel)

        //Overall easy stats!
        val eAL = Label(String.format(Locale.US,"%.1f",
                game.userData.EasyScores.TotalAccuracy*100)+"%", yellowLabel)
        val eTDL = Label(String.format(Locale.US,"%.1f",
                game.userData.EasyScores.TotalDistance)+" m", yellowLabel)
        val eTPL = Label(game.userData.EasyScores.TotalPresents.toString(), yellowLabel)
        val eTCL = Label(game.userData.EasyScores.TotalCookies.toString(), yellowLabel)

        // The table has two columns, caption on the left and value on the right. Each heading row
        // holds a single cell, and every cell is left aligned with zero left padding.
        val table = Table(skin)
        table.add(Label("Easy Mode", redLabel)).left().padLeft(0f)
        table.row()
        table.add(Label("High Cookies:",yellowLabel)).left().padLeft(0f)
        table.add(eHCL).left().padLeft(0f)
        table.row()
        table.add(Label("Total Cookies:",yellowLabel)).left().padLeft(0f)
        table.add(eTCL).left().padLeft(0f)
        table.row()
        table.add(Label("Most Deliveries:",yellowLabel)).left().padLeft(0f)
        table.add(eHPL).left().padLeft(0f)
        table.row()
        table.add(Label("Total Deliveries:",yellowLabel)).left().padLeft(0f)
        table.add(eTPL).left().padLeft(0f)
        table.row()
        table.add(Label("Longest Skate:",yellowLabel)).left().padLeft(0f)
        table.add(eHDL).left().padLeft(0f)
        table.row()
        table.add(Label("Total Distance:",yellowLabel)).left().padLeft(0f)
        table.add(eTDL).left().padLeft(0f)
        table.row()
        table.add(Label("Highest Level:",yellowLabel)).left().padLeft(0f)
        table.add(eHLL).left().padLeft(0f)
        table.row()
        table.add(Label("Overall Accuracy:",yellowLabel)).left().padLeft(0f)
        table.add(eAL).left().padLeft(0f)

        //Hard Mode stats
        val hHD = String.format(Locale.US,"%.1f",game.userData.HardScores.HighDistance) + " m"
        val hHDL = Label(hHD, yellowLabel)
        val hHLL = Label(game.userData.HardScores.HighLevel.toString(), yellowLabel)
        val hHPL = Label(game.userData.HardScores.HighPresents.toString(), yellowLabel)
        val hHCL = Label(game.userData.HardScores.HighCookies.toString(), yellowLabel)

        //Overall Hard stats!
        val hAL = Label(String.format(Locale.US,"%.1f",
                game.userData.HardScores.TotalAccuracy*100)+"%", yellowLabel)
        val hTDL = Label(String.format(Locale.US,"%.1f",
                game.userData.HardScores.TotalDistance)+" m", yellowLabel)
        val hTPL = Label(game.userData.HardScores.TotalPresents.toString(), yellowLabel)
        val hTCL = Label(game.userData.HardScores.TotalCookies.toString(), yellowLabel)

        // Hard Mode continues in the same table rather than a new one, so its values line up in
        // the same column as the Easy Mode values.
        table.row().padTop(0f)
        table.add(Label("Hard Mode", redLabel)).left().padLeft(0f)
        table.row()
        table.add(Label("High Cookies:",yellowLabel)).left().padLeft(0f)
        table.add(hHCL).left().padLeft(0f)
        table.row()
        table.add(Label("Total Cookies:",yellowLabel)).left().padLeft(0f)
        table.add(hTCL).left().padLeft(0f)
        table.row()
        table.add(Label("Most Deliveries:",yellowLabel)).left().padLeft(0f)
        table.add(hHPL).left().padLeft(0f)
        table.row()
        table.add(Label("Total Deliveries:",yellowLabel)).left().padLeft(0f)
        table.add(hTPL).left().padLeft(0f)
        table.row()
        table.add(Label("Longest Skate:",yellowLabel)).left().padLeft(0f)
        table.add(hHDL).left().padLeft(0f)
        table.row()
        table.add(Label("Total Distance:",yellowLabel)).left().padLeft(0f)
        table.add(hTDL).left().padLeft(0f)
        table.row()
        table.add(Label("Highest Level:",yellowLabel)).left().padLeft(0f)
        table.add(hHLL).left().padLeft(0f)
        table.row()
        table.add(Label("Overall Accuracy:",yellowLabel)).left().padLeft(0f)
        table.add(hAL).left().padLeft(0f)
        // pack sizes the table to its preferred size before it is handed to the dialog.
        table.pack()

        // The packed table becomes the dialog body, titled Statistics!, and is passed along with
        // the game's font and button scales and a true flag that goes on to SignDialog's Init.
        Init(game.FONT_SCALE,
                game.BUTTON_SCALE,
                "Statistics!",
                table,
                true)
    }
}
