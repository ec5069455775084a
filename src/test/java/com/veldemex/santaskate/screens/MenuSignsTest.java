/*
 * Works the main menu's signs by taps and keys on Phone: the settings toggles, the statistics and
 * leaderboard tables built from a save written beforehand, the credits, the more-games sign with
 * its store link, and the exit prompt. Every test starts the Android launcher and reads each sign
 * through the widget names Phone reports for the input stage.
 */
package com.veldemex.santaskate.screens;

import static com.veldemex.santaskate.DifficultySetting.Easy;
import static com.veldemex.santaskate.DifficultySetting.Hard;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.veldemex.santaskate.LaunchedTest;
import com.veldemex.santaskate.UserData;
import com.veldemex.santaskate.android.AndroidLauncher;
import java.util.List;
import org.junit.Test;

public class MenuSignsTest extends LaunchedTest {
    private void open(String button) {
        phone.tap(button);
        // Draws 30 frames after the tap, before the sign's widgets are read.
        phone.run(0.5f);
    }

    private boolean checked(String name) {
        // orElseThrow fails the test when no widget with that name shows.
        return phone.shown(phone.inputStage()).stream().filter(s -> s.name.equals(name))
                .map(s -> ((Button) s.actor).isChecked()).findFirst().orElseThrow();
    }

    @Test
    public void settingsToggleMusicAndSoundAndSaveAtOnce() throws Exception {
        start(AndroidLauncher.class);
        open("settings");
        phone.tap("music");
        assertFalse(game.getUserData().MusicEnabled);
        assertEquals(0f, game.getMUSIC_VOLUME(), 0);
        assertEquals(0f, playingSong().getVolume(), 0);
        // A checked music button here goes with music off.
        assertTrue(checked("music"));
        // The save is rewritten right away, without closing the game.
        assertFalse(readSave().MusicEnabled);

        phone.tap("sound");
        assertFalse(game.getUserData().SfxEnabled);
        assertEquals(0f, game.getSOUND_VOLUME(), 0);
        assertTrue(checked("sound"));
        assertFalse(readSave().SfxEnabled);

        phone.tap("music");
        assertTrue(readSave().MusicEnabled);
        assertEquals(1f, playingSong().getVolume(), 0);
        // Tapping again turns music back on at full volume and unchecks the button.
        assertFalse(checked("music"));
    }

    @Test
    public void statisticsShowBothDifficultiesRecords() throws Exception {
        UserData data = new UserData();
        data.submitCookies(40, Easy);
        data.submitDistance(1234.56f, Easy);
        data.submitPresents(7, 8, Easy);
        // Easy accuracy of 7 out of 8 is shown as 87.5%, and 1234.56 m as 1234.6 m.
        data.submitLevel(3, Easy);
        data.submitCookies(9, Hard);
        writeSave(data);
        start(AndroidLauncher.class);
        open("stats");
        List<String> shown = shown();
        int easy = shown.indexOf("Easy Mode"), hard = shown.indexOf("Hard Mode");
        // The rows between the Easy and Hard headings alternate a label and its value.
        assertEquals(List.of("High Cookies:", "40", "Total Cookies:", "40", "Most Deliveries:", "7", "Total Deliveries:", "7",
                "Longest Skate:", "1234.6 m", "Total Distance:", "1234.6 m", "Highest Level:", "3", "Overall Accuracy:", "87.5%"),
                shown.subList(easy + 1, hard));
        assertEquals(List.of("High Cookies:", "9", "Total Cookies:", "9"), shown.subList(hard + 1, hard + 5));
        assertEquals("exit", focused());
    }

    @Test
    public void leaderboardShowsFiveEntriesPerDifficulty() throws Exception {
        UserData data = new UserData();
        data.addScoreToLeaderboard(50, "Ann", Easy);
        data.addScoreToLeaderboard(70, "Bob", Easy);
        data.addScoreToLeaderboard(30, "Cy", Hard);
        writeSave(data);
        start(AndroidLauncher.class);
        open("leaderboard");
        List<String> shown = shown();
        int easy = shown.indexOf("Easy Mode"), hard = shown.indexOf("Hard Mode");
        // Empty slots show their rank, a blank name and a score of 0.
        assertEquals(List.of("1. Bob", "70", "2. Ann", "50", "3. ", "0", "4. ", "0", "5. ", "0"), shown.subList(easy + 1, hard));
        assertEquals(List.of("1. Cy", "30", "2. ", "0"), shown.subList(hard + 1, hard + 5));
        // Hard Mode's five rows have two widgets each, so the last widget sits at index hard + 10.
        assertEquals(hard + 11, shown.size());
    }

    @Test
    public void creditsOpenAndBackClosesThem() throws Exception {
        start(AndroidLauncher.class);
        open("about");
        assertTrue(shown().contains("Santa Skate Credits"));
        phone.key("BACK");
        phone.run(0.5f);
        assertFalse(shown().contains("Santa Skate Credits"));
        // Focus goes back to the button that opened the sign.
        assertEquals("about", focused());
    }

    @Test
    public void moreGamesStopsTheMusicForTheStoreAndClosingResumesIt() throws Exception {
        start(AndroidLauncher.class);
        open("MORE GAMES");
        phone.tap("Get on Google Play");
        // The music is stopped before the store opens.
        assertNull(playingSong());
        Intent intent = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        phone.tap("exit");
        phone.run(0.5f);
        assertFalse(shown().contains("More Games By Me!"));
        assertNotNull(playingSong());
        assertEquals("MORE GAMES", focused());
    }

    @Test
    public void exitSignFromBackNoClosesItYesSavesAndEnds() throws Exception {
        start(AndroidLauncher.class);
        // BACK on the menu opens the exit sign with YES! focused.
        phone.key("BACK");
        phone.run(0.5f);
        assertEquals("YES!", focused());
        phone.tap("NO");
        phone.run(0.5f);
        assertFalse(shown().contains("Exit the game?"));
        // Saying no writes no save.
        assertFalse(java.nio.file.Files.exists(saveFile()));

        // ESCAPE opens the same sign, and ENTER picks the focused YES!, which should finish the
        // activity and write the save.
        phone.key("ESCAPE");
        phone.run(0.5f);
        phone.key("ENTER");
        assertTrue(phone.activity.isFinishing());
        assertTrue(java.nio.file.Files.exists(saveFile()));
    }
}
