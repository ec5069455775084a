/*
 * Checks game rules by calling the game's classes directly rather than through input: Santa's
 * landing, jumps, power-ups and resurrection, present delivery into chimneys, level generation,
 * music order and level-up rewards. Before each test the Android launcher is started so a live
 * asset manager exists, hard difficulty is chosen, the game screen's assets are loaded and a new
 * GameLogic is built. Houses come from the house atlas, with the one red box region used for every
 * sprite. Except for the music test, each test steps frames itself at 1/60 s through fly or
 * update, so it does not depend on Phone's frame loop.
 */
package com.veldemex.santaskate;

import static org.junit.Assert.*;

import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.veldemex.santaskate.PowerUps.PowerUp;
import com.veldemex.santaskate.PowerUps.PowerUpFactory;
import com.veldemex.santaskate.android.AndroidLauncher;
import com.veldemex.santaskate.screens.GameLogic;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** The rules a run rests on, through the game's classes, with the game's assets loaded. */
public class RulesTest extends LaunchedTest {
    /**
     * The manual step, equal to one frame that Phone draws.
     */
    private static final float FRAME = 1 / 60f;
    private GameLogic logic;
    private TextureAtlas santaAtlas, houseAtlas;
    private TextureRegion region;
    private House roof;

    @Before
    public void gameAssets() throws Exception {
        start(AndroidLauncher.class);
        game.useHardDifficulty();
        // AssetManager.get throws for assets that are not loaded, so this load has to come before
        // the lookups below.
        AssetHelper.loadGameScreen(game.getAssetManager());
        logic = new GameLogic(game, false);
        santaAtlas = game.getAssetManager().get("img/santa.atlas", TextureAtlas.class);
        houseAtlas = game.getAssetManager().get("img/house.pack", TextureAtlas.class);
        region = santaAtlas.findRegion("box-red");
        // A roof from x -5 to 95 at height 12, long enough that Santa stays over it for the whole
        // jump test.
        roof = house(-5, 100, 12);
    }

