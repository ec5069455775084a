/*
 * Plays the loaded songs one after another, starting at a random one. The constructor calls
 * activate, which stops everything and starts a random song. update must then be called regularly
 * to notice that the current song has finished and start the next, wrapping to the first. stop
 * clears the active flag, so update does nothing until activate runs again.
 */
package com.veldemex.santaskate

import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.math.MathUtils

class MusicManager(var game: SantaSkateGame) {
    private val songs = arrayOf(
        game.assetManager.get("music/JingleBells3.ogg", Music::class.java),
        game.assetManager.get("music/OhXmasTree.ogg", Music::class.java),
        game.assetManager.get("music/UpOnAHousetop.ogg", Music::class.java),
        game.assetManager.get("music/WeWishYou.ogg", Music::class.java)
    )
    private var songCount = songs.size
    private var currentSong = -1

    private var active = false

    init {
        activate()
    }

    fun activate() {
        if (active) return

        stop()

        active = true
        currentSong = MathUtils.random(0, songCount - 1)
        updateMusicVolume()
        songs[currentSong].play()
    }

    fun stop() {
        active = false
        songs.forEach { it.stop() }
    }

    fun updateMusicVolume() {
        songs.forEach { it.volume = game.MUSIC_VOLUME }
    }

    fun update() {
        if (!active) return

        val music = songs[currentSong]
        if (!music.isPlaying) {
            currentSong = if (currentSong < songCount - 1) currentSong + 1 else 0
            songs[currentSong].play()
        }
    }
}
