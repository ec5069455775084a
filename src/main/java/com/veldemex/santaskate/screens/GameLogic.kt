/*
 * Runs one Santa skating session: the constructor waits for assets, then builds Santa, the level
 * generator, the ground strips, particle effects and pools. Each frame the owner calls render,
 * which advances the world through updatePlay only while gameState is Play, eases the zoom during
 * CrashLanding before moving to the game over screen, always draws through renderPlay, and then
 * runs the level, high score and crash checks. Boxes, power-ups, success effects and the score
 * counters are mutable state shared by these steps. Santa and Level receive this object during
 * their updates. gameState starts null, so nothing moves until the owner sets it to Play.
 */
package com.veldemex.santaskate.screens

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenManager
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.Pool
import com.badlogic.gdx.utils.ScreenUtils
import com.badlogic.gdx.utils.viewport.ExtendViewport
import com.veldemex.santaskate.Level
import com.veldemex.santaskate.MySprite
import com.veldemex.santaskate.PowerUps.PowerUp
import com.veldemex.santaskate.PowerUps.PowerUpFactory
import com.veldemex.santaskate.PresentBox
import com.veldemex.santaskate.Santa
import com.veldemex.santaskate.SantaSkateGame
import com.veldemex.santaskate.SoundManager
import com.veldemex.santaskate.tween.PresentAccessor
import com.veldemex.santaskate.tween.SpriteAccessor

/**
 * When reward is true, it is only stored here; game holds the asset manager, difficulty
 * parameters, user data and music used throughout.
 */
public class GameLogic(private val game: SantaSkateGame, val reward: Boolean) {
    // Game State ==============================
    public var gameState: GameState? = null

    /**
     * Set during play once cookies passes the highCookies snapshot, then overwritten by
     * submitScores with the result of submitCookies.
     */
    public var setHighScore = false
    private var setHighLevel = false
    private var setHighPresents = false
    private var setHighDistance = false
    /**
     * This class only ever sets these three flags to true; nothing here sets them back to false.
     */
    public var LEVELED_UP_ONESHOT: Boolean = false
    public var NEW_HIGHSCORE_ONESHOT: Boolean = false
    public var AUTOTHROW_ONESHOT: Boolean = false

    // The player controlled character.
    val santa: Santa

    private val viewport: ExtendViewport
    private val camera: OrthographicCamera
    /**
     * Effects obtained from successPool on each delivery; renderPlay frees them back to the pool
     * once they complete.
     */
    private val successEffects = Array<ParticleEffectPool.PooledEffect>()

    private val tweenManager: TweenManager = TweenManager()

    private val boxesList: Array<PresentBox> = Array<PresentBox>()
    /**
     * Reuses PresentBox instances; a box comes back here as soon as its killMe flag is seen in
     * updatePlay.
     */
    private val boxPool = object : Pool<PresentBox>(50) {
        override fun newObject() = PresentBox()
    }
    private val presentSize: Float = 0.5f
    /**
     * Works out to 3 * 0.5 * 0.5 = 0.75, half the starting chimney width of presentSize * 3 = 1.5;
     * setLevel never shrinks chimneys below it.
     */
    private val minChimneyWidth: Float = 3f * presentSize * 0.5f
    /**
     * Upper bound for chimHeightMax as setLevel grows it.
     */
    private val maxChimneyHeight: Float = 3.15f
    private val powerupsList: Array<PowerUp> = Array<PowerUp>()

    private val GROUND_LENGTH = 40f
    private val GROUND_HEIGHT = 2.5f
    /**
     * -(2.5 * 0.8) = -2.0, so the ground strip spans y -2.0 to 0.5; it is also the lowest y the
     * camera view may show.
     */
    private val GROUND_Y = -(GROUND_HEIGHT * 0.8f)

    private var autoThrowTimer: Float = 0f
    private var canAutoThrow: Boolean = true
    /**
     * Minimum gap, in delta units, between two automatic throws.
     */
    private val AUTO_THROW_DELAY: Float = 0.2f

    /**
     * Horizontal distance travelled since the last distance payout; every 10 units earns level
     * cookies.
     */
    private var distanceToScore: Float = 0f

