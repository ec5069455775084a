/*
 * Runs the in-game HUD: a scene2d Stage drawn over a GameLogic that owns the actual play. Each
 * render frame first advances GameLogic, then reads its counters, power-up list, state and
 * one-shot flags into labels, a progress bar, power-up slots and animations before acting and
 * drawing the stage. The constructor builds every widget and table once. show() wires touch and
 * keyboard input to GameLogic and adds the tables to the stage, so it must run before input does
 * anything. hide() and pause() both hand score submission to GameLogic.
 */
package com.veldemex.santaskate.screens

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.InputAdapter
import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.Screen
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction
import com.badlogic.gdx.scenes.scene2d.ui.Container
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.ObjectMap
import com.badlogic.gdx.utils.viewport.ExtendViewport
import com.veldemex.santaskate.Actors.MyProgressBar
import com.veldemex.santaskate.Actors.PowerUpDisplay
import com.veldemex.santaskate.Actors.StarBurstActor
import com.veldemex.santaskate.PowerUps.PowerUp
import com.veldemex.santaskate.SantaSkateGame
import com.veldemex.santaskate.UI
import ktx.actors.KtxInputListener
import ktx.collections.set

/**
 * When reward is false, no bonus power-up buttons are laid out, and the flag is also passed to
 * GameLogic.
 */
class GameScreen(val game: SantaSkateGame, val reward: Boolean=true) : Screen {
    /**
     * Created before the init block runs, so the bonus-button listeners and render can reach it;
     * the screen only reads and resets its public fields and calls its actions.
     */
    val gameLogic: GameLogic = GameLogic(game, reward)

    private val stage: Stage = Stage(ExtendViewport(game.BASE_WIDTH, game.BASE_HEIGHT))
    /**
     * Keys must equal the icon strings that active power-ups report, because render looks up each
     * slot's drawable here by pu.icon.
     */
    private val iconMap = ObjectMap<String,TextureRegionDrawable>()

    /**
     * Single-step actions used inside the autothrow flash sequence to switch the throw button
     * between interactive and inert.
     */
    private val Disable : Action
    private val Enable : Action

    private val hohoho : Sound
    private val atlas : TextureAtlas
    private val skin : Skin
    private val levelFont : BitmapFont
    private val statFont : BitmapFont
    private val goalFont : BitmapFont

    private val btnThrow : ImageButton
    private val btnJump : ImageButton
    private val btnPause : ImageButton

    private val iconBlankPU : TextureRegionDrawable
    private val iconDoubleJump : TextureRegionDrawable
    private val iconExtraLife : TextureRegionDrawable
    private val iconMagnet : TextureRegionDrawable

    private val buttonTable : Table
    private val lblCookies : Label
    private val lblGoal : Label
    private val lblLevel : Label
    private val lblNewHighScore : Label
    private val grpNewHigh : Container<Label>
    private val progBar : MyProgressBar
    private val powerUpDisplays : Array<PowerUpDisplay>
    private val statsTable : Table
    private val progressTable: Table
    private val bonusTable : Table
    private val puTable : Table
    private val levelTable : Table

