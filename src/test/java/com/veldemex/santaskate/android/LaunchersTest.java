/*
 * Starts each launcher and checks the main menu it opens. On the phone that means the buttons,
 * focus on EASY and music playing; on TV the game is expected to run in TV mode with focus still
 * on EASY.
 */
package com.veldemex.santaskate.android;

import static org.junit.Assert.*;

import com.veldemex.santaskate.LaunchedTest;
import com.veldemex.santaskate.screens.MainMenu;
import org.junit.Test;

public class LaunchersTest extends LaunchedTest {
    @Test
    public void phoneStartsTheMainMenuWithMusic() throws Exception {
        start(AndroidLauncher.class);
        screen(MainMenu.class);
        assertTrue(shown().containsAll(java.util.List.of("EASY", "HARD", "MORE GAMES", "settings", "stats", "leaderboard", "about")));
        assertEquals("EASY", focused());
        assertNotNull(playingSong());
        assertFalse(game.isOnAndroidTV());
        assertSame(phone.activity, game.getReviewManager());
    }

    @Test
    public void tvStartsTheMainMenuInTvMode() throws Exception {
        start(TvLauncher.class);
        screen(MainMenu.class);
        assertEquals("EASY", focused());
        assertTrue(game.isOnAndroidTV());
        assertNull(game.getReviewManager());
    }
}
