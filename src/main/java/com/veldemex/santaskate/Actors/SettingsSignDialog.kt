/*
 * Builds the settings sign with music and sound-effect toggles that write straight into the game's
 * user data. Each button's checked state is the inverse of its enabled flag, so checked means
 * muted. A click flips the flag, sets the matching volume to 1 or 0 and saves. The two rows are
 * then handed to SignDialog.Init, and both buttons join the focus list after the exit button.
 */
package com.veldemex.santaskate.Actors

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.veldemex.santaskate.SantaSkateGame
import com.veldemex.santaskate.UI
import com.veldemex.santaskate.screens.MainMenu

class SettingsSignDialog(
    menu: MainMenu,
    skin: Skin,
    game: SantaSkateGame
) : SignDialog(skin, menu) {

    init {
        val btnSfx = UI.SquareButton("sound", skin, true)
        val btnMusic = UI.SquareButton("music", skin, true)

        // Checked stands for disabled, so the starting states mirror the saved flags inverted.
        btnMusic.setChecked(!game.userData.MusicEnabled)
        btnSfx.setChecked(!game.userData.SfxEnabled)

        btnMusic.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                if (!game.userData.MusicEnabled) {
                    game.userData.MusicEnabled = true
                    game.MUSIC_VOLUME = 1f
                    // The new music volume is applied at once when musicMan exists; when it is
                    // null, only the stored volume changes.
                    game.musicMan?.updateMusicVolume()
                    btnMusic.setChecked(false)
                } else {
                    game.userData.MusicEnabled = false
                    game.MUSIC_VOLUME = 0f
                    game.musicMan?.updateMusicVolume()
                    btnMusic.setChecked(true)
                }
                // Saving follows both branches, so every click persists the new state.
                game.saveUserData()
            }
        })

        btnSfx.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                if (!game.userData.SfxEnabled) {
                    game.userData.SfxEnabled = true
                    game.SOUND_VOLUME = 1f
                    btnSfx.setChecked(false)

                    // The sample plays only when effects are turned on, at the volume just set to
                    // 1.
                    menu.hohoho.play(game.SOUND_VOLUME)
                } else {
                    game.userData.SfxEnabled = false
                    game.SOUND_VOLUME = 0f
                    btnSfx.setChecked(true)
                }

                game.saveUserData()
            }
        })

        val pad = game.FONT_SCALE * 64
        val buttonSize = 64 * game.BUTTON_SCALE

        val table = Table(skin)
        table.add(Label("Music", skin, "yellow64"))
        table.add(btnMusic).size(buttonSize)
        // This padding applies to the Effects row: pad on each side and 140 × FONT_SCALE below it.
        table.row().pad(0f, pad, 140 * game.FONT_SCALE, pad)
        table.add(Label("Effects", skin, "yellow64"))
        table.add(btnSfx).size(buttonSize)
        table.pack()

        // Init wraps the packed table in the sign's scroll pane, and false keeps the pane itself
        // out of focusableActors.
        Init(game.FONT_SCALE, game.BUTTON_SCALE, "Settings", table, false)

        // Because these are added after Init, the exit button stays first in focusableActors.
        focusableActors.addAll(btnMusic, btnSfx)
    }
}
