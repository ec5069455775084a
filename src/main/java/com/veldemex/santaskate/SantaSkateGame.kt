/*
 * Serves as the libGDX game entry point. create loads the saved user data from a local file
 * holding Base64-encoded JSON, turns its sound and music flags into volumes of 1 or 0, sets the
 * button sizes and then shows the main menu. Screens and helpers such as SoundManager and UI read
 * the public fields shared here: the asset manager, the volumes, the sizes and the difficulty.
 * saveUserData writes userData back in the same encoding that loadUserData reads. The lateinit
 * fields userData and saveFile mean saving, and highScoreData, only work after create has run.
 */
package com.veldemex.santaskate

import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.utils.Base64Coder
import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonWriter
import com.veldemex.santaskate.Actors.SnowFallActor
import com.veldemex.santaskate.screens.GameScreen
import com.veldemex.santaskate.screens.MainMenu
import ktx.assets.disposeSafely

public class SantaSkateGame(pixPerMeter: Int, private val isFireTV: Boolean, private val isAndroidTV: Boolean,
                            public val adsManager: IAdsManager, val reviewManager: IReviewManager? = null) : Game() {

	 companion object {
		 public const val TITLE = "Santa Skate"
	 }

	/**
	 * Holds every loaded asset for the whole game; SoundManager and UI fetch from it, and dispose
	 * releases it.
	 */
	public var assetManager: AssetManager = AssetManager()
	public var gameScreen: GameScreen? = null

	/**
	 * Set in create; calling saveUserData before create throws, because the property is still
	 * uninitialized.
	 */
	private lateinit var saveFile: FileHandle
	public var snowActor: SnowFallActor? = null
	private val PIX_PER_METER = pixPerMeter


	public var difficulty: DifficultySetting = DifficultySetting.Easy
	public lateinit var userData: UserData
	public var musicMan: MusicManager? = null
	/**
	 * Stays 0 until create sets it from the user flags; SoundManager reads it on every play, so a
	 * change applies to the next sound.
	 */
	public var SOUND_VOLUME: Float = 0.0f
	public var MUSIC_VOLUME: Float = 0.0f
	public var adsCountdown = 0
	public var FONT_SCALE: Float = 0.0f

	public var ACTION_BUTTON_WIDTH = 128f
	public var BUTTON_WIDTH: Float = 0f
	public var BUTTON_HEIGHT: Float = 0f
	public var BUTTON_SCALE: Float = 0f

	public val BASE_HEIGHT: Float = 720f
	public val BASE_WIDTH: Float = 1280f

	override fun create() {
		saveFile = Gdx.files.local("bin/saveData.json")
	    // Must run before the volume lines, which read the loaded flags.
	    userData = loadUserData(saveFile)
		SOUND_VOLUME = (if (userData.SfxEnabled) 1f else 0f)
		MUSIC_VOLUME = (if (userData.MusicEnabled) 1f else 0f)

		buttonSizeCalcs()

		if (PIX_PER_METER <= 0) {
			ACTION_BUTTON_WIDTH = 128f
		}
		setScreen(MainMenu(this))
	}

	fun showAd() {

	}

	fun requestReview() {
		// With no review manager the call does nothing, and any exception from the request is
		// caught and dropped so that play goes on.
		if(reviewManager == null) return  // ignore if not implemented

		try
		{
			reviewManager.requestReview()
		}
		catch (ignored: Exception)
		{
			// review failures are ignored
		}
	}

	public fun saveUserData() {
		val json = Json()
		json.setOutputType(JsonWriter.OutputType.json)
		try {
			// Encodes the JSON as Base64 and overwrites the file rather than appending; a write
			// failure is only logged under "SAVE ERROR".
			saveFile.writeString(Base64Coder.encodeString(json.toJson(userData)), false)
		} catch (e: Exception) {
			Gdx.app.log("SAVE ERROR", e.message)
		}
	}

	private fun loadUserData(saveFile: FileHandle): UserData {
		// On a first run no file exists yet, so defaults are used.
		if (!saveFile.exists()) {
			return UserData()
		}

		val json = Json()
		return try {

			// Reverses the save steps; a null result or any exception gives fresh defaults, which
			// the next save then writes over the bad file.
			json.fromJson(UserData::class.java, Base64Coder.decodeString(saveFile.readString())) ?: UserData()
		}
		catch (e: Exception) {
			//todo log these
			UserData()
		}

	}

	private fun buttonSizeCalcs() {
		// 720 × 0.17 = 122.4, which is above the 68 floor, so buttons are 122.4 high and 489.6
		// wide.
		val apparentHeight = BASE_HEIGHT * 0.17f
		BUTTON_HEIGHT = if (apparentHeight < 68f) {
			68f
		} else {
			apparentHeight
		}
		BUTTON_WIDTH = BUTTON_HEIGHT * 4f
		FONT_SCALE = 1f
		BUTTON_SCALE = 1f
	}

	override fun dispose() {
		super.dispose()
		// Runs after Game.dispose, then frees every asset the manager holds; ktx disposeSafely
		// ignores any exception thrown while disposing.
		assetManager.disposeSafely()
	}

	fun useEasyDifficulty() {
		difficulty = DifficultySetting.Easy
	}

	fun useHardDifficulty() {
		difficulty = DifficultySetting.Hard
	}

	val highScoreData: HighScoreData
		get(){
			// Any difficulty other than Easy reads the hard table.
			return if(difficulty == DifficultySetting.Easy) {
				userData.EasyScores
			} else {
				userData.HardScores
			}
		}

	fun isOnAndroidTV(): Boolean{
		// True if either TV flag was passed in.
		return this.isAndroidTV || this.isFireTV
	}
}
