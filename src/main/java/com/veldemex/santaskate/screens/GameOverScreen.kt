/*
 * Shows the end-of-run overlay: a fading-in table with an optional high-score header and two
 * buttons, drawn over a frozen frame of the current game screen. The constructor saves user data
 * and preloads a rewarded ad before building the UI. Because the buttons and the render, resize
 * and show methods all read game.gameScreen with a non-null assertion, a game screen must exist
 * for as long as this overlay is active.
 */
package com.veldemex.santaskate.screens

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.veldemex.santaskate.SantaSkateGame
import com.veldemex.santaskate.StageHelpers
import com.veldemex.santaskate.UI
import de.golfgl.gdx.controllers.ControllerMenuStage
import ktx.scene2d.KTextButton
import ktx.scene2d.Scene2DSkin
import ktx.scene2d.scene2d

class GameOverScreen(val game: SantaSkateGame, isHighScore: Boolean, cookies: Int) : Screen {
    private val stage: ControllerMenuStage = StageHelpers.DefaultExtendStage()
    private val atlas: TextureAtlas = game.assetManager.get("ui/gameui.pack", TextureAtlas::class.java)
    private val skin: Skin = Skin(atlas)
    private val table = Table(skin)
    private val btnRestart: TextButton
    private val btnExit: TextButton

    init {
        game.saveUserData()
        game.adsManager.loadRewarded()
        val headerFont = UI.yellow64(game.assetManager, game.FONT_SCALE)
        val headerStyle = Label.LabelStyle(headerFont, null);
        val newHighScore = Label("New High Score!", headerStyle)
        btnRestart = scene2d.storeActor(KTextButton("PLAY AGAIN!", Scene2DSkin.defaultSkin, "default")).apply {
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // The finished game screen is disposed before a fresh one is created and made
                    // current.
                    game.gameScreen!!.dispose()
                    game.gameScreen = GameScreen(game)
                    game.screen = game.gameScreen
                }
            })
        }
        btnExit = scene2d.storeActor(KTextButton("BACK TO MENU", Scene2DSkin.defaultSkin, "default")).apply {
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // Disposes the game screen that sits under this overlay before switching to
                    // the main menu.
                    game.gameScreen!!.dispose()
                    game.screen = MainMenu(game)
                }
            })
        }

        // Labels
        val scoreFont = UI.yellow32(game.assetManager, game.FONT_SCALE)
        val scoreStyle = Label.LabelStyle(scoreFont, null);

        // Buttons
        val btmButtons = VerticalGroup()
        // Gap between the two buttons scales with BUTTON_SCALE; for example, a scale of 2 gives 10
        // units.
        btmButtons.space(5 * game.BUTTON_SCALE)
        btmButtons.addActor(btnRestart)
        btmButtons.addActor(btnExit)

        // Elements
        table.setFillParent(true)
        // Header rows are added only for a new high score; otherwise the table holds just the
        // button group.
        if (isHighScore) {
            table.add(newHighScore).padBottom(5 * game.BUTTON_SCALE)
            table.row()
            table.add(Label("$cookies Cookies!", headerStyle)).padBottom(5 * game.BUTTON_SCALE)
            table.row()
        }
        table.add(btmButtons)
        // Sizes the table to its content.
        table.pack()

        // actions
        table.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.alpha(1.0f, 0.25f)))


        // Snow is added before the table, so it is drawn underneath it.
        stage.addActor(game.snowActor)
        stage.addActor(table)
        // Controller navigation moves between the focusable buttons in the order they are added:
        // restart, then exit.
        stage.addFocusableActor(btnRestart)
        stage.addFocusableActor(btnExit)
    }

    override fun render(delta: Float) {
        // A delta of zero draws the game scene as a backdrop without advancing it; it has to come
        // before stage.draw so the overlay lands on top.
        game.gameScreen!!.render(0f)
        stage.act(delta)
        // Re-applies this stage's viewport after the game screen has drawn, so the overlay is
        // projected with it.
        stage.getViewport().apply()
        stage.draw()
    }

    override fun resize(width: Int, height: Int) {
        stage.getViewport().update(width, height, true)
        // Forces the table to lay out again at the new size.
        table.invalidateHierarchy()
        game.gameScreen!!.resize(width, height)
    }

    override fun show() {


        // The ad is skipped when the game screen's reward flag is set.
        if(game.gameScreen!!.reward == false)
            game.showAd()

        // A review is requested once either difficulty's total passes 1000; exactly 1000 does not
        // trigger it.
        if(game.userData.EasyScores.TotalPresents > 1000 || game.userData.HardScores.TotalPresents > 1000)
            game.requestReview()

        Gdx.input.setInputProcessor(stage)
        // With focus on restart, a controller's confirm plays again.
        stage.setFocusedActor(btnRestart)
    }

    override fun hide() {
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun dispose() {
        // The atlas, and so the skin made of it, belong to the asset manager.
        stage.dispose()
    }

}
