/*
 * Starts a launcher activity through Phone under Robolectric and lets tests inspect the running
 * game. start builds the Phone, takes its SantaSkateGame and draws two seconds of frames. screen,
 * shown, focused and playingSong then read the current screen, the names of the widgets showing on
 * the input stage, the focused widget and the track that is playing. until draws frames until a
 * condition holds, the save helpers handle the Base64-wrapped JSON file in the phone's files
 * folder, and closePhone ends whatever activity a test leaves open.
 */
package com.veldemex.santaskate;

import static org.junit.Assert.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.veldemex.santaskate.phone.Phone;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A launcher started on the phone stand-in, as Android starts it; helpers to read what shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedTest {
    /**
     * The four tracks playingSong looks through as loaded Music assets, in the order RulesTest
     * expects them to follow one another.
     */
    protected static final List<String> MUSIC =
            List.of("music/JingleBells3.ogg", "music/OhXmasTree.ogg", "music/UpOnAHousetop.ogg", "music/WeWishYou.ogg");
    protected Phone phone;
    protected SantaSkateGame game;

    protected void start(Class<? extends AndroidApplication> launcher) throws Exception {
        // A null storage folder means Phone copies nothing in or out, so the files folder holds
        // only what the test writes.
        phone = Phone.start(launcher, null);
        game = (SantaSkateGame) phone.game();
        // Draws 120 frames of 1/60 s so the game settles before the test reads it.
        phone.run(2);
    }

    @After
    public void closePhone() throws Exception {
        // Tests that close the phone themselves, such as the save tests that restart it, are
        // skipped here.
        if (phone != null && !phone.activity.isDestroyed()) phone.close();
    }

    protected static Path saveFile() {
        return Phone.filesDir().resolve("bin/saveData.json");
    }

    protected static void writeSave(UserData data) throws Exception {
        Files.createDirectories(saveFile().getParent());
        Files.writeString(saveFile(), Base64Coder.encodeString(new Json().toJson(data)));
    }

    protected static UserData readSave() throws Exception {
        return new Json().fromJson(UserData.class, Base64Coder.decodeString(Files.readString(saveFile())));
    }

    protected <T> T screen(Class<T> type) {
        assertTrue("screen is " + game.getScreen(), type.isInstance(game.getScreen()));
        return type.cast(game.getScreen());
    }

    protected List<String> shown() {
        return phone.shown(phone.inputStage()).stream().map(s -> s.name).collect(Collectors.toList());
    }

    protected String focused() {
        return phone.shown(phone.inputStage()).stream().filter(s -> s.focused).map(s -> s.name).findFirst().orElse(null);
    }

    protected Music playingSong() {
        for (String name : MUSIC) {
            Music music = game.getAssetManager().get(name, Music.class);
            if (music.isPlaying()) return music;
        }
        return null;
    }

    /** Frames until the condition holds, as a player would wait, within a bound of game time. */
    protected void until(java.util.function.BooleanSupplier condition, float seconds) {
        // Draws at most seconds × 60 frames, so a 5 s bound allows 300, and stops early once the
        // condition is true.
        for (int i = 0; i < seconds * 60 && !condition.getAsBoolean(); i++) phone.frame();
        assertTrue("waited " + seconds + " s", condition.getAsBoolean());
    }
}
