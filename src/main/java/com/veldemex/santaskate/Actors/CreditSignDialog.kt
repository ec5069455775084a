/*
 * Builds the credits sign shown from the main menu. Section headings use the red 64 font and
 * entries use the yellow 32 font. They are added to a single-column table one row at a time, and
 * the table is packed and handed to the inherited Init with the game's font and button scales and
 * a title. Every cell is left-aligned with zero left padding, so all lines share one left edge.
 * Extra vertical space appears only above the second, third and fourth headings, through padding
 * set on those rows.
 */
package com.veldemex.santaskate.Actors

import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.veldemex.santaskate.SantaSkateGame
import com.veldemex.santaskate.screens.MainMenu

class CreditSignDialog(menu: MainMenu, skin: Skin, game: SantaSkateGame) :
    SignDialog(skin, menu) {
    init {
        // Styles
        val yellowStyle = Label.LabelStyle()
        yellowStyle.font = skin.getFont("yellow32")
        val redStyle = Label.LabelStyle()
        redStyle.font = skin.getFont("red64")
        // This is the gap above each later section heading: 64 scaled by FONT_SCALE, then halved.
        // With FONT_SCALE 1.5 it is 64 * 1.5 / 2 = 48.
        val sectionPad: Float = 64 * game.FONT_SCALE / 2

        // Credits table
        val creditTable = Table(skin)
        creditTable.add(Label("Maplebrook Studio Inc.", redStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("Developed by Jordan Avery", yellowStyle)).left().padLeft(0f)
        // row() returns the defaults for the new row, so padTop here puts sectionPad above the
        // heading that follows and separates it from the previous section.
        creditTable.row().padTop(sectionPad)
        creditTable.add(Label("Music Credits", redStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("\"We Wish you a Merry Christmas\"", yellowStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("\"Oh, Christmas Tree\"", yellowStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("\"Up on a Housetop\":", yellowStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("\"Jingle Bells\"", yellowStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("by Kevin MacLeod (incompetech.com)", yellowStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(
            Label("Licensed under Creative Commons: By Attribution 3.0", yellowStyle)
        ).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("http://creativecommons.org/licenses/by/3.0/", yellowStyle)).left()
            .padLeft(0f)
        creditTable.row().padTop(sectionPad)
        creditTable.add(Label("Sound FX Credits", redStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("\"Landing in Snow\"", yellowStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("by snowfoley (freesound.org)", yellowStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(
            Label("Licensed under Creative Commons: By Attribution 3.0", yellowStyle)
        ).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("http://creativecommons.org/licenses/by/3.0/", yellowStyle)).left()
            .padLeft(0f)
        creditTable.row()
        creditTable.add(Label("\"Magnetic\"", yellowStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("by Dana Whitfield (freesound.org)", yellowStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(
            Label("Licensed under Creative Commons: By Attribution 3.0", yellowStyle)
        ).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("http://creativecommons.org/licenses/by/3.0/", yellowStyle)).left()
            .padLeft(0f)
        creditTable.row().padTop(sectionPad)
        creditTable.add(Label("Font Credits", redStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("Boogaloo", yellowStyle)).left().padLeft(0f)
        creditTable.row()
        creditTable.add(
            Label("by Riley Castellan (www.fontdesigner.example)", yellowStyle)
        ).left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("Licensed under SIL Open Font License, Version 1.1", yellowStyle))
            .left().padLeft(0f)
        creditTable.row()
        creditTable.add(Label("http://scripts.sil.org/OFL", yellowStyle)).left().padLeft(0f)

        // pack() gives the table its preferred width and height from every row added above before
        // it is passed to Init.
        creditTable.pack()

        // Init dialog with correct content
        this.Init(game.FONT_SCALE, game.BUTTON_SCALE, "Santa Skate Credits", creditTable, true)
    }
}