    /**
     * Zoom level the camera settles on after a crash, before the game over screen is shown.
     */
    private val END_ZOOM = 0.65f

    // Game Resources
    // LibGDX
    private val batch: SpriteBatch

    // Effects/Graphics
    private val powerUpFactory: PowerUpFactory
    /**
     * High score read once at construction, so checkNewHighScore compares against the record as it
     * stood when this run began.
     */
    private val highCookies: Int

    private val sounds: SoundManager
    private val snowsprayEffect: ParticleEffect
    private val snowexplosionEffect: ParticleEffect
    private val successPool: ParticleEffectPool

    private val levelGen: Level
    private val ground1: MySprite
    private val ground2: MySprite
    private val boxTextures : kotlin.Array<TextureRegion>

    // Stats
    public var cookies: Int = 0
    public var boxcount: Int = 0
    private var throwcount: Int = 0
    public var level: Int = 1
    public var levelGoal: Int = 10
    /**
     * Starts at 5 and is recomputed on each level-up as cookieFactor * level + 5.
     */
    private var cookies_per_box: Int = 1*5 // Match level

    // Largest time step used for one update of the world.
    private val max_delta = 1f / 50.0f

    // Constructor
    init {
        // Set up viewport.
        viewport = ExtendViewport(16f, 9f, 20f, 12f)
        // ExtendViewport creates an OrthographicCamera by default, so the cast holds for this
        // constructor.
        camera = viewport.camera as OrthographicCamera

        // Wait for resources to load.
        game.assetManager.finishLoading()

        // Reset the camera to an orthographic projection with y pointing up.
        camera.setToOrtho(false)

        // Create the main spritebatch.
        batch = SpriteBatch()

        // Load Resources
        val atlas = game.assetManager.get("img/santa.atlas", TextureAtlas::class.java)
        val houseAtlas = game.assetManager.get("img/house.pack", TextureAtlas::class.java)
        val roofAtlas = game.assetManager.get("img/rooftops.pack", TextureAtlas::class.java)
        val backgroundAtlas = game.assetManager.get("img/background.pack", TextureAtlas::class.java)

        powerUpFactory = PowerUpFactory(atlas)

        // Game Data
        highCookies = game.highScoreData.HighCookies

        sounds = SoundManager(game)

        // Effects - After sound manager
        val effect = ParticleEffect()

        // This effect is never drawn itself; it is only the prototype that successPool copies.
        effect.load(Gdx.files.internal("effects/success.p"), atlas)
        effect.preAllocateParticles()

        snowsprayEffect = ParticleEffect()
        snowsprayEffect.load(Gdx.files.internal("effects/snowspray.p"), atlas)

        snowexplosionEffect = ParticleEffect()
        snowexplosionEffect.load(Gdx.files.internal("effects/snowburst.p"), atlas)
        // Shrinks the burst to world units; the spray effect is left at its loaded scale.
        snowexplosionEffect.scaleEffect(0.03f)

        snowsprayEffect.preAllocateParticles()
        snowexplosionEffect.preAllocateParticles()

        // Set up success pool
        successPool = ParticleEffectPool(effect, 20, 50)

        // Tween up.
        Tween.registerAccessor(PresentBox::class.java, PresentAccessor())
        // Registered before any box or sprite is tweened; PresentBox.update and levelGen.draw both
        // receive tweenManager.
        Tween.registerAccessor(Sprite::class.java, SpriteAccessor())

        // Create the Santa character.
        var frames = atlas.findRegions("santa_normal")
        // Each idle frame shows for 0.5 time units, while the landing frames below switch every
        // 0.06.
        val normal = Animation<TextureRegion>(0.5f, frames)

        frames = atlas.findRegions("santa_landed")
        val landing = Animation<TextureRegion>(0.06f, frames)

        // Santa starts at (-0.5, 20), 1.5 by 1.5, well above the rooftops, and enters the falling
        // state right away.
        santa = Santa(-0.5f, 20f, 1.5f, 1.5f,
                normal,
                atlas.findRegion("santa_ollie"),
                atlas.findRegion("santa_peak"),
                atlas.findRegion("santa_falling"),
                landing,
                atlas.findRegion("santa_snowman"),
                atlas.findRegion("santa_grab"))

        santa.setState(Santa.State.Falling)


        // Gap limits come from the difficulty; width, height and chimney limits start fixed, and
        // setLevel widens them as levels rise.
        levelGen = Level(minGap = game.difficulty.params.houseMinGap,
                maxGap = game.difficulty.params.houseMaxGapInit,
                minGapY = game.difficulty.params.minGapY,
                maxGapY = 1f,
                minWidth = 4f,
                maxWidth = 12f,
                minY = 5f,
                chimneyWidth = presentSize*3,
                chimHeightMin = 0.75f,
                chimHeightMax = 1f,
                game = game, houseAtlas = houseAtlas, roofAtlas = roofAtlas, backgroundAtlas = backgroundAtlas)

        // Set up initial buildings
        levelGen.createInitialScene(0f, 8f, 12f, 0.025f, santa.position.x, santa.position.y)

        ground1 = MySprite()
        // Two 40-wide strips sit end to end, the first from x -10 to 30 and the second from 30 to
        // 70, and updatePlay leapfrogs them.
        ground1.init(backgroundAtlas.findRegion("ground"), -10f, GROUND_Y, GROUND_LENGTH, GROUND_HEIGHT)
        ground2 = MySprite()
        ground2.init(backgroundAtlas.findRegion("ground"), -10 + GROUND_LENGTH, GROUND_Y, GROUND_LENGTH, GROUND_HEIGHT)

        // Get box types
        boxTextures = arrayOf(  atlas.findRegion("box-blue"),
                                atlas.findRegion("box-red"),
                                atlas.findRegion("box-purple"),
                                atlas.findRegion("box-green"))
    }

