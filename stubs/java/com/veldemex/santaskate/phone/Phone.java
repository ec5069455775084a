package com.veldemex.santaskate.phone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import de.golfgl.gdx.controllers.ControllerMenuStage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the phone's display, GPU and GL thread (stubs/, see README). It launches a launcher
 * activity with Robolectric, then does what the GL thread does: creates and sizes a 1280x720
 * surface and draws one frame per 1/60 s of game time, with Android's clock moving along. Keys and
 * touches go to the game's view; instead of pixels, {@link #display()} tells the current screen and
 * the widgets that show on the stage that has the input. The phone's storage is a folder that
 * outlives the run.
 */
public class Phone {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    /** How long every piece of music lasts on this phone. */
    public static final int MEDIA_MILLIS = 4000;
    private static final long FRAME_NANOS = 1_000_000_000L / 60;
    private static final Field LAST_FRAME_TIME;

    static {
        try {
            LAST_FRAME_TIME = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            LAST_FRAME_TIME.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public final ActivityController<? extends AndroidApplication> controller;
    public final AndroidApplication activity;
    private final AndroidGraphics graphics;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? glString((Integer) args[0]) : null);
    private final File storage;
    /** Frames wait for the wall clock too, so that work on other threads (asset loading) keeps pace. */
    public boolean realTime;
    private long nextFrame;

    private Phone(Class<? extends AndroidApplication> launcher, File storage) throws IOException {
        this.storage = storage;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MILLIS, 0));
        if (storage != null) copy(storage.toPath(), filesDir());
        controller = Robolectric.buildActivity(launcher).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /** Starts the launcher; the phone's storage is the folder given, or a new one when null. */
    public static Phone start(Class<? extends AndroidApplication> launcher, File storage) throws IOException {
        return new Phone(launcher, storage);
    }

    static String glString(int name) {
        switch (name) {
            case GL10.GL_VERSION: return "OpenGL ES 2.0 phone";
            case GL10.GL_VENDOR: case GL10.GL_RENDERER: return "phone";
            case 0x8B8C: return "OpenGL ES GLSL ES 1.00"; // GL_SHADING_LANGUAGE_VERSION
            default: return ""; // GL_EXTENSIONS
        }
    }

    public Game game() {
        return (Game) activity.getApplicationListener();
    }

    /** One frame of the GL thread, 1/60 s after the last one, then the main thread's work of that time. */
    public void frame() {
        if (realTime) LockSupport.parkNanos(nextFrame - System.nanoTime());
        nextFrame = Math.max(nextFrame, System.nanoTime()) + FRAME_NANOS;
        draw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
    }

    /** Draws a frame whose time step, as AndroidGraphics measures it, is 1/60 s. */
    private void draw() {
        try {
            LAST_FRAME_TIME.setLong(graphics, System.nanoTime() - FRAME_NANOS);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(gl);
    }

    /** Draws frames for this many seconds of game time, or until the activity finishes. */
    public void run(float seconds) {
        for (int i = Math.round(seconds * 60); i > 0 && !activity.isFinishing(); i--) frame();
    }

    /** Presses and releases a key named as Android spells it without KEYCODE_ (SPACE, DPAD_UP, BACK...). */
    public void key(String name) {
        int code;
        try {
            code = KeyEvent.class.getField("KEYCODE_" + name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no such key: " + name);
        }
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frame();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frame();
    }

    /** Touches the centre of the showing widget with this text or picture name, down and up. */
    public void tap(String name) {
        Stage stage = inputStage();
        Actor target = null;
        for (Shown shown : shown(stage)) if (shown.name.equals(name)) target = shown.actor;
        if (target == null) throw new IllegalArgumentException("nothing named " + name + " shows");
        Vector2 at = stage.stageToScreenCoordinates(
                target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2)));
        View view = graphics.getView();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        frame();
    }

    /** Runs one line of a command file: a key name, "tap NAME" or "wait SECONDS". */
    public void command(String line) {
        String[] words = line.trim().split("\\s+", 2);
        if (words[0].equals("wait")) run(Float.parseFloat(words[1]));
        else if (words[0].equals("tap")) tap(words[1]);
        else key(words[0]);
    }

