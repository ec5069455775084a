/*
 * Plays whole runs through Phone: choosing a difficulty, waiting on the loading screen, then
 * jumping, throwing, pausing, falling and reaching game over, on both the phone and TV launchers.
 * The helpers keep the current GameScreen's GameLogic and Santa in fields, so a test that starts a
 * new GameScreen has to read them again, as the PLAY AGAIN! step does. Besides the widgets Phone
 * reports, the checks read game state, saved data, managed shader counts and PlayCore logs.
 */
package com.veldemex.santaskate.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.veldemex.santaskate.DifficultySetting;
import com.veldemex.santaskate.LaunchedTest;
import com.veldemex.santaskate.Santa;
import com.veldemex.santaskate.UserData;
import com.veldemex.santaskate.android.AndroidLauncher;
import com.veldemex.santaskate.android.TvLauncher;
import ktx.scene2d.Scene2DSkin;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PlayTest extends LaunchedTest {
    private GameLogic logic;
    private Santa santa;

    /** Frames until the loading screen enables PLAY!: the assets load on another thread, in real time. */
    private void loaded(LoadingScreen loading) {
        // Frames wait for the wall clock while loading, so the loading thread can keep up. Real
        // time is switched off again afterwards, and 20 s of game time bounds the wait.
        phone.realTime = true;
        until(() -> !loading.getBtnPlay().isDisabled(), 20);
        phone.realTime = false;
    }

    /** From the main menu: a difficulty, the loading screen until PLAY! is enabled, then PLAY!. */
    private void play(String difficulty) {
        phone.tap(difficulty);
        LoadingScreen loading = screen(LoadingScreen.class);
        assertTrue(shown().contains(difficulty + " MODE"));
        // PLAY! stays disabled until the assets have finished loading.
        assertTrue(loading.getBtnPlay().isDisabled());
        loaded(loading);
        assertEquals("PLAY!", focused());
        phone.tap("PLAY!");
        logic = screen(GameScreen.class).getGameLogic();
        santa = logic.getSanta();
        assertEquals(GameLogic.GameState.Play, logic.getGameState());
    }

    private void skating() {
        // Waits up to 5 s for Santa to land and start skating.
        until(() -> santa.state == Santa.State.Normal, 5);
    }

    @Test
    public void difficultyOpensItsLoadingSignAndPlayStartsTheGame() throws Exception {
        start(AndroidLauncher.class);
        play("HARD");
        assertEquals(DifficultySetting.Hard, game.getDifficulty());
        Skin sign = Scene2DSkin.INSTANCE.getDefaultSkin(); // the loading sign's: its lines are three quarters of its title
        // The loading sign's lines are scaled to three quarters of the game's font scale.
        assertEquals(0.75f * game.getFONT_SCALE(), sign.getFont("yellow48").getScaleX(), 0f);
        assertEquals(game.getFONT_SCALE(), sign.getFont("yellow64").getScaleX(), 0f);
        assertTrue(shown().containsAll(java.util.List.of("pause", "throw.up", "jump.up", "Level 1 Deliveries")));
    }

    @Test
    public void jumpOlliesAndASecondJumpInTheAirNeedsADoubleJump() throws Exception {
        start(AndroidLauncher.class);
        play("HARD");
        skating();
        phone.tap("jump.up");
        assertEquals(Santa.State.Ollie, santa.state);
        float rising = santa.velocity.y;
        phone.key("SPACE");
        // SPACE in the air does not jump; over its two frames the speed only drops.
        assertTrue(santa.velocity.y < rising);
        phone.tap("icondoublejump");
        rising = santa.velocity.y;
        phone.key("DPAD_UP");
        // With the double jump picked up, DPAD_UP raises the speed once and then no further jump
        // is allowed.
        assertTrue(santa.velocity.y > rising);
        assertFalse(santa.jump());
    }

    @Test
    public void throwsOnHardAndByItselfOnEasyDeliverForCookies() throws Exception {
        start(AndroidLauncher.class);
        play("HARD");
        phone.key("DPAD_CENTER");
        phone.key("CTRL_LEFT");
        phone.tap("throw.up");
        logic.submitScores();
        // Three throws, by DPAD_CENTER, CTRL_LEFT and the throw button, are counted once the
        // scores are submitted.
        assertEquals(3, game.getUserData().HardScores.TotalThrown);
        phone.close();

        start(AndroidLauncher.class);
        play("EASY");
        // No throw is pressed on EASY; the test waits up to 20 s for a delivered box and at least
        // 5 cookies.
        until(() -> logic.getBoxcount() > 0, 20);
        assertTrue(logic.getCookies() >= 5);
        assertTrue(shown().contains(String.valueOf(logic.getBoxcount())));
    }

    private void crash() {
        // Putting Santa below the roofs makes the run end within the 10 s wait.
        santa.position.y = -1f; // below the roofs
        until(() -> game.getScreen() instanceof GameOverScreen, 10);
    }

    private static long reviewRequests() {
        // Counts the PlayCore log lines that show the in-app request call.
        return ShadowLog.getLogsForTag("PlayCore").stream().filter(log -> log.msg.contains("requestInAppReview")).count();
    }

    @Test
    public void gameOverAfterOverAThousandDeliveriesAsksPlayCoreForAReviewWhenThePlayStoreIsThere() throws Exception {
        UserData data = new UserData();
        // More than 1000 Hard deliveries are saved before launch.
        data.submitPresents(1001, 1001, DifficultySetting.Hard);
        writeSave(data);
        start(AndroidLauncher.class);
        play("EASY");
        crash();
        // No Play Store package is installed yet, so game over makes no request.
        assertEquals(0, reviewRequests());
        phone.tap("BACK TO MENU");
        phone.run(2);

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(phone.activity.getPackageManager()).installPackage(store);
        play("EASY");
        crash();
        // Once com.android.vending is installed, the next game over makes exactly one request.
        assertEquals(1, reviewRequests());
    }

    @Test
    public void hudShowsCookiesGoalPowerUpsAndCelebratesANewHighScore() throws Exception {
        start(AndroidLauncher.class);
        play("HARD");
        skating();
        phone.tap("iconmagnet");
        // Tapping the icon picks up the magnet, which then leaves the widgets that show.
        assertFalse(shown().contains("iconmagnet"));
        assertTrue(santa.hasMagnet);
        assertTrue(shown().contains(String.format("%.1f", santa.activePowerups.get(0).getRemaining())));
        logic.addPowerUp(santa.position.x, santa.position.y); // on the map, where Santa is
        phone.frame();
        // addPowerUp places a second one at Santa's position, so one frame is enough to pick it
        // up.
        assertEquals(2, santa.activePowerups.size);

        assertFalse(shown().contains("New High Score!"));
        logic.setCookies(7);
        logic.setBoxcount(3);
        phone.run(0.5f);
        // Cookies 7 against a high of 0, and 3 of a goal of 10 deliveries, with the high-score
        // notice shown.
        assertTrue(shown().containsAll(java.util.List.of("7", "H: ", "0", "3", "10", "Level 1 Deliveries", "New High Score!")));
    }

    @Test
    public void pauseFromTheButtonAndKeysResumesRestartsOrGoesToTheMenu() throws Exception {
        start(AndroidLauncher.class);
        play("HARD");
        GameScreen running = screen(GameScreen.class);
        phone.tap("pause");
        phone.run(0.3f);
        assertEquals(GameLogic.GameState.Pause, logic.getGameState());
        assertEquals("PLAY", focused());
        phone.tap("PLAY");
        assertSame(running, screen(GameScreen.class));
        assertEquals(GameLogic.GameState.Play, logic.getGameState());
        phone.key("ESCAPE");
        screen(PauseScreen.class);
        phone.key("ESCAPE");
        assertSame(running, screen(GameScreen.class));
        phone.key("P");
        phone.run(0.3f);
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        phone.tap("RESTART");
        assertNotSame(running, screen(GameScreen.class));
        // Restarting from pause should leave the managed shader count where it was.
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms()); // the paused game's batches are freed
        phone.key("BACK");
        phone.run(0.3f);
        phone.tap("BACK TO MENU");
        screen(MainMenu.class);
    }

    @Test
    public void fallingEndsTheRunUnlessAnExtraLifeBringsSantaBack() throws Exception {
        start(AndroidLauncher.class);
        play("HARD");
        skating();
        phone.tap("iconextralife");
        santa.position.y = -1f;
        phone.frame();
        // The extra life lifts Santa back above the roofs at once and the run goes on.
        assertTrue(santa.position.y > 0);
        assertEquals(GameLogic.GameState.Play, logic.getGameState());
        phone.tap("pause");
        phone.run(0.3f);
        phone.tap("BACK TO MENU");
        phone.run(2);

        play("EASY");
        // Up to 60 s with no input, until the easy run ends.
        until(() -> game.getScreen() instanceof GameOverScreen, 60); // no jumps: Santa falls
        int cookies = logic.getCookies();
        assertTrue(cookies > 0);
        assertEquals(Santa.State.Snowman, santa.state);
        assertEquals("You!", game.getUserData().EasyLeaderBoard.get(0).getName());
        // The score is already saved at game over.
        assertEquals(cookies, readSave().EasyLeaderBoard.get(0).getScore());
        assertTrue(shown().containsAll(java.util.List.of("New High Score!", cookies + " Cookies!", "PLAY AGAIN!", "BACK TO MENU")));
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        phone.tap("PLAY AGAIN!");
        assertNotSame(logic, screen(GameScreen.class).getGameLogic());
        // The new game should not add managed shaders.
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms()); // the ended game's batches are freed
        // logic and santa must point at the new game before crash uses them.
        logic = screen(GameScreen.class).getGameLogic();
        santa = logic.getSanta();
        crash();
        assertFalse(shown().contains("New High Score!"));
        phone.tap("BACK TO MENU");
        screen(MainMenu.class);
    }

    @Test
    public void tvShowsTheControllerHintAndKeysDriveMenusAndPlay() throws Exception {
        start(TvLauncher.class);
        phone.key("DPAD_DOWN");
        // DPAD_DOWN moves focus from EASY to HARD, and ENTER picks it.
        assertEquals("HARD", focused());
        phone.key("ENTER");
        Texture hint = game.getAssetManager().get("img/tv-controller-hint.png", Texture.class);
        // Looks for an image on the loading stage drawn from the TV controller hint texture.
        assertTrue(phone.inputStage().getActors().select(a -> a instanceof Image
                && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion().getTexture() == hint).iterator().hasNext());
        LoadingScreen loading = screen(LoadingScreen.class);
        loaded(loading);
        phone.key("ENTER");
        logic = screen(GameScreen.class).getGameLogic();
        santa = logic.getSanta();
        // TV shows no on-screen jump button.
        assertFalse(shown().contains("jump.up"));
        skating();
        phone.key("DPAD_UP");
        assertEquals(Santa.State.Ollie, santa.state);
        // A single throw from DPAD_CENTER before BACK.
        phone.key("DPAD_CENTER");
        phone.key("BACK");
        screen(PauseScreen.class); // hiding the game submits the run
        assertEquals(1, game.getUserData().HardScores.TotalThrown);
    }
}
