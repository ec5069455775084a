/*
 * Shows a pause menu on top of the frozen game: a table of three buttons on a controller-aware
 * stage, with the shared snow actor behind it. Render draws the stored game screen with zero
 * delta, then the menu stage over it. Click listeners are attached in show(). Play resumes the
 * same game screen, while Restart and Back to Menu save user data and dispose it before switching
 * screens. Rendering and resizing need game.gameScreen to be non-null.
 */
package com.veldemex.santaskate.screens

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.veldemex.santaskate.SantaSkateGame
import com.veldemex.santaskate.StageHelpers
import com.veldemex.santaskate.UI

import de.golfgl.gdx.controllers.ControllerMenuStage

class PauseScreen(val game: SantaSkateGame) : Screen {
    private val stage: ControllerMenuStage
    private val atlas: TextureAtlas
    private val skin: Skin

    private val tbs: TextButton.TextButtonStyle

    private val btnPlay: TextButton
    private val btnRestart: TextButton
    private val btnExit: TextButton

    private val btnPadding: Float

    private val table: Table

    init {
        stage = StageHelpers.DefaultExtendStage()

        // The atlas and skin belong to this screen and are released in dispose().
        atlas = TextureAtlas("ui/gameui.pack")
        skin = Skin(atlas)

        tbs = TextButton.TextButtonStyle()
        tbs.up = skin.getDrawable("button.up")
        tbs.down = skin.getDrawable("button.down")
        tbs.focused = skin.getDrawable("button.focus")
        // The font comes from the asset manager, so dispose() leaves it alone.
        tbs.font = UI.red64(game.assetManager, game.FONT_SCALE)

        btnPlay = TextButton("PLAY", tbs)
        btnRestart = TextButton("RESTART", tbs)
        btnExit = TextButton("BACK TO MENU", tbs)

        // Padding grows with the button scale; for example, a BUTTON_SCALE of 2 gives 10 units.
        btnPadding = 5 * game.BUTTON_SCALE

        table = Table(skin)

        table.setFillParent(true)

        table.add(btnPlay).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT)
        // Play is padded above and below, and Restart only below, so each gap between buttons is
        // btnPadding once.
        table.getCell(btnPlay).padTop(btnPadding)
        table.getCell(btnPlay).padBottom(btnPadding)
        table.row()
        table.add(btnRestart).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT)
        table.getCell(btnRestart).padBottom(btnPadding)
        table.row()
        table.add(btnExit).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT)

        // The snow is added before the table, so it draws behind the buttons.
        stage.addActor(game.snowActor)
        stage.addActor(table)

        stage.addFocusableActor(btnPlay)
        stage.addFocusableActor(btnRestart)
        stage.addFocusableActor(btnExit)

        // A back or escape input acts on Play, so backing out resumes the game.
        stage.escapeActor = btnPlay

        // Fades the menu in from fully transparent over a quarter second.
        table.addAction(Actions.sequence(Actions.alpha(0f), Actions.alpha(1f, 0.25f)))

        // A rewarded ad load is requested each time a pause screen is built.
        game.adsManager.loadRewarded()
    }

    override fun render(delta: Float) {
        // Draw the frozen game underneath the pause menu
        game.gameScreen!!.render(0f)

        // The stage is drawn after the game so the menu sits on top. Its viewport is applied again
        // because the game screen's render may leave its own viewport active.
        stage.act(delta)
        stage.viewport.apply()
        stage.draw()
    }

    override fun resize(width: Int, height: Int) {
        // Passing true recentres the camera on the new size.
        stage.viewport.update(width, height, true)
        table.invalidateHierarchy()
        // Keeps the game underneath sized to match the window.
        game.gameScreen!!.resize(width, height)
    }

    override fun show() {
        btnPlay.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // Switches back to the same GameScreen instance, so its state carries over.
                game.screen = game.gameScreen
            }
        })

        btnRestart.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // User data is saved before the running game is discarded.
                game.saveUserData()
                // Restart builds a fresh GameScreen instead of resuming the paused one, which it
                // releases.
                game.gameScreen?.dispose()
                game.gameScreen = GameScreen(game)
                game.screen = game.gameScreen
            }
        })

        btnExit.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                game.saveUserData()
                game.gameScreen?.dispose()
                game.screen = MainMenu(game)
            }
        })

        // Sends input to the stage and starts focus on Play for controller navigation.
        Gdx.input.inputProcessor = stage
        stage.focusedActor = btnPlay;
    }

    /**
     * Disposes only what this screen created; the snow actor and font are left intact.
     */
    override fun dispose() {
        skin.dispose()
        atlas.dispose()
        stage.dispose()
    }

    /**
     * Left empty; hiding, pausing and resuming need no extra work here.
     */
    override fun hide() {

    }

    override fun pause() {

    }

    override fun resume() {

    }
}