    /** The display: the current screen's class, then each widget that shows, one a line. */
    public String display() {
        StringBuilder out = new StringBuilder();
        out.append(game().getScreen() == null ? "(no screen)" : game().getScreen().getClass().getSimpleName()).append('\n');
        for (Shown shown : shown(inputStage())) out.append("  ").append(shown).append('\n');
        return out.toString();
    }

    /** The stage that has the input: the input processor itself or the first stage it hands on to. */
    public Stage inputStage() {
        InputProcessor processor = Gdx.input.getInputProcessor();
        if (processor instanceof InputMultiplexer)
            for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) if (p instanceof Stage) return (Stage) p;
        return processor instanceof Stage ? (Stage) processor : null;
    }

    /** The labels and buttons that show on the stage, bottom first. */
    public List<Shown> shown(Stage stage) {
        List<Shown> out = new ArrayList<>();
        if (stage != null) collect(stage, stage.getRoot(), 1f, out);
        return out;
    }

    private void collect(Stage stage, Actor actor, float alpha, List<Shown> out) {
        alpha *= actor.getColor().a;
        if (!actor.isVisible() || alpha <= 0) return;
        String kind = null, name = null;
        if (actor instanceof TextButton) {
            kind = "button";
            name = ((TextButton) actor).getText().toString();
        } else if (actor instanceof ImageButton) {
            ImageButton.ImageButtonStyle style = ((ImageButton) actor).getStyle();
            kind = "picture-button";
            name = pictureName(style.imageUp != null ? style.imageUp : style.up);
        } else if (actor instanceof Label) {
            kind = "label";
            name = ((Label) actor).getText().toString();
        }
        if (kind != null) {
            if (onStage(stage, actor)) out.add(new Shown(actor, kind, name,
                    stage instanceof ControllerMenuStage && ((ControllerMenuStage) stage).getFocusedActor() == actor));
            return;
        }
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(stage, child, alpha, out);
    }

    private static boolean onStage(Stage stage, Actor actor) {
        Vector2 a = actor.localToStageCoordinates(new Vector2());
        Vector2 b = actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight()));
        Rectangle bounds = new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
        return bounds.overlaps(new Rectangle(0, 0, stage.getWidth(), stage.getHeight()));
    }

    private static String pictureName(Drawable drawable) {
        if (drawable instanceof BaseDrawable && ((BaseDrawable) drawable).getName() != null)
            return ((BaseDrawable) drawable).getName();
        TextureRegion region = drawable instanceof TextureRegionDrawable ? ((TextureRegionDrawable) drawable).getRegion() : null;
        if (drawable instanceof SpriteDrawable) {
            Sprite sprite = ((SpriteDrawable) drawable).getSprite();
            if (sprite instanceof TextureAtlas.AtlasSprite) region = ((TextureAtlas.AtlasSprite) sprite).getAtlasRegion();
        }
        return region instanceof TextureAtlas.AtlasRegion ? ((TextureAtlas.AtlasRegion) region).name : "?";
    }

    /** Ends the activity as Android does, the GL thread drawing meanwhile, then saves the storage. */
    public void close() throws IOException {
        AtomicBoolean done = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!done.get()) {
                draw();
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        glThread.start();
        try {
            if (!activity.isFinishing()) activity.finish();
            controller.pause().stop().destroy();
        } finally {
            done.set(true);
            try {
                glThread.join();
            } catch (InterruptedException ignored) {
            }
        }
        if (storage != null) copy(filesDir(), storage.toPath());
    }

    public static Path filesDir() {
        return RuntimeEnvironment.getApplication().getFilesDir().toPath();
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** A widget that shows: a label's or button's text, or a picture button's region name. */
    public static final class Shown {
        public final Actor actor;
        public final String kind;
        public final String name;
        public final boolean focused;

        Shown(Actor actor, String kind, String name, boolean focused) {
            this.actor = actor;
            this.kind = kind;
            this.name = name;
            this.focused = focused;
        }

        @Override
        public String toString() {
            String state = "";
            if (actor instanceof Button) {
                Button button = (Button) actor;
                boolean toggles = button.getStyle().checked != null || button instanceof ImageButton
                        && ((ImageButton) button).getStyle().imageChecked != null;
                state = (button.isDisabled() ? " disabled" : "") + (toggles && button.isChecked() ? " checked" : "");
            }
            return kind + " \"" + name + "\"" + state + (focused ? " (focused)" : "");
        }
    }
}
