package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.call;
import static unnamed.Harness.field;
import static unnamed.Harness.put;

import java.io.File;
import java.util.Vector;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The play scene, in MicroEmulator, behind the publisher check. */
public class GameplayTest {
    private Harness h;
    private Object play, player, group, view;

    @Before public void boot() throws Exception { h = Harness.start(); }
    @After public void shutdown() throws Exception { h.stop(); }

    private static int num(Object o, String name) throws Exception { return ((Number) field(o, name)).intValue(); }
    private int x(Object racer) throws Exception { return num(field(racer, "animation"), "targetX"); }
    private Vector<?> enemies() throws Exception { return field(group, "secondarySprites"); }
    private Vector<?> bosses() throws Exception { return field(group, "primarySprites"); }
    private Object menu() throws Exception { return field(play, "menu"); }
    private boolean menuOpen() throws Exception { return (Boolean) field(menu(), "active"); }

    /** Saves the slot and continues it from the title. */
    private void play(int slot) throws Exception {
        Object title = h.title();
        put(h.context(), "slot", (byte) slot);
        call(h.context(), "saveState");
        h.pressUntil(GameCanvas.RIGHT_PRESSED, () -> ((Number) call(field(title, "titleMenu"), "currentFrame")).intValue() == 1);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> num(title, "screenState") != 2);
        play = h.waitScene("GameplayState");
        player = field(play, "player");
        group = field(play, "group");
        view = field(play, "view");
        h.waitUntil(() -> num(play, "nextTrigger") > 0, 5000);
    }

    /** Holds right until the condition holds. */
    private void walkRightUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        h.waitUntil(() -> { h.pressKeys(GameCanvas.RIGHT_PRESSED, 4); return done.call(); }, 30000);
    }

    /** Attacks the enemy whenever it is within reach, until it is gone. */
    private void fight(Object enemy) throws Exception {
        h.waitUntil(() -> {
            if (Math.abs(num(enemy, "lifetime") - num(player, "lifetime")) < 45) h.pressKeys(GameCanvas.FIRE_PRESSED, 1);
            else h.waitFrames(2);
            return !enemies().contains(enemy);
        }, 30000);
    }

    /** The saved record: marker, slot, progress and accumulators. */
    private byte[] saved() throws Exception {
        RecordStore store = RecordStore.openRecordStore(RecordStore.listRecordStores()[0], false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }

    @Test public void theCameraFollowsThePlayerAndTheSecondTriggerSpawnsAnEnemy() throws Exception {
        play(0);
        walkRightUntil(() -> {
            assertTrue("no enemy before the camera reaches the trigger", enemies().isEmpty() || num(view, "cameraX") <= -240);
            return !enemies().isEmpty();
        });
        assertTrue(x(player) > 240);
        // The camera holds the player near screen x 100 while it scrolls.
        assertTrue(Math.abs(num(player, "lifetime") - 100) < 60);
        h.screenshot(new File("target/shots/level1.png"));
    }

    @Test public void attacksDamageAndKillTheEnemy() throws Exception {
        play(0);
        walkRightUntil(() -> !enemies().isEmpty());
        Object enemy = enemies().elementAt(0);
        h.waitUntil(() -> {
            if (Math.abs(num(enemy, "lifetime") - num(player, "lifetime")) < 45) h.pressKeys(GameCanvas.FIRE_PRESSED, 1);
            else h.waitFrames(2);
            return num(enemy, "posX") < 30;
        }, 30000);
        // The weapon's first level hits for 11, less a draw up to the enemy's defence of 2.
        assertTrue(num(enemy, "posX") >= 30 - 11 && num(enemy, "posX") <= 30 - 9);
        fight(enemy);
    }

    @Test public void aKillsScoreRaisesTheWeaponsProgress() throws Exception {
        play(0);
        ((short[]) field(h.context(), "stageAccum"))[0] = 20;
        walkRightUntil(() -> !enemies().isEmpty());
        fight(enemies().elementAt(0));
        // 20 + 50 passes the first level's cost of 60: level 1 with 10 over, and a harder hit.
        assertEquals(1, ((byte[]) field(h.context(), "stageProgress"))[0]);
        assertEquals(10, ((short[]) field(h.context(), "stageAccum"))[0]);
        assertEquals(25, num(player, "originX"));
    }

    @Test public void clearingTheLevelSavesAndStartsTheNext() throws Exception {
        play(0);
        walkRightUntil(() -> num(play, "nextTrigger") == 4 && !bosses().isEmpty());
        for (Object enemy : new Vector<Object>(enemies())) call(enemy, "setEnabled", true);
        call(bosses().elementAt(0), "setEnabled", true);
        h.waitUntil(() -> h.scene() != null && h.scene() != play, 5000);
        assertEquals("GameplayState", h.sceneName());
        assertEquals(1, saved()[2]);
        assertEquals(3, ((Object[]) field(field(h.scene(), "view"), "cells")).length);
    }

    @Test public void losingAllEnergySpendsTheArmourThenEndsTheGame() throws Exception {
        play(0);
        put(player, "posX", (short) 1);
        walkRightUntil(() -> !enemies().isEmpty());
        h.waitUntil(() -> num(player, "armorLevel") == 0, 30000);
        h.waitUntil(() -> num(player, "posX") == 100 && !(Boolean) field(player, "hidden"), 5000);
        put(player, "posX", (short) 1);
        h.title();
        assertEquals(0, saved()[2]);
    }

    @Test public void theSystemMenuResumesSetsTheVolumeAndQuitsAfterYes() throws Exception {
        play(0);
        h.codeUntil(GameConstants.offsetX, this::menuOpen);
        assertTrue((Boolean) call(menu(), "isMode", (byte) 1));
        int x = x(player);
        h.pressKeys(GameCanvas.RIGHT_PRESSED, 10);
        assertEquals("frozen while the menu is open", x, x(player));
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> !menuOpen());
        h.pressUntil(GameCanvas.RIGHT_PRESSED, () -> x(player) > x);

        h.codeUntil(GameConstants.offsetX, this::menuOpen);
        h.pressUntil(GameCanvas.DOWN_PRESSED, () -> num(menu(), "selection") == 1);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> (Boolean) call(menu(), "isMode", (byte) 7));
        h.pressUntil(GameCanvas.RIGHT_PRESSED, () -> num(h.context(), "volume") == 60);
        assertEquals(60, num(field(play, "music"), "volumeLevel"));
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> !menuOpen());

        h.codeUntil(GameConstants.offsetX, this::menuOpen);
        h.pressUntil(GameCanvas.UP_PRESSED, () -> num(menu(), "selection") == 2);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> (Boolean) call(menu(), "isMode", (byte) 5));
        h.codeUntil(GameConstants.offsetX, () -> !menuOpen());
        h.title();
        assertEquals(0, saved()[2]);
    }

    @Test public void noAtTheQuitPromptKeepsPlaying() throws Exception {
        play(0);
        h.codeUntil(GameConstants.offsetX, this::menuOpen);
        h.pressUntil(GameCanvas.UP_PRESSED, () -> num(menu(), "selection") == 2);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> (Boolean) call(menu(), "isMode", (byte) 5));
        h.pressUntil(GameCanvas.LEFT_PRESSED, () -> num(menu(), "selection") == 1);
        h.pressUntil(GameCanvas.RIGHT_PRESSED, () -> num(menu(), "selection") == 0);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> !menuOpen());
        h.codeUntil(GameConstants.offsetX, this::menuOpen);
        h.pressUntil(GameCanvas.UP_PRESSED, () -> num(menu(), "selection") == 2);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> (Boolean) call(menu(), "isMode", (byte) 5));
        h.codeUntil(GameConstants.offsetY, () -> !menuOpen());
        assertEquals(0, num(menu(), "selection"));
        h.waitFrames(10);
        assertSame(play, h.scene());
    }
}
