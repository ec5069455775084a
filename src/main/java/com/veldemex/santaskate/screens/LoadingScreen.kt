/*
 * Loads its own assets synchronously, then builds a background carrying a tilted difficulty sign
 * and a Play button that starts out disabled. It also sets the default skin that later screens use
 * for their buttons. show unloads the main-menu assets and queues the game-screen assets. Each
 * render call then polls the asset manager, and once loading completes the button is enabled and
 * focused. hide disposes the screen, which unloads its own assets and the stage.
 */
package com.veldemex.santaskate.screens

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.veldemex.santaskate.AssetHelper
import com.veldemex.santaskate.DifficultySetting
import com.veldemex.santaskate.SantaSkateGame
import com.veldemex.santaskate.StageHelpers
import com.veldemex.santaskate.UI
import de.golfgl.gdx.controllers.ControllerMenuStage
import ktx.assets.disposeSafely
import ktx.scene2d.KTableWidget
import ktx.scene2d.KTextButton
import ktx.scene2d.Scene2DSkin
import ktx.scene2d.scene2d

class LoadingScreen(val game: SantaSkateGame) : Screen {
    private var stage: ControllerMenuStage = StageHelpers.DefaultExtendStage()
    var atlas: TextureAtlas
    var skin: Skin
    var btnPlay: TextButton
    var table: Table

    init {

        AssetHelper.loadLoadingScreen(game.assetManager)
        // Blocks until the loading-screen assets are in, because the get calls below throw for
        // assets that are not yet loaded.
        game.assetManager.finishLoading()

        Gdx.input.inputProcessor = stage
        game.adsManager.loadRewarded()

        // Background
        val menuBG = game.assetManager.get("img/menu-bg.png", Texture::class.java).apply {
            setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
        }
        val menuBGSprite = Sprite(menuBG)
        // The sprite is sized to the world dimensions at construction time.
        menuBGSprite.setSize(stage.viewport.worldWidth, stage.viewport.worldHeight)

        // Create Skin and set as default
        atlas = game.assetManager.get("ui/gameui.pack", TextureAtlas::class.java)
        skin = UI.uiSkin(game.assetManager, game.FONT_SCALE, atlas)
        // KTextButton here and in other screens takes its style from this default skin.
        Scene2DSkin.defaultSkin = skin

        // Create UI Elements
        btnPlay = scene2d.storeActor(KTextButton("PLAY!", Scene2DSkin.defaultSkin, "default")).apply {
            // Disabled, untouchable and half transparent until render sees that loading has
            // finished.
            isDisabled = true
            touchable = Touchable.disabled
            addAction(Actions.alpha(0.5f))
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    game.gameScreen = GameScreen(game)
                    game.screen = game.gameScreen
                }
            })
        }
        /** ksignMeasurment used to scale menu elements **/
        val ksignMeasurement: Float = game.FONT_SCALE * 64

        // - title table
        val difficultyText = Table(skin).apply {
            // Transform must be on for the rotation and scale below to affect a Table.
            isTransform = true
            rotation = 2.5f
            scaleX = 0.8f
            scaleY = 0.8f
            setFillParent(false)
            background = skin.getDrawable("sign")
            padRight(ksignMeasurement).padLeft(ksignMeasurement).padTop(ksignMeasurement)
            row().padTop(ksignMeasurement)

            // Any setting other than Easy shows the hard-mode text.
            if (game.difficulty == DifficultySetting.Easy) {
                add(Label("EASY MODE", skin, "red64"))
                row()
                add(Label("Santa throws presents", skin, "yellow48"))
                row()
                add(Label("all by himself!", skin, "yellow48")).padBottom(8 * game.BUTTON_SCALE)
                row()
                add(Label("Just help him ollie!", skin, "yellow48"))
            } else {
                add(Label("HARD MODE", skin, "red64"))
                row()
                add(Label("Help Santa", skin, "yellow48"))
                row()
                add(Label("throw presents", skin, "yellow48")).padBottom(8 * game.BUTTON_SCALE)
                row()
                add(Label("and ollie!", skin, "yellow48"))
            }

            // Packing here fixes the height that the negative padding below depends on.
            pack()
        }

        // - ground table
        val bgImage = scene2d.storeActor(KTableWidget(Scene2DSkin.defaultSkin)).apply {
            setFillParent(true)

            // Background
            background = SpriteDrawable(menuBGSprite)

            // Holder for difficulty sign
            add(difficultyText).bottom().center().padBottom(-difficultyText.height * 0.15f)
            pack()

        }
        // - button table
        table = scene2d.storeActor(KTableWidget(Scene2DSkin.defaultSkin)).apply {
            setFillParent(true)

            // Holder for button
            padBottom(16 * game.BUTTON_SCALE)
            padRight(32 * game.BUTTON_SCALE)
            bottom().right()
            // The button is given a fixed size, whatever its label's natural size.
            add(btnPlay).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT)
            pack()

        }

        // Add table to stage
        stage.addActor(bgImage)
        stage.addActor(table)

        // Show controller hint on TV only
        if (game.isOnAndroidTV()) {
            val phoneImg = game.assetManager.get("img/tv-controller-hint.png", Texture::class.java).apply {
                setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
            }
            val phoneDrawable = Image(phoneImg)
            // The hint is 40% of the world height and half that wide; with a world height of 720
            // it is 288 by 144 and sits at x 36.
            val phoneHeight = stage.viewport.worldHeight * 0.4f
            phoneDrawable.setSize(phoneHeight / 2, phoneHeight)
            phoneDrawable.setPosition(phoneHeight / 8, 0f)

            stage.addActor(phoneDrawable)
            // The hint snaps offscreen to the left, waits a quarter second, then slides in over
            // another quarter second.
            phoneDrawable.addAction(
                Actions.sequence(
                    Actions.moveTo(-phoneHeight / 2, 0f, 0f),
                    Actions.delay(0.25f),
                    Actions.moveTo(phoneHeight / 8, 0f, 0.25f)
                )
            )
        }
        // Add snow effect
        stage.addActor(game.snowActor)
        // Actions
        table.addAction(Actions.sequence(Actions.moveTo(table.x, -table.height, 0f), Actions.moveTo(table.x, table.y, 0.25f)))

    }

    override fun render(delta: Float) {

        // Load assets
        if (game.assetManager.update()) {
            btnPlay.addAction(Actions.alpha(1f, 0.25f))
            btnPlay.isDisabled = false
            btnPlay.touchable = Touchable.enabled
            stage.addFocusableActor(btnPlay)
            stage.setFocusedActor(btnPlay)
        }
        // Render UI
        stage.act(delta)
        stage.draw()

        // Render background music
        game.musicMan?.update()
    }

    override fun resize(width: Int, height: Int) {
        // Passing true re-centres the camera on the new viewport.
        stage.getViewport().update(width, height, true)
    }

    override fun show() {
        // Only queues the game-screen assets; the actual loading happens step by step in render.
        AssetHelper.unloadMainMenu(game.assetManager)
        AssetHelper.loadGameScreen(game.assetManager)

    }

    override fun hide() {
        // Hiding disposes the screen, so it cannot be shown again.
        dispose()
    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun dispose() {
        AssetHelper.unloadLoadingScreen(game.assetManager)
        // disposeSafely swallows any exception thrown while disposing the stage.
        stage.disposeSafely()
    }
}
