/*
 * Plays the game's sound effects. It fetches each sound once, at construction, from the game's
 * AssetManager, so every file must already be loaded there before a SoundManager is made. Each
 * play call uses game.SOUND_VOLUME as read at that moment, so a volume of 0 mutes the sound
 * without any other check. The landing, grunt and success sounds each pick one clip at random from
 * their array.
 */
package com.veldemex.santaskate

import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.math.MathUtils

class SoundManager(var game: SantaSkateGame) {
	//load once when instantiated... just need one of these in screen to be able to play
	private val ollie = game.assetManager["sounds/ollie1.ogg", Sound::class.java]
	private val hohoho = game.assetManager["sounds/hohoho1.ogg", Sound::class.java]
	private val boxThrow = game.assetManager["sounds/throw.ogg", Sound::class.java]
	private val thud = game.assetManager["sounds/thud.ogg", Sound::class.java]
	private val magnet = game.assetManager["sounds/magnet.ogg", Sound::class.java]

	private val success = arrayOf(
		game.assetManager["sounds/success-1.ogg", Sound::class.java],
		game.assetManager["sounds/success-2.ogg", Sound::class.java],
		game.assetManager["sounds/success-3.ogg", Sound::class.java],
		game.assetManager["sounds/success-4.ogg", Sound::class.java]
	)

	private val landings = arrayOf(
		game.assetManager["sounds/landing1.ogg", Sound::class.java],
		game.assetManager["sounds/landing2.ogg", Sound::class.java]
	)

	/**
	 * Seven clips; the random pick in playGrunt adapts to the array size, so entries can be added
	 * or removed freely.
	 */
	private val grunts = arrayOf(
		game.assetManager["sounds/grunt1.ogg", Sound::class.java],
		game.assetManager["sounds/grunt2.ogg", Sound::class.java],
		game.assetManager["sounds/grunt3.ogg", Sound::class.java],
		game.assetManager["sounds/grunt4.ogg", Sound::class.java],
		game.assetManager["sounds/grunt6.ogg", Sound::class.java],
		game.assetManager["sounds/grunt7.ogg", Sound::class.java],
		game.assetManager["sounds/grunt8.ogg", Sound::class.java]
	)

	fun playOllie() {
		ollie.play(game.SOUND_VOLUME)
	}

	fun playHohoho() {
		hohoho.play(game.SOUND_VOLUME)
	}

	fun playLanding() {
		// The int form of MathUtils.random includes both ends, so size - 1 keeps the index in
		// range; with two landings it yields 0 or 1.
		val rand = MathUtils.random(0, landings.size - 1)
		landings.getOrNull(rand)?.play(game.SOUND_VOLUME)
	}

	fun playGrunt() {
		val rand = MathUtils.random(0, grunts.size - 1)
		grunts.getOrNull(rand)?.play(game.SOUND_VOLUME)
	}

	fun playSuccess() {
		val rand = MathUtils.random(0, success.size - 1)
		success.getOrNull(rand)?.play(game.SOUND_VOLUME)
	}

	fun playThrow() {
		boxThrow.play(game.SOUND_VOLUME)
	}

    fun playThud() {
        thud.play(game.SOUND_VOLUME)
    }

	fun playMagnet() {
		magnet.play(game.SOUND_VOLUME)
	}
}