    private House house(float x, float width, float height) {
        // The test only needs the geometry, so every house takes the same red patch and the shared
        // box region for its three other regions.
        return new HouseFactory(new MySpriteFactory()).spawn(x, 0, width, height, houseAtlas.createPatch("red"),
                region, region, region);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private void fly(Santa santa, Array<House> houses, int frames) {
        // Every step passes the same fixed 5f and false, so a frame count in a test is exactly
        // that many 1/60 s steps.
        for (int i = 0; i < frames; i++) santa.update(FRAME, houses, 5f, false, logic);
    }

    @Test
    public void santaLandsJumpsDoubleJumpsOnceAndIsResurrected() {
        Santa santa = logic.getSanta(); // falling from high above
        Array<House> houses = Array.with(roof);
        List<Santa.State> seen = new java.util.ArrayList<>();
        // At most 300 frames. Each state is recorded the first time it appears, so the order of
        // Falling, Landed and Normal can be compared.
        for (int i = 0; i < 300 && santa.state != Santa.State.Normal; i++) {
            fly(santa, houses, 1);
            if (!seen.contains(santa.state)) seen.add(santa.state);
        }
        assertEquals(List.of(Santa.State.Falling, Santa.State.Landed, Santa.State.Normal), seen);
        // Resting on the roof leaves Santa's y exactly at the roof height of 12.
        assertEquals(12f, santa.position.y, 0);

        assertTrue(santa.jump());
        assertEquals(21f, santa.velocity.y, 0);
        fly(santa, houses, 2);
        // Two frames after the jump Santa is in the air and a plain jump is refused.
        assertFalse(santa.jump());
        PowerUpFactory powerUps = new PowerUpFactory(santaAtlas);
        santa.addPowerUp(powerUps.DoubleJump(0, 0));
        fly(santa, houses, 1);
        assertTrue(santa.jump());
        fly(santa, houses, 1);
        assertFalse(santa.jump()); // one extra jump in the air
        fly(santa, houses, 120);
        assertTrue(santa.jump()); // back on the roof

        // -1 means no extra life is held.
        assertEquals(-1, santa.hasExtraLife());
        santa.addPowerUp(powerUps.ExtraLife(0, 0));
        santa.addPowerUp(powerUps.Magnet(0, 0));
        santa.addPowerUp(powerUps.Magnet(0, 0));
        // A fourth power-up leaves three, and the test expects the double jump, the oldest one, to
        // be the one dropped.
        assertEquals(3, santa.activePowerups.size); // three at most: the double jump went
        int life = santa.hasExtraLife();
        assertEquals(0, life);
        santa.position.set(santa.position.x, -1);
        santa.resurrection(houses, life);
        // From below the roofs, resurrection puts Santa at the roof top plus half his box height,
        // e.g. 12 + h/2, and uses up the extra life.
        assertEquals(12f + santa.bbox.height / 2, santa.position.y, 0);
        assertEquals(-1, santa.hasExtraLife());
    }

    @Test
    public void aPresentFullyInsideTheChimneyIsDeliveredOneHalfOverBounces() {
        // With these arguments, a 0.5-wide box at x 10.5 lies within the chimney and one at 9.8
        // overlaps its left edge.
        Chimney chimney = new ChimneyFactory(region).spawn(10, 12, 1.5f, 1, region);
        Array<Chimney> chimneys = Array.with(chimney);
        SoundManager sounds = new SoundManager(game);
        PresentBox inside = new PresentBox(), across = new PresentBox();
        inside.init(10.5f, 13.5f, 0.5f, 0.5f, region, false);
        across.init(9.8f, 13.5f, 0.5f, 0.5f, region, false);
        int delivered = 0, bounced = 0;
        for (int i = 0; i < 120; i++) {
            // Each update returns what it delivered that frame. A killed box is no longer updated,
            // so its one delivery is counted only once.
            delivered += inside.killMe ? 0 : inside.update(FRAME, chimneys, new Array<>(), 0, sounds, new TweenManager());
            bounced += across.update(FRAME, chimneys, new Array<>(), 0, sounds, new TweenManager());
        }
        assertEquals(1, delivered);
        assertTrue(inside.killMe);
        assertEquals(0, bounced);
        // The box that overlaps the edge bounces back to the left of where it started.
        assertTrue(across.getPosition().x < 9.8f);
    }

    @Test
    public void levelKeepsItsWidestHouseAboveTheNarrowestAndBuildsAheadFreesBehind() {
        Level level = new Level(1f, 2f, -1f, 1f, 4f, 12f, 5f, 1.5f, 0.75f, 1f, game,
                houseAtlas, game.getAssetManager().get("img/rooftops.pack", TextureAtlas.class),
                game.getAssetManager().get("img/background.pack", TextureAtlas.class));
        // The test expects a max width of 4 to be refused, leaving 12, while 6 is taken, because
        // the widest house has to stay above the narrowest.
        level.setMaxWidth(4f);
        assertEquals(12f, level.getMaxWidth(), 0);
        level.setMaxWidth(6f);
        assertEquals(6f, level.getMaxWidth(), 0);

        level.createInitialScene(0, 8, 12, 0.025f, 0, 20);
        // The initial scene is expected to hold four houses, and the first two have no chimney.
        assertEquals(4, level.houseList.size);
        assertEquals(2, level.chimneyList.size); // the two first houses have none
        // Builds ahead to an edge that moves from 30 to 128 in steps of 2.
        for (float edge = 30; edge < 130; edge += 2) level.generate(edge, 0.025f, logic);
        assertTrue(level.houseList.size > 10);
        for (int i = 1; i < level.houseList.size; i++) {
            House last = level.houseList.get(i - 1), next = level.houseList.get(i);
            // Houses never overlap and each one is at least 5 high.
            assertTrue(next.x >= last.x + last.width);
            assertTrue(next.getHeight() >= 5f);
        }
        // Every house after the first two has exactly one chimney.
        assertEquals(level.houseList.size - 2, level.chimneyList.size);
        level.update(100, 0, FRAME, 0, 0, 1);
        // After an update at 100, houses and chimneys that end before x 80 are expected to be
        // freed and later ones kept.
        for (House house : level.houseList) assertTrue(house.x + house.width >= 80);
        for (Chimney chimney : level.chimneyList) assertTrue(chimney.getBbox().x + chimney.getBbox().width >= 80);
    }

    @Test
    public void powerUpIsPickedUpByTouchAndExpiresOncePastItsDuration() {
        Santa santa = logic.getSanta();
        PowerUp far = new PowerUpFactory(santaAtlas).Magnet(100, 100);
        far.update(FRAME, santa);
        // A magnet far from Santa is not picked up.
        assertFalse(far.isActive());
        PowerUp magnet = new PowerUpFactory(santaAtlas).Magnet(santa.position.x, santa.position.y);
        magnet.update(FRAME, santa);
        assertTrue(magnet.isActive());
        assertTrue(santa.activePowerups.contains(magnet, true));
        magnet.update(15f, santa);
        assertFalse(magnet.getKillMe());
        magnet.update(0.1f, santa);
        // It survives 1/60 + 15 s and is killed after 0.1 s more, so its duration lies between
        // about 15.02 and 15.12 s.
        assertTrue(magnet.getKillMe());
        assertTrue(magnet.getRemaining() < 0);
    }

    @Test
    public void musicMovesToTheNextSongAndWrapsAround() {
        Music playing = playingSong();
        for (int i = 0; i < MUSIC.size(); i++) {
            String before = game.getAssetManager().getAssetFileName(playing);
            // Phone makes every track last 4 s, so a 5 s wait is enough for the next song to
            // start.
            until(() -> playingSong() != null && playingSong() != game.getAssetManager().get(before, Music.class), 5);
            playing = playingSong();
            // The modulo maps the last track, index 3, back to index 0, so four rounds also cover
            // the wrap.
            assertEquals(MUSIC.get((MUSIC.indexOf(before) + 1) % MUSIC.size()), game.getAssetManager().getAssetFileName(playing));
        }
    }

    @Test
    public void levelUpRaisesTheGoalAndPayAndBoundsTheChimneys() throws Exception {
        // The state is set directly because no screen drives this logic.
        logic.setGameState(GameLogic.GameState.Play);
        int[] goals = {20, 35, 55};
        for (int level = 2; level <= 40; level++) {
            // Reaching the goal exactly is enough for one render to move up one level.
            logic.setBoxcount(logic.getLevelGoal());
            logic.render(FRAME);
            assertEquals(level, logic.getLevel());
            if (level <= 4) assertEquals(goals[level - 2], logic.getLevelGoal());
            // Pay per box is 2·level + 5, e.g. 9 at level 2 and 85 at level 40, while the goals
            // for levels 2 to 4 are 20, 35 and 55.
            assertEquals(2 * level + 5, field(logic, "cookies_per_box"));
        }
        Level level = (Level) field(logic, "levelGen");
        // By level 40 the chimney width and maximum chimney height are expected to have reached
        // their bounds of 0.75 and 3.15.
        assertEquals(0.75f, level.getChimneyWidth(), 0);
        assertEquals(3.15f, level.getChimHeightMax(), 0);
    }
}
