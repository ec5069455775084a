package com.veldemex.santaskate.phone;

import com.badlogic.gdx.backends.android.AndroidApplication;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start on the phone stand-in (stubs/, see README): launches -Dlauncher (AndroidLauncher or
 * TvLauncher), runs the commands of the file -Dcommands, one a line, and prints the display after
 * each, in real time. The phone's storage is the folder -Dstorage (default target/phone-storage).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRun {
    @Test
    public void run() throws Exception {
        Class<? extends AndroidApplication> launcher = Class.forName("com.veldemex.santaskate.android."
                + System.getProperty("launcher", "AndroidLauncher")).asSubclass(AndroidApplication.class);
        File storage = new File(System.getProperty("storage", "target/phone-storage"));
        Phone phone = Phone.start(launcher, storage);
        phone.realTime = true;
        for (String line : Files.readAllLines(Path.of(System.getProperty("commands")))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line.trim());
            phone.command(line);
            System.out.print(phone.display());
            if (phone.activity.isFinishing()) break;
        }
        System.out.println(phone.activity.isFinishing() ? "activity finished" : "end of commands");
        phone.close();
        Path save = storage.toPath().resolve("bin/saveData.json");
        if (Files.exists(save))
            System.out.println(save + ": " + new String(Base64.getDecoder().decode(Files.readString(save).trim())));
    }
}