    init {
        //Button actions
        Disable = object : Action() {
            // Returning true marks the action finished in the same act call, so a SequenceAction
            // moves straight on to its next step.
            override fun act(delta: Float): Boolean {
                val button = target
                if (button is ImageButton) {
                    button.isDisabled = true
                    button.touchable = Touchable.disabled
                }
                return true
            }
        }
        Enable = object : Action() {
            override fun act(delta: Float): Boolean {
                val button = target
                if (button is ImageButton) {
                    button.isDisabled = false
                    button.touchable = Touchable.enabled
                }
                return true
            }
        }

        // Blocks until every queued asset is loaded, so the get calls below find their assets
        // ready.
        game.assetManager.finishLoading()

        hohoho = game.assetManager.get("sounds/hohoho1.ogg", Sound::class.java)

        atlas = game.assetManager.get("ui/gameui.pack", TextureAtlas::class.java)
        skin = Skin(atlas)

        levelFont = UI.yellow64(game.assetManager, game.FONT_SCALE)
        statFont = UI.yellow32(game.assetManager, game.FONT_SCALE)
        goalFont = UI.red32(game.assetManager, game.FONT_SCALE)

        // With ACTION_BUTTON_WIDTH 100, the pads are 200 and 50 and each action button cell is 350
        // square, so the 100-wide image sits in a corner of a much larger touch area.
        val jumpTopPad = game.ACTION_BUTTON_WIDTH * 2
        val jumpBotPad = game.ACTION_BUTTON_WIDTH / 2
        val jumpSize = game.ACTION_BUTTON_WIDTH + jumpTopPad + jumpBotPad

        // With autoThrow the button is inert and half transparent; its normal image is the pressed
        // look and its disabled image the raised look, and render briefly enables it to flash on
        // each automatic throw.
        if (game.difficulty.params.autoThrow) {
            btnThrow = ImageButton(skin.getDrawable("throw.down"))
            btnThrow.style.imageDisabled = skin.getDrawable("throw.up")
            btnThrow.isDisabled = true
            btnThrow.touchable = Touchable.disabled
            btnThrow.addAction(Actions.alpha(0.5f))
        }
        else {
            btnThrow = ImageButton(skin.getDrawable("throw.up"), skin.getDrawable("throw.down"))
        }
        // Pads are top, left, bottom, right: big top and right pads push the throw image to the
        // lower-left, while the jump pads below push its image to the lower-right, toward the
        // screen corners.
        btnThrow.imageCell.pad(jumpTopPad, jumpBotPad, jumpBotPad, jumpTopPad).expand().fill()
        btnJump = ImageButton(skin.getDrawable("jump.up"), skin.getDrawable("jump.down"))
        btnJump.imageCell.pad(jumpTopPad, jumpTopPad, jumpBotPad, jumpBotPad).expand().fill()
        btnPause = UI.SquareButton("pause", skin, false)

        iconBlankPU = TextureRegionDrawable(atlas.findRegion("iconblank"))
        iconDoubleJump = TextureRegionDrawable(atlas.findRegion("icondoublejump"))
        iconExtraLife = TextureRegionDrawable(atlas.findRegion("iconextralife"))
        iconMagnet = TextureRegionDrawable(atlas.findRegion("iconmagnet"))

        iconMap["icondoublejump"] = iconDoubleJump
        iconMap["iconextralife"] = iconExtraLife
        iconMap["iconmagnet"] = iconMagnet

        // Each bonus button works once: the click grants its power-up, then it is disabled, made
        // untouchable and fully transparent, and nothing re-enables it in this screen.
        val doubleJumpStyle = ImageButton.ImageButtonStyle()
        doubleJumpStyle.up = iconDoubleJump
        val btnDoubleJump = ImageButton(doubleJumpStyle)
        btnDoubleJump.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                gameLogic.bonusPowerUp(PowerUp.PUType.DoubleJump)
                btnDoubleJump.isDisabled = true
                btnDoubleJump.touchable = Touchable.disabled
                btnDoubleJump.color.a = 0f
            }
        })
        val extraLifeStyle = ImageButton.ImageButtonStyle()
        extraLifeStyle.up = iconExtraLife
        val btnExtraLife = ImageButton(extraLifeStyle)
        btnExtraLife.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                gameLogic.bonusPowerUp(PowerUp.PUType.ExtraLife)
                btnExtraLife.isDisabled = true
                btnExtraLife.touchable = Touchable.disabled
                btnExtraLife.color.a = 0f
            }
        })
        val magnetStyle = ImageButton.ImageButtonStyle()
        magnetStyle.up = iconMagnet
        val btnMagnet = ImageButton(magnetStyle)
        btnMagnet.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                gameLogic.bonusPowerUp(PowerUp.PUType.Magnet)
                btnMagnet.isDisabled = true
                btnMagnet.touchable = Touchable.disabled
                btnMagnet.color.a = 0f
            }
        })

        buttonTable = Table(skin)
        buttonTable.setFillParent(true)
        buttonTable.top()
        // First row: an empty cell spanning two columns so the pause button lands in the third,
        // top-right column; the second row fills the remaining height with throw on the left, a
        // stretching spacer, and jump on the right.
        buttonTable.add().colspan(2)
        buttonTable.add(btnPause).top().right().pad(15f).size(game.ACTION_BUTTON_WIDTH / 2)
        buttonTable.row().expandY().bottom()
        buttonTable.add(btnThrow).left().pad(15f).size(jumpSize)
        buttonTable.add().expandX()
        buttonTable.add(btnJump).right().pad(15f).size(jumpSize)
        buttonTable.pack()

        val statLabelStyle = Label.LabelStyle(statFont, null)

        lblCookies = Label("0", statLabelStyle)
        lblGoal = Label("0", statLabelStyle)

        val levelLabelStyle = Label.LabelStyle(levelFont, null)

        lblLevel = Label("0", levelLabelStyle)
        // Starts fully transparent; render fades it in and out on each level-up.
        lblLevel.addAction(Actions.alpha(0f))

        lblNewHighScore = Label("New High Score!", levelLabelStyle)
        grpNewHigh = Container(lblNewHighScore)
        // Transform must be on for the scale action to affect the container, and the origin at the
        // label's centre makes it grow from the middle; it starts hidden at half size.
        grpNewHigh.setTransform(true)
        grpNewHigh.setOrigin(lblNewHighScore.width / 2, lblNewHighScore.height / 2)
        grpNewHigh.addAction(Actions.parallel(Actions.alpha(0f), Actions.scaleTo(0.5f, 0.5f)))

        // Half of the viewport's world width at construction time; the fill track is a quarter
        // button width shorter than the bar.
        val progWidth = stage.viewport.worldWidth * 0.5f
        progBar = MyProgressBar(progWidth, game.ACTION_BUTTON_WIDTH / 2,
                progWidth - game.ACTION_BUTTON_WIDTH / 4, game.ACTION_BUTTON_WIDTH / 4,
                Image(NinePatchDrawable(atlas.createPatch("progressbar-bg"))),
                Image(NinePatchDrawable(atlas.createPatch("progressbar-unfilled"))),
                Image(NinePatchDrawable(atlas.createPatch("progressbar-fill"))),
                statFont, goalFont, 0
        )

        // Slot size leaves room for one line of the stat font inside a button-width cell.
        val powerUpSize = game.ACTION_BUTTON_WIDTH - statFont.lineHeight
        val powerUpDisps = ArrayList<PowerUpDisplay>()
        // Three power-up slots; render fills them from the active list and blanks the rest.
        for (i in 0..2) {
            powerUpDisps.add(PowerUpDisplay(iconBlankPU, statFont, 1, powerUpSize))
        }
        this.powerUpDisplays = powerUpDisps.toTypedArray()

        statsTable = Table(skin)
        statsTable.setFillParent(true)
        statsTable.pad(15f)

        statsTable.add(Image(atlas.findRegion("cookie1")))
                    .left().top()
                    .size(game.ACTION_BUTTON_WIDTH / 4)
        statsTable.add(lblCookies)
                    .left().top()
        statsTable.row()
        statsTable.add(Label("H: ", statLabelStyle))
                    .left().top()
        // The high score text is read once here and not updated during play.
        statsTable.add(Label(game.highScoreData.HighCookies.toString(), statLabelStyle))
                    .left().top()
                    .expand()

        progressTable = Table()
        progressTable.setFillParent(true)
        progressTable.add(progBar)
                    .width(progWidth).prefWidth(progWidth).prefHeight(game.ACTION_BUTTON_WIDTH / 2).padTop(15f)
                    .top().center()
        progressTable.row()
        progressTable.add(lblGoal)
                    .center().top()
        progressTable.row().expandY()
        progressTable.add()

        // Without a reward this is an empty table, so the bonus buttons are built but never shown.
        bonusTable = if(reward) {
            Table(skin).apply {
                left()
                add(btnDoubleJump).size(game.ACTION_BUTTON_WIDTH * 0.75f)
                row()
                add(btnExtraLife).pad(15f).size(game.ACTION_BUTTON_WIDTH * 0.75f)
                row()
                add(btnMagnet).size(game.ACTION_BUTTON_WIDTH * 0.75f)
            }
        } else Table(skin)

        puTable = Table()
        puTable.setFillParent(true)
        puTable.padTop(game.ACTION_BUTTON_WIDTH)
        // The colspan of 5 matches the next row's five cells: spacer, three slots, spacer.
        puTable.add(bonusTable).colspan(5).expandY().left().top()
        puTable.row().center().bottom().padBottom(15f)
        puTable.add().expandX()
        puTable.add(powerUpDisplays[0]).size(game.ACTION_BUTTON_WIDTH)
        puTable.add(powerUpDisplays[1]).padLeft(15f).padRight(15f).size(game.ACTION_BUTTON_WIDTH)
        puTable.add(powerUpDisplays[2]).size(game.ACTION_BUTTON_WIDTH)
        puTable.add().expandX()

        levelTable = Table()
        levelTable.setFillParent(true)
        levelTable.add(lblLevel)
        levelTable.row()
        levelTable.add(grpNewHigh)

        // On TV the touch buttons are hidden; render keeps them hidden there in every state.
        if (game.isOnAndroidTV()) {
            buttonTable.isVisible = false
        }

        // Loads an interstitial ahead of time when the ad countdown is at most 1.
        if (game.adsCountdown <= 1) {
            game.adsManager.loadInterstitial()
        }

    }

    override fun render(delta: Float) {
        // Game logic goes first, and applying the stage viewport afterwards sets the GL viewport
        // to the stage's own before the HUD is drawn.
        gameLogic.render(delta)

        stage.viewport.apply()

        // Level label fade in/out
        if (gameLogic.LEVELED_UP_ONESHOT) {
            // The one-shot flag is set by GameLogic and cleared here, so each level-up queues
            // exactly one fade-in, half-second hold, fade-out.
            lblLevel.addAction(SequenceAction(
                    Actions.fadeIn(0.25f),
                    Actions.delay(0.5f),
                    Actions.fadeOut(0.25f))
            )
            gameLogic.LEVELED_UP_ONESHOT = false
        }

        // Flash autothrow button
        if (gameLogic.AUTOTHROW_ONESHOT) {
            // The sequence enables the button, stays at full alpha for 0.175 s, drops back to 0.5
            // over 0.05 s, then disables it again.
            btnThrow.isDisabled = false
            btnThrow.addAction(SequenceAction(
                    Enable,
                    Actions.alpha(1f, 0.075f),
                    Actions.alpha(1f, 0.1f),
                    Actions.alpha(0.5f, 0.05f),
                    Disable
            ))
            gameLogic.AUTOTHROW_ONESHOT = false
        }

        // Shine up new high score text when you hit it
        if(gameLogic.setHighScore) {
            // setHighScore stays true once reached, so this flag is set to true after the effect
            // plays, making the bounce, starburst and sound happen once per game.
            if (!gameLogic.NEW_HIGHSCORE_ONESHOT) {
                grpNewHigh.addAction(SequenceAction(
                        Actions.parallel(Actions.fadeIn(0.25f), Actions.scaleTo(1f, 1f, 1f, Interpolation.bounceOut)),
                        Actions.delay(0.5f),
                        Actions.fadeOut(0.25f)))

                val starburst = StarBurstActor(atlas, 0.8f)
                // Placed at the stage centre and added on top of every table added in show.
                starburst.setPosition(stage.width / 2, stage.height / 2)
                stage.addActor(starburst)
                hohoho.play(game.SOUND_VOLUME)

                gameLogic.NEW_HIGHSCORE_ONESHOT = true
            }
        }

        // Update stats and stuff
        progBar.current = gameLogic.boxcount.toFloat()
        progBar.goal = gameLogic.levelGoal.toFloat()
        // With two active power-ups, slots 0 and 1 show their icon and remaining amount, and the
        // loop below blanks slot 2 because 2 < 2 + 1.
        val num = gameLogic.santa.activePowerups.size
        for (i in 0 until num) {
            val pu = gameLogic.santa.activePowerups[i]
            this.powerUpDisplays[i].remaining = pu.remaining
            this.powerUpDisplays[i].setIconDrawable(iconMap.get(pu.icon))
            this.powerUpDisplays[i].setTextVisible(true)
        }
        for (i in this.powerUpDisplays.indices) {
            // True exactly for the slots at index num or above, which have no active power-up.
            if (num < i + 1) {
                this.powerUpDisplays[i].setIconDrawable(iconBlankPU)
                this.powerUpDisplays[i].remaining = 0f
                this.powerUpDisplays[i].setTextVisible(false)
            }
        }
        lblCookies.setText(gameLogic.cookies.toString())
        lblLevel.setText("Level ${gameLogic.level}")
        lblGoal.setText("Level ${gameLogic.level} Deliveries")

        // Visibility is recomputed every frame. The HUD is hidden during GameOver and CrashLanding
        // and shown in every other state, but for the touch buttons on a TV.
        when(gameLogic.gameState) {
            GameLogic.GameState.GameOver,
            GameLogic.GameState.CrashLanding -> {
                this.puTable.isVisible = false
                this.btnPause.isVisible = false
                this.buttonTable.isVisible = false
                this.progressTable.isVisible = false
                this.grpNewHigh.isVisible = false
            }
            else -> {
                this.puTable.isVisible = true
                this.btnPause.isVisible = true
                this.buttonTable.isVisible = !game.isOnAndroidTV()
                this.progressTable.isVisible = true
                this.grpNewHigh.isVisible = true
            }
        }

        // act runs queued actions such as the fades and the throw flash before draw renders the
        // frame.
        stage.act(delta)
        stage.draw()
    }

    override fun resize(width: Int, height: Int) {
        // Passing true recentres the camera on the new world size.
        stage.viewport.update(width, height, true)
        gameLogic.resize(width, height)
        // Forces each table to lay out again at the new size on the next draw.
        statsTable.invalidateHierarchy()
        progressTable.invalidateHierarchy()
        bonusTable.invalidateHierarchy()
        buttonTable.invalidateHierarchy()
        puTable.invalidateHierarchy()
        levelTable.invalidateHierarchy()
    }

    override fun show() {
        // show can run more than once, so old listeners are removed first to keep one handler per
        // button.
        btnThrow.clearListeners()
        btnJump.clearListeners()
        btnPause.clearListeners()

        btnThrow.addListener(object : KtxInputListener() {
            // Acting on touchDown rather than clicked fires throw and jump on press; returning
            // true claims the touch for this listener.
            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                gameLogic.throwPresent()
                return true
            }
        })
        btnJump.addListener(object : KtxInputListener() {
            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                gameLogic.jump()
                return true
            }
        })
        btnPause.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                gameLogic.pauseGame()
            }
        })

        // Keyboard and remote control map onto the same three actions as the buttons; unhandled
        // keys return false so they pass on.
        val kbConfig = object : InputAdapter() {
            override fun keyDown(keycode: Int): Boolean {
                when (keycode) {
                    // Android reports Ctrl as 113 and 114, not as libGDX's desktop key codes.
                    Input.Keys.DPAD_CENTER, Input.Keys.CONTROL_LEFT, Input.Keys.CONTROL_RIGHT, 113, 114 -> {
                        gameLogic.throwPresent()
                        return true
                    }

                    Input.Keys.DPAD_UP, Input.Keys.SPACE -> {
                        gameLogic.jump()
                        return true
                    }

                    Input.Keys.BACK, Input.Keys.ESCAPE, Input.Keys.P -> {
                        gameLogic.pauseGame()
                        return true
                    }
                }
                return false
            }
        }

        // Catching BACK keeps Android from handling it, so it reaches the pause mapping above.
        Gdx.input.setCatchKey(Input.Keys.BACK, true)

        // The stage is listed first, so on-screen widgets get events before the key mapping.
        val inMux = InputMultiplexer(stage, kbConfig)
        Gdx.input.inputProcessor = inMux

        // Clearing first keeps repeated show calls from adding actors twice; the snow actor is
        // added first so it draws behind the HUD tables.
        stage.clear()
        stage.addActor(game.snowActor)
        stage.addActor(buttonTable)
        stage.addActor(statsTable)
        stage.addActor(progressTable)
        stage.addActor(levelTable)
        stage.addActor(puTable)

        // Setting Play here starts the game each time the screen is shown.
        gameLogic.gameState = GameLogic.GameState.Play
    }

    override fun hide() {
        // Scores go to GameLogic whenever the screen is hidden or the app is paused.
        gameLogic.submitScores()
    }

    override fun pause() {
        gameLogic.submitScores()
    }

    override fun resume() {}

    // The skin is left: its dispose would free the asset manager's atlas.
    override fun dispose() {
        // The stage is freed along with the game logic.
        stage.dispose()
        gameLogic.dispose()
    }

}