    public fun render(input_delta: Float) {
        var delta = input_delta

        viewport.apply()

        // Update our world.
        if (gameState == GameState.Play) {
            // The step is clamped, not split up: a 0.1 frame advances the world by only 0.02, so
            // play slows down on long frames.
            if (delta > max_delta)
                updatePlay(max_delta)
            else
                updatePlay(delta)
        } else if (gameState == GameState.CrashLanding) {
            // Zoom drops by END_ZOOM per unit of uncapped delta; at delta 1/60 it falls about
            // 0.0108 a frame, so it goes from 1.0 to 0.65 in about 32 frames.
            if (camera.zoom > END_ZOOM) {
                camera.zoom -= END_ZOOM * delta
            }
            // Snaps to the exact target so the equality test below can succeed.
            if (camera.zoom < END_ZOOM) {
                camera.zoom = END_ZOOM
            }
            // gameState changes before the screen switch, so this branch cannot run again on a
            // later frame.
            if (snowexplosionEffect.isComplete() && camera.zoom == END_ZOOM) {
                // Submit scores to high score list.

                gameState = GameState.GameOver

                val place = submitScores()

                // submitScores returns the run's place; places 1 to 5 enter the local leaderboard,
                // and only place 1 counts as a new top score.
                if (place <= 5) {
                    // Save
                    game.userData.addScoreToLeaderboard(cookies, "You!", game.difficulty)
                }
                game.setScreen(GameOverScreen(game, (place == 1), cookies))
            }
        } else {
            // In Pause, GameOver or the initial null state, the scene is redrawn with zero delta,
            // which also freezes the particle effects.
            delta = 0f
        }
        renderPlay(delta)

        // These checks run after drawing and only while still in Play, so a crash found here
        // becomes visible on the next frame.
        if (gameState == GameState.Play) {
            setLevel()
            checkNewHighScore()
            checkGameOver()
        }

        // Update music
        game.musicMan!!.update()
    }

    private fun checkNewHighScore() {
        if (cookies > highCookies) {
            setHighScore = true
        }
    }

