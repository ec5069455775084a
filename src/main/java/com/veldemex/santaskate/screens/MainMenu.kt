/*
 * Builds and runs the libGDX main menu screen. The constructor loads the menu assets synchronously
 * and builds everything once: a background table holding the play buttons, four tilted icon
 * buttons, a title logo, a Santa image, six sign dialogs parked below the screen, and their timed
 * entry animations. Each icon, MORE GAMES or exit button slides in its own sign, sends the other
 * five out, and hands controller focus to that sign through signFocus; mainMenuFocus later gives
 * focus back to the menu buttons. The EASY and HARD buttons set the difficulty and switch to a
 * LoadingScreen. Each frame, render advances and draws the stage and updates the shared music
 * manager.
 */
package com.veldemex.santaskate.screens

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.Screen
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.math.Interpolation.bounceOut
import com.badlogic.gdx.math.Interpolation.circleOut
import com.badlogic.gdx.math.Interpolation.swingOut
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat
import com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Align
import com.veldemex.santaskate.Actors.CreditSignDialog
import com.veldemex.santaskate.Actors.ExitSignDialog
import com.veldemex.santaskate.Actors.LeaderboardSignDialog
import com.veldemex.santaskate.Actors.MoreGamesDialog
import com.veldemex.santaskate.Actors.SettingsSignDialog
import com.veldemex.santaskate.Actors.SignDialog
import com.veldemex.santaskate.Actors.SnowFallActor
import com.veldemex.santaskate.Actors.StatSignDialog
import com.veldemex.santaskate.AssetHelper
import com.veldemex.santaskate.MusicManager
import com.veldemex.santaskate.SantaSkateGame
import com.veldemex.santaskate.StageHelpers
import com.veldemex.santaskate.UI

import de.golfgl.gdx.controllers.ControllerMenuStage

import ktx.actors.then

class MainMenu(val game: SantaSkateGame) : Screen {
    /**
     * Holds the menu actor that had focus when a sign opened. mainMenuFocus restores it once and
     * then clears it, so null means focus starts on btnPlay.
     */
    private var previousFocus: Actor? = null
    /**
     * ControllerMenuStage adds key and controller focus navigation over the actors registered as
     * focusable, plus an escape actor.
     */
    private val stage: ControllerMenuStage = StageHelpers.DefaultExtendStage()

    var hohoho: Sound
    private var ollie: Sound

    private val skin: Skin

    internal lateinit var statsDialog: SignDialog
    internal lateinit var leaderboardDialog: SignDialog
    internal lateinit var settingsDialog: SignDialog
    internal lateinit var creditsSignDialog: SignDialog
    internal lateinit var exitSignDialog: SignDialog
    internal lateinit var moregamesSignDialog: SignDialog

    private lateinit var btnSettings: ImageButton
    private lateinit var btnStats: ImageButton
    private lateinit var btnLeaderboard: ImageButton
    private lateinit var btnAbout: ImageButton
    private lateinit var btnPlay: TextButton
    private lateinit var btnPlayHard: TextButton
    private lateinit var btnMoreGames: TextButton
    private lateinit var btnExit: ImageButton

    private val table: Table

