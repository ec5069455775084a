/*
 * Checks that the save file carries the settings and leaderboard over to the next launch, and that
 * an unreadable save leads to default data.
 */
package com.veldemex.santaskate;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.Base64Coder;
import com.veldemex.santaskate.android.AndroidLauncher;
import java.nio.file.Files;
import org.junit.Test;

public class SaveFileTest extends LaunchedTest {
    @Test
    public void theNextStartReadsWhatTheGameSaved() throws Exception {
        start(AndroidLauncher.class);
        phone.tap("settings");
        phone.run(0.5f);
        // Turning music off on the settings sign gives a non-default value that should survive the
        // restart.
        phone.tap("music");
        game.getUserData().addScoreToLeaderboard(42, "You!", DifficultySetting.Hard);
        game.saveUserData();
        // Closing first lets the activity's shutdown run. JSON writes strings in quotes, hence the
        // quoted name in the check.
        phone.close();
        assertTrue(Base64Coder.decodeString(Files.readString(saveFile())).contains("\"You!\""));

        start(AndroidLauncher.class);
        assertFalse(game.getUserData().MusicEnabled);
        assertEquals(0f, game.getMUSIC_VOLUME(), 0);
        assertEquals("You!", game.getUserData().HardLeaderBoard.get(0).getName());
        assertEquals(42, game.getUserData().HardLeaderBoard.get(0).getScore());
        // The new score takes the first of the five slots and the others stay at their defaults.
        assertEquals(5, game.getUserData().HardLeaderBoard.size());
    }

    @Test
    public void aCorruptSaveGivesFreshData() throws Exception {
        // Two kinds of damage: text that is not Base64, and valid Base64 around broken JSON.
        for (String save : new String[] {"not Base64 at all!", Base64Coder.encodeString("{ not json")}) {
            Files.createDirectories(saveFile().getParent());
            Files.writeString(saveFile(), save);
            start(AndroidLauncher.class);
            assertTrue(game.getUserData().MusicEnabled);
            assertEquals(1f, game.getMUSIC_VOLUME(), 0);
            // A fresh board's first entry scores 0.
            assertEquals(0, game.getUserData().EasyLeaderBoard.get(0).getScore());
            phone.close();
        }
    }
}