    /**
     * Does nothing unless the difficulty turns auto-throw on; after a throw, it waits until the
     * timer passes AUTO_THROW_DELAY before it can throw again.
     */
    private fun checkAutoThrow(delta: Float) {
        if (game.difficulty.params.autoThrow) {
            if (!canAutoThrow) {
                autoThrowTimer += delta
                if (autoThrowTimer > AUTO_THROW_DELAY)
                    canAutoThrow = true
            }
            if (canAutoThrow) {
                // Throws when Santa's box starts past the chimney's left edge and position.x +
                // 0.25 is still short of its right edge; for a chimney at x 10 with width 1.5 and
                // no magnet, that window is bbox.x > 10 and x < 11.25. A magnet widens both sides
                // by Santa's box width.
                for (chimney in levelGen.chimneyList) {
                    // If can throw since santa over chimney
                    val santaX: Float = santa.position.x // Get current position - following velocity shifts it before getting here
                    val santaBBox = santa.bbox
                    val chimneyBox = chimney.bbox

                    var boxOffset = 0f
                    if (santa.hasMagnet)
                        boxOffset = santaBBox.width
                    if (santaBBox.x > chimneyBox.x - boxOffset &&
                            santaX+0.25f < chimneyBox.x + chimneyBox.width + boxOffset) {
                        // Throw
                        throwPresent()
                        AUTOTHROW_ONESHOT = true
                        canAutoThrow = false
                        autoThrowTimer = 0f
                    }
                }
            }
        }
    }

    private fun updatePlay(delta: Float) {

        // Uses the clamped step, so distance is counted in world units.
        distanceToScore += santa.velocity.x * delta

        // At most one payout per step; at level 3, crossing 10 units adds 3 cookies, and the
        // leftover distance carries over.
        if (distanceToScore > 10f) {
            cookies += level
            distanceToScore += -10f
        }

        // Increase base speed based on level
        val speed = game.difficulty.params.speedIncSlope * level + game.difficulty.params.speedIncIntercept

        santa.update(delta, levelGen.houseList, speed,
                game.difficulty.params.autoJump, this)

        // Auto throw //TODO: check if this should still be called if no more presents
        checkAutoThrow(delta)

        // Tween
        tweenManager.update(delta)

        // Camera
        val CAMERA_OFFSET = 1f // Place Santa closer to center
        val min_y = GROUND_Y
        val min_height = camera.viewportHeight

        // Camera follows santa x movement
        camera.position.x = santa.position.x + CAMERA_OFFSET
        // The max keeps the view's bottom edge at or above GROUND_Y; with a viewport 9 high, the
        // camera centre never goes below -2 + 4.5 = 2.5.
        camera.position.y = Math.max(santa.position.y + santa.bbox.height / 2f, min_y + min_height / 2f)
        camera.update()

        // Keeps the spray at 37% across and 5% up Santa's box, even when it is not emitting.
        snowsprayEffect.setPosition(santa.bbox.x + santa.bbox.width*0.37f, santa.bbox.y + santa.bbox.height * 0.05f)
        // Santa raises these one-frame flags; they are cleared here so the landing sound and spray
        // start happen only once.
        if (santa.becameNormal) {
            // TODO: Manually remove system
            snowsprayEffect.start()

            sounds.playLanding()
            santa.becameNormal = false
        } else if (santa.becameAbnormal) {
            // Particle emitter is continuous, but allow completion will stop
            snowsprayEffect.allowCompletion()
            santa.becameAbnormal = false
        }

        // The iterator's remove keeps the next box from being skipped.
        val boxes = boxesList.iterator()
        // Calling remove on the iterator lets a box be removed while the list is being walked.
        for (curr_box in boxes) {
            // Returns one if it successfully lands on chimney, or -1 if it hits the ground, or 0 if unfinished
            val success = curr_box.update(delta, levelGen.chimneyList, levelGen.houseList,
                    camera.position.x - camera.viewportWidth / 2f, sounds, tweenManager)
            if (success == 1) {
                // Successful delivery
                cookies += cookies_per_box
                boxcount += 1
                // Pooleffect
                val effect = successPool.obtain()
                // The burst appears at the box's horizontal centre and bottom edge.
                effect.setPosition(curr_box.getCenterX(), curr_box.position.y)
                successEffects.add(effect)
                sounds.playSuccess()
            }
            // Box has been destroyed
            if (curr_box.killMe) {
                // Return box to the pool.
                boxes.remove()
                // Freed only after it is out of boxesList, so a pooled box is never also in the
                // list.
                boxPool.free(curr_box)
            }
        }

        // update powerups
        val powerups = powerupsList.iterator()
        // Power-ups update against Santa and are removed once they report killMe.
        for (curr_up in powerups) {
            curr_up.update(delta, santa)
            if (curr_up.killMe) {
                powerups.remove();
            }
        }

        // Given the view's left edge, along with Santa's velocity and time factor.
        levelGen.update(
                camera.position.x - camera.viewportWidth / 2f,
                santa.velocity.x,
                delta,
                camera.position.y,
                santa.velocity.y,
                santa.timeFactor
        )

        // Create new buildings if needed.
        levelGen.generate(
                camera.position.x + camera.viewportWidth / 2f,
                0.025f,
                this);

        // Shift the ground as necessary.
        if (ground1.x + ground1.width < camera.position.x - camera.viewportWidth / 2f) {
            ground1.moveX(2 * GROUND_LENGTH)
        }
        if (ground2.x + ground2.width < camera.position.x - camera.viewportWidth / 2f) {
            ground2.moveX(2 * GROUND_LENGTH)
        }
    }