    init {
        // finishLoading blocks until every queued asset is loaded, so the get calls below can read
        // them straight away.
        AssetHelper.loadMainMenu(game.assetManager)
        game.assetManager.finishLoading()
        val menubg = game.assetManager.get("img/menu-bg.png", Texture::class.java)
        // Linear filtering smooths the background, which is stretched to the world size.
        menubg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
        val sprite = Sprite(menubg)
        sprite.setSize(stage.viewport.worldWidth, stage.viewport.worldHeight)
        hohoho = game.assetManager.get("sounds/hohoho1.ogg", Sound::class.java)
        ollie = game.assetManager.get("sounds/ollie1.ogg", Sound::class.java)

        // The music manager lives on the game and is created only when the game has none, so a new
        // MainMenu reuses the one already playing.
        if (game.musicMan == null) {
            game.musicMan = MusicManager(game)
        }

        skin = UI.uiSkin(game.assetManager, game.FONT_SCALE, null)
        val atlas = skin.atlas
        val worldWidth = stage.viewport.worldWidth
        val worldHeight = stage.viewport.worldHeight

        // Replaces the game's snow actor each time a MainMenu is built, sized to this stage's
        // world.
        game.snowActor = SnowFallActor(atlas, 1f, worldWidth, worldHeight)

        val button_pad = 64f
        val panel_pad = 32f
        val button_size = 128f
        val button_y = panel_pad
        var signX: Float

        statsDialog = StatSignDialog(this, skin, game)
        // Centres the sign in the space left of the play column, but never closer than panel_pad
        // times BUTTON_SCALE to the left edge. With, say, worldWidth 1920, BUTTON_WIDTH 400, scale
        // 1 and a 600-wide sign: (1920 - 400 - 64) / 2 - 300 = 428.
        signX = (worldWidth - game.BUTTON_WIDTH - button_pad * game.BUTTON_SCALE) / 2 - statsDialog.width / 2
        if (signX < panel_pad * game.BUTTON_SCALE)
            signX = panel_pad * game.BUTTON_SCALE
        // Caps the sign's height at BASE_HEIGHT so a tall sign is not taller than the base screen
        // height.
        if (statsDialog.height > game.BASE_HEIGHT)
            statsDialog.height = game.BASE_HEIGHT
        // y = -height places the top edge of the sign at the bottom of the screen, so it starts
        // out of view.
        statsDialog.setPosition(signX, -statsDialog.height)

        leaderboardDialog = LeaderboardSignDialog(this, skin, game)
        var leaderboardX = (worldWidth - game.BUTTON_WIDTH - button_pad * game.BUTTON_SCALE) / 2 - leaderboardDialog.width / 2
        if (leaderboardX < panel_pad * game.BUTTON_SCALE)
            leaderboardX = panel_pad * game.BUTTON_SCALE
        if (leaderboardDialog.height > game.BASE_HEIGHT)
            leaderboardDialog.height = game.BASE_HEIGHT
        leaderboardDialog.setPosition(leaderboardX, -leaderboardDialog.height)

        // Settings, credits and more-games signs reuse signX, which was centred using the stats
        // dialog's width, not their own.
        settingsDialog = SettingsSignDialog(this, skin, game)
        settingsDialog.setPosition(signX, -settingsDialog.height)

        creditsSignDialog = CreditSignDialog(this, skin, game)
        if (creditsSignDialog.height > game.BASE_HEIGHT)
            creditsSignDialog.height = game.BASE_HEIGHT
        creditsSignDialog.setPosition(signX, -creditsSignDialog.height)

        exitSignDialog = ExitSignDialog(this, skin, game)
        // The exit sign is centred on the full world width rather than on the area left of the
        // buttons.
        exitSignDialog.setPosition(worldWidth / 2 - exitSignDialog.width / 2, -exitSignDialog.height)

        moregamesSignDialog = MoreGamesDialog(this, skin, game)
        moregamesSignDialog.setPosition(signX, -moregamesSignDialog.height)

        btnSettings = UI.PresentButton("settings", skin)
        btnSettings.setSize(button_size * game.BUTTON_SCALE, button_size * game.BUTTON_SCALE)
        // The buttons run left to right, each placed from the previous one's x and width. This
        // first x uses button_pad without BUTTON_SCALE.
        btnSettings.setPosition(button_pad * 1, button_y * game.BUTTON_SCALE)
        btnSettings.isTransform = true
        btnSettings.rotation = 10f
        // Every sign-opening listener follows one pattern: tween its own sign in, tween the other
        // five out (even ones already hidden), then move focus into the opened sign.
        btnSettings.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                settingsDialog.tweenIn()
                statsDialog.tweenOut()
                moregamesSignDialog.tweenOut()
                creditsSignDialog.tweenOut()
                leaderboardDialog.tweenOut()
                exitSignDialog.tweenOut()
                signFocus(settingsDialog)
            }
        })

        btnStats = UI.PresentButton("stats", skin)
        btnStats.setSize(button_size * game.BUTTON_SCALE, button_size * game.BUTTON_SCALE)
        // With scale 1, the stats button sits at 64 + 128 = 192.
        btnStats.setPosition(1 * button_pad * game.BUTTON_SCALE + btnSettings.width, button_y * game.BUTTON_SCALE)
        btnStats.isTransform = true
        // Only btnStats moves its origin to the centre. The other icons keep the Actor default
        // origin, so their tilt and their later scale-in pivot there.
        btnStats.setOrigin(Align.center)
        btnStats.rotation = -10f
        btnStats.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                statsDialog.tweenIn()
                settingsDialog.tweenOut()
                moregamesSignDialog.tweenOut()
                creditsSignDialog.tweenOut()
                leaderboardDialog.tweenOut()
                exitSignDialog.tweenOut()
                signFocus(statsDialog)
            }
        })

        btnLeaderboard = UI.PresentButton("leaderboard", skin)
        btnLeaderboard.setSize(button_size * game.BUTTON_SCALE, button_size * game.BUTTON_SCALE)
        // Subtracting panel_pad pulls this button 32 scaled units closer than a plain button_pad
        // gap would.
        btnLeaderboard.setPosition(1 * button_pad * game.BUTTON_SCALE + btnStats.x + btnStats.width - panel_pad * game.BUTTON_SCALE, button_y * game.BUTTON_SCALE)
        btnLeaderboard.isTransform = true
        btnLeaderboard.rotation = 7f
        btnLeaderboard.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                leaderboardDialog.tweenIn()
                statsDialog.tweenOut()
                moregamesSignDialog.tweenOut()
                settingsDialog.tweenOut()
                creditsSignDialog.tweenOut()
                exitSignDialog.tweenOut()
                signFocus(leaderboardDialog)
            }
        })

        btnAbout = UI.PresentButton("about", skin)
        btnAbout.setSize(button_size * game.BUTTON_SCALE, button_size * game.BUTTON_SCALE)
        // The about button uses a fixed 36 in place of button_pad before the same panel_pad
        // overlap.
        btnAbout.setPosition(36 * game.BUTTON_SCALE + btnLeaderboard.x + btnLeaderboard.width - panel_pad * game.BUTTON_SCALE, button_y * game.BUTTON_SCALE)
        btnAbout.isTransform = true
        btnAbout.rotation = -8f
        btnAbout.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                creditsSignDialog.tweenIn()
                settingsDialog.tweenOut()
                moregamesSignDialog.tweenOut()
                statsDialog.tweenOut()
                leaderboardDialog.tweenOut()
                exitSignDialog.tweenOut()
                signFocus(creditsSignDialog)
            }
        })

        btnPlay = TextButton("EASY", skin)
        btnPlay.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // The difficulty is set before the LoadingScreen is constructed, so that screen
                // starts with the choice already in place.
                game.useEasyDifficulty()
                game.setScreen(LoadingScreen(game))
            }
        })

        btnPlayHard = TextButton("HARD", skin)
        btnPlayHard.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                game.useHardDifficulty()
                game.setScreen(LoadingScreen(game))
            }
        })

        btnMoreGames = TextButton("MORE GAMES", skin)
        btnMoreGames.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                exitSignDialog.tweenOut()
                moregamesSignDialog.tweenIn()
                creditsSignDialog.tweenOut()
                settingsDialog.tweenOut()
                statsDialog.tweenOut()
                leaderboardDialog.tweenOut()
                signFocus(moregamesSignDialog)
            }
        })

        btnExit = UI.SquareButton("exit", skin, false)
        btnExit.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                exitSignDialog.tweenIn()
                creditsSignDialog.tweenOut()
                moregamesSignDialog.tweenOut()
                settingsDialog.tweenOut()
                statsDialog.tweenOut()
                leaderboardDialog.tweenOut()
                signFocus(exitSignDialog)
            }
        })
        // The exit button's bottom edge sits at the top of the stage, so it is drawn off screen.
        btnExit.setPosition(0f, stage.height)

        val vgButtons = VerticalGroup()
        // The group stacks EASY, HARD and MORE GAMES top to bottom in the order added, with a
        // scaled 8-unit gap.
        vgButtons.space(8 * game.BUTTON_SCALE)
        vgButtons.addActor(btnPlay)
        vgButtons.addActor(btnPlayHard)
        vgButtons.addActor(btnMoreGames)

        val y_pad = panel_pad * game.BUTTON_SCALE

        // right().bottom() pins the table's contents to the bottom-right. setFillParent keeps the
        // table the size of the stage, so its background covers the whole view.
        table = Table(skin).right().bottom()
        table.setFillParent(true)
        table.background = SpriteDrawable(sprite)
        table.row().expandY()
        table.row()
        table.add(vgButtons).pad(y_pad)

        // Logo and Santa ...
        val menuAtlas = game.assetManager.get("ui/mainmenu.pack", TextureAtlas::class.java)
        val title_sprite = menuAtlas.createSprite("title")
        val logoDrawable = SpriteDrawable(title_sprite)
        val title_logo = Image(logoDrawable)
        title_logo.setOrigin(Align.center)
        val title_height = game.BUTTON_HEIGHT
        // Keeps the logo's 1021:148 width-to-height ratio. A height of 148 gives a width of 1021.
        val title_width = title_height * 1021 / 148
        // These two lines anchor the logo's top-right corner panel_pad in from the stage's
        // top-right corner.
        val title_y = stage.height - title_height - panel_pad
        val title_x = stage.width - title_width - panel_pad

        title_logo.setSize(title_width, title_height)
        // The logo starts 300 units above its place and transparent. After 0.25 s it drops in with
        // swingOut while fading in, then pulses between 1.01 and 1 scale forever.
        title_logo.addAction(sequence(
                Actions.moveTo(title_x, title_y + 300),
                Actions.alpha(0f),
                Actions.delay(0.25f),
                Actions.parallel(
                        Actions.moveTo(title_x, title_y, 0.25f, swingOut),
                        Actions.alpha(1f, .25f)
                ),
                repeat(RepeatAction.FOREVER,
                        sequence(
                                Actions.scaleTo(1.01f, 1.01f, .75f),
                                Actions.scaleTo(1f, 1f, .5f)
                        )
                )

        ))

        val santa_img = menuAtlas.findRegion("bigsanta")
        val santa = Image(santa_img)
        // Santa is 80% of the stage height, and 741/995 keeps the art's proportions.
        val santa_height = stage.height * 0.8f
        val santa_width = santa_height * 741 / 995
        val santa_y = stage.height - panel_pad - santa_height
        santa.setSize(santa_width, santa_height)
        // Santa starts transparent at the origin. After 0.5 s the ollie sound plays, and 0.2 s
        // later Santa slides with circleOut to a quarter of its width in, just below the top,
        // fading in over 0.15 s. A rock between -3 and 0 degrees starts at the same time and never
        // ends.
        santa.addAction(sequence(
                Actions.alpha(0f),
                Actions.moveTo(0f, 0f),
                Actions.delay(0.5f),
                Actions.run { ollie.play(game.SOUND_VOLUME) },
                Actions.delay(0.2f),
                Actions.parallel(
                        Actions.alpha(1f, .15f),
                        Actions.moveTo(0f + santa_width / 4, santa_y, 0.4f, circleOut),
                        repeat(RepeatAction.FOREVER,
                                sequence(
                                        Actions.rotateTo(-3f, 2f),
                                        Actions.rotateTo(0f, 3f)
                                )
                        )
                )

        ))

        // Add order is draw order: the table is at the back, the signs cover the buttons, and the
        // snow is drawn over everything.
        stage.addActor(table)
        stage.addActor(santa)
        stage.addActor(title_logo)
        stage.addActor(btnExit)
        stage.addActor(btnStats)
        stage.addActor(btnLeaderboard)
        stage.addActor(btnSettings)
        stage.addActor(btnAbout)
        stage.addActor(statsDialog)
        stage.addActor(settingsDialog)
        stage.addActor(creditsSignDialog)
        stage.addActor(leaderboardDialog)
        stage.addActor(moregamesSignDialog)
        stage.addActor(exitSignDialog)
        stage.addActor(game.snowActor)

        //Actions
        table.addAction(Actions.alpha(0f).then(Actions.alpha(1f, 0.5f)))
        // The column jumps 300 right while hidden, then after 0.5 s moves back by the same 300
        // with bounceOut. Its net offset is zero, so it ends where the table laid it out.
        vgButtons.addAction(Actions.alpha(0f)
                .then(Actions.moveBy(300f, 0f))
                .then(Actions.delay(0.5f))
                .then(Actions.parallel(
                        Actions.alpha(1f, 0.5f),
                        Actions.moveBy(-300f, 0f, 0.3f, bounceOut)
                ))
        )
        // The four icons pop in at 0.6, 0.8, 1.0 and 1.2 s, each scaling from 0.1 to full size
        // with bounceOut over 0.25 s.
        btnSettings.addAction(sequence(
                Actions.alpha(0f),
                Actions.scaleTo(0.1f, 0.1f),
                Actions.delay(0.6f),
                Actions.parallel(
                        Actions.scaleTo(1f, 1f, .25f, bounceOut),
                        Actions.alpha(1f, .25f)
                )
        ))
        btnStats.addAction(sequence(
                Actions.alpha(0f),
                Actions.scaleTo(0.1f, 0.1f),
                Actions.delay(0.8f),
                Actions.parallel(
                        Actions.scaleTo(1f, 1f, .25f, bounceOut),
                        Actions.alpha(1f, .25f)
                )
        ))
        btnLeaderboard.addAction(sequence(
                Actions.alpha(0f),
                Actions.scaleTo(0.1f, 0.1f),
                Actions.delay(1f),
                Actions.parallel(
                        Actions.scaleTo(1f, 1f, .25f, bounceOut),
                        Actions.alpha(1f, .25f)
                )
        ))
        btnAbout.addAction(sequence(
                Actions.alpha(0f),
                Actions.scaleTo(0.1f, 0.1f),
                Actions.delay(1.2f),
                Actions.parallel(
                        Actions.scaleTo(1f, 1f, .25f, bounceOut),
                        Actions.alpha(1f, .25f)
                )
        ))
    }

    /**
     * Clears to black, advances every actor's actions by delta, draws the stage, then lets the
     * music manager update if one exists.
     */
    override fun render(delta: Float) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        stage.act(delta)
        stage.draw()
        game.musicMan?.update()
    }

    override fun resize(width: Int, height: Int) {
        // The true argument recentres the camera on the resized viewport.
        stage.viewport.update(width, height, true)
        // Forces the table and its parents to lay out again at the new size.
        table.invalidateHierarchy()
    }

    override fun show() {
        // Routes input to the stage and catches the Android BACK key so the stage gets it instead
        // of the system.
        Gdx.input.setInputProcessor(stage)
        Gdx.input.setCatchKey(Input.Keys.BACK, true)
        // Focus is reset every time the screen is shown, and the greeting sound plays again.
        mainMenuFocus()
        hohoho.play(game.SOUND_VOLUME)
        AssetHelper.unloadGameScreen(game.assetManager)
    }

    /**
     * The exit button sits off screen; it is reached as the escape actor, which the stage fires
     * only on a focusable actor.
     */
    fun mainMenuFocus() {
        // Swaps the focus set back from whichever sign held it to the eight menu buttons. The exit
        // button is listed as focusable so the escape key can reach it.
        stage.setEscapeActor(btnExit)
        stage.clearFocusableActors()
        stage.addFocusableActor(btnExit)
        stage.addFocusableActor(btnPlay)
        stage.addFocusableActor(btnPlayHard)
        stage.addFocusableActor(btnMoreGames)
        stage.addFocusableActor(btnSettings)
        stage.addFocusableActor(btnStats)
        stage.addFocusableActor(btnLeaderboard)
        stage.addFocusableActor(btnAbout)
        // Returns to the button that was focused before the last sign opened, or to EASY the first
        // time.
        if (previousFocus == null)
            stage.focusedActor = btnPlay
        else {
            stage.focusedActor = previousFocus
            previousFocus = null
        }
    }

    /**
     * Saves the current focus, then limits navigation and escape to the sign's own actors. Calling
     * it while another sign holds focus saves that sign's actor as previousFocus.
     */
    internal fun signFocus(sign: SignDialog) {
        previousFocus = stage.focusedActor
        stage.clearFocusableActors()
        stage.addFocusableActors(sign.focusableActors)
        // The exit sign starts focus on its second focusable actor, so it needs at least two.
        // Other signs need at least one.
        if (sign is ExitSignDialog)
            stage.focusedActor = sign.focusableActors[1]
        else
            stage.focusedActor = sign.focusableActors.first()
        stage.setEscapeActor(sign.escapeActor)
    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun hide() {

    }

    /**
     * Only the stage is disposed here. Assets stay in the game's asset manager.
     */
    override fun dispose() {
        stage.dispose()
    }
}