    private fun renderPlay(delta: Float) {
        // The clear colour shows only where the level does not draw.
        ScreenUtils.clear(0.2f, 0.2f, 0.2f, 1f)
        batch.setProjectionMatrix(camera.combined)
        batch.begin()

        levelGen.draw(batch, camera.position.x - camera.viewportWidth / 2f,
                camera.position.y - camera.viewportHeight / 2f,
                camera.viewportWidth, camera.viewportHeight,
                santa.hasMagnet,
                tweenManager)

        ground1.draw(batch)
        ground2.draw(batch)

        // Draw powerups
        for (curr_up in powerupsList) {
            curr_up.draw(batch)
        }

        // Draw present boxes.
        if (gameState == GameState.Play || gameState == GameState.Pause) {
            for (curr_box in boxesList) {
                curr_box.draw(batch)
            }
        }

        // Draw Santa
        santa.draw(batch)

        snowsprayEffect.draw(batch, delta)
        snowexplosionEffect.draw(batch, delta)

        // Success effects
        val effects = successEffects.iterator()
        // Each effect draws first, then returns to successPool if it has finished.
        for (effect in effects) {
            effect.draw(batch, delta)
            if (effect.isComplete()) {
                effects.remove()
                effect.free()
            }
        }

        batch.end()
    }

    /**
     * Only one level can be gained per call; from level 1 with goal 10, ten deliveries give level
     * 2 with goal 10 + 2 * 5 = 20, and the next goal is 20 + 15 = 35.
     */
    private fun setLevel() {
        if (boxcount >= levelGoal) { // Todo: add decay
            level += 1
            levelGoal += level*5
            cookies_per_box = game.difficulty.params.cookieFactor * level + 5
            // Scale Level generation
            levelGen.maxWidth = levelGen.maxWidth +
                    game.difficulty.params.houseMaxWidthInc
            levelGen.maxGap = levelGen.maxGap +
                    game.difficulty.params.houseMaxGapInc
            levelGen.minGap = levelGen.minGap +
                    game.difficulty.params.houseMinGapInc;
            var chimneyWidth = levelGen.chimneyWidth *
                    game.difficulty.params.chimneyWidthInc
            // Width is multiplied each level and then floored, so a factor below 1 shrinks
            // chimneys until they reach 0.75.
            if (chimneyWidth < minChimneyWidth)
                chimneyWidth = minChimneyWidth
            levelGen.chimneyWidth = chimneyWidth
            var chimneyHeight = levelGen.chimHeightMax *
                    game.difficulty.params.chimneyHeightInc;
            // Height is multiplied each level and then capped at 3.15.
            if (chimneyHeight > maxChimneyHeight)
                chimneyHeight = maxChimneyHeight;
            levelGen.chimHeightMax = chimneyHeight;
            LEVELED_UP_ONESHOT = true
        }
    }

    private fun checkGameOver() {
        // Santa has fallen below the rooftops.
        if (santa.position.y < 0) {
            // Has extra lives
            val has_extra_life = santa.hasExtraLife()
            // hasExtraLife gives -1 when there is none; any other value is passed straight to
            // resurrection.
            if (has_extra_life > -1) {
                santa.resurrection(levelGen.houseList, has_extra_life)
                sounds.playHohoho()
            }
            else {
                sounds.playThud();
                sounds.playGrunt();
                // The burst is placed at the bottom centre of Santa's box; render then waits for
                // it to finish before ending the game.
                snowexplosionEffect.setPosition(santa.bbox.x + santa.bbox.width/2, santa.bbox.y)
                snowexplosionEffect.allowCompletion()
                snowexplosionEffect.start()
                gameState = GameState.CrashLanding
                santa.setState(Santa.State.Snowman)
            }
        }
    }

    /**
     * Records the run's cookies, level, presents (delivered and thrown) and distance, saves, then
     * returns the place that render compares against 1 and 5.
     */
    fun submitScores(): Int {
        setHighScore = game.userData.submitCookies(cookies, game.difficulty)
        setHighLevel = game.userData.submitLevel(level, game.difficulty)
        setHighPresents = game.userData.submitPresents(boxcount, throwcount, game.difficulty)
        setHighDistance = game.userData.submitDistance(santa.position.x, game.difficulty)
        // Save
        game.saveUserData()
        return game.userData.isNewHighScore(cookies, game.difficulty)
    }

    fun dispose() {
        batch.dispose()
        snowsprayEffect.dispose()
        snowexplosionEffect.dispose()
    }

    fun resize(width: Int, height: Int) {
        viewport.update(width, height)
    }

    /**
     * Only a running game can be paused; calls in any other state do nothing.
     */
    fun pauseGame() {
        if (gameState == GameState.Play) {
            gameState = GameState.Pause
            game.setScreen(PauseScreen(game))
        }
    }

    // Game Features
    // jump - calls santa jump, and plays sound if succesful
    fun jump() {
        val jumped = santa.jump()
        if (jumped) sounds.playOllie()
    }

    // Throw a present
    // TODO: Rename PresentBox to Present
    fun throwPresent() {
        // MathUtils.random(1, 4) includes both ends, so subtracting 1 gives an index from 0 to 3.
        val randomColor = MathUtils.random(1, 4)
        val spr = boxTextures[randomColor - 1]

        val curr_box = boxPool.obtain()
        // The box spawns one box width left of Santa, level with the top of his box, and carries
        // his magnet status.
        curr_box.init(
                santa.position.x - presentSize,
                santa.position.y + santa.bbox.height,
                presentSize,
                presentSize,
                spr,
                santa.hasMagnet)
        boxesList.add(curr_box)

        throwcount += 1

        sounds.playThrow()
    }

    // Create PowerUps
    public fun bonusPowerUp(which: PowerUp.PUType) {
        // A bonus power-up is made at the origin, marked active and handed straight to Santa,
        // without being picked up first.
        val newPowerUp : PowerUp = when (which) {
            PowerUp.PUType.DoubleJump -> powerUpFactory.DoubleJump(0f, 0f)
            PowerUp.PUType.ExtraLife -> powerUpFactory.ExtraLife(0f, 0f)
            PowerUp.PUType.Magnet -> powerUpFactory.Magnet(0f, 0f)
        }
        newPowerUp.isActive = true
        powerupsList.add(newPowerUp)
        santa.addPowerUp(newPowerUp)
    }

    // Add PowerUp to map
    public fun addPowerUp(x : Float, y : Float) {
        val num_powerups = 3
        // Picks one of the three types with equal chance and places it in the world at (x, y).
        val whichUp = MathUtils.random(1, num_powerups)
        when (whichUp) {
            1 -> powerupsList.add(powerUpFactory.DoubleJump(x, y))
            2 -> powerupsList.add(powerUpFactory.ExtraLife(x, y))
            3 -> powerupsList.add(powerUpFactory.Magnet(x, y))
        }
    }

    // Game State
    enum class GameState {
        Play,
        Pause,
        CrashLanding,
        GameOver
    }
}
