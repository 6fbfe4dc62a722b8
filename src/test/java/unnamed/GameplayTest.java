package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.call;
import static unnamed.Harness.field;
import static unnamed.Harness.put;

import java.io.File;
import java.util.Vector;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The play scene, in MicroEmulator, behind the publisher check. */
public class GameplayTest {
    /**
     * Set by play and read by reflection from the running scene.
     */
    private Harness h;
    private Object play, player, group, view;

    @Before public void boot() throws Exception { h = Harness.start(); }
    @After public void shutdown() throws Exception { h.stop(); }

    /**
     * Reads any numeric field as an int, whatever its width.
     */
    private static int num(Object o, String name) throws Exception { return ((Number) field(o, name)).intValue(); }
    /**
     * A racer's world x, from its animation's targetX.
     */
    private int x(Object racer) throws Exception { return num(field(racer, "animation"), "targetX"); }
    private Vector<?> enemies() throws Exception { return field(group, "secondarySprites"); }
    private Vector<?> bosses() throws Exception { return field(group, "primarySprites"); }
    private Object menu() throws Exception { return field(play, "menu"); }
    private boolean menuOpen() throws Exception { return (Boolean) field(menu(), "active"); }

    /** Saves the slot and continues it from the title. */
    private void play(int slot) throws Exception {
        Object title = h.showEntry(1);
        put(h.context(), "slot", (byte) slot);
        call(h.context(), "saveState");
        // Presses FIRE until the title leaves screenState 2, which starts the saved slot.
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> num(title, "screenState") != 2);
        play = h.waitScene("GameplayState");
        player = field(play, "player");
        group = field(play, "group");
        view = field(play, "view");
        // Waits for the first trigger to fire, so the level is running.
        h.waitUntil(() -> num(play, "nextTrigger") > 0, 5000);
    }

    /** Holds right until the condition holds. */
    private void walkRightUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Four frames of right per check, for up to 30 seconds.
        h.waitUntil(() -> { h.pressKeys(GameCanvas.RIGHT_PRESSED, 4); return done.call(); }, 30000);
    }

    /** Attacks the enemy whenever it is within reach, until it is gone. */
    private void fight(Object enemy) throws Exception {
        h.waitUntil(() -> {
            // 45 pixels counts as reach; otherwise frames pass so the enemy can come closer.
            if (Math.abs(num(enemy, "screenX") - num(player, "screenX")) < 45) h.pressKeys(GameCanvas.FIRE_PRESSED, 1);
            else h.waitFrames(2);
            return !enemies().contains(enemy);
        }, 30000);
    }

    /** The saved record: marker, slot, progress and accumulators. */
    private byte[] saved() throws Exception {
        // The first record store's record 1; byte 2 is the saved slot.
        RecordStore store = RecordStore.openRecordStore(RecordStore.listRecordStores()[0], false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }

    @Test public void theCameraFollowsThePlayerAndTheSecondTriggerSpawnsAnEnemy() throws Exception {
        play(0);
        walkRightUntil(() -> {
            // An enemy may only appear once the camera has scrolled 240 pixels, to trigger 1.
            assertTrue("no enemy before the camera reaches the trigger", enemies().isEmpty() || num(view, "cameraX") <= -240);
            return !enemies().isEmpty();
        });
        assertTrue(x(player) > 240);
        // The camera holds the player near screen x 100 while it scrolls.
        assertTrue(Math.abs(num(player, "screenX") - 100) < 60);
        h.screenshot(new File("target/shots/level1.png"));
    }

    @Test public void aBufferedFrameKeepsItsColoursAndACellStepsThroughItsFrameTable() throws Exception {
        play(0);
        // Once the opening fade is over and the player stands (its first frame).
        Object scene = field(player, "scene");
        h.waitUntil(() -> field(play, "fade") != null && (Boolean) field(field(play, "fade"), "played")
                && num(scene, "frameIndex") == 0, 5000);
        h.waitFrames(3);
        // Frames flagged for the buffer, with tinting off, show the same pixels as a direct draw.
        int x = num(player, "screenX") + 15, y = num(player, "screenY") + 45;
        int direct = pixel(x, y);
        call(scene, "ensureBuffer"); // made first, for a draw that sees the flags change half way
        for (Object frame : (Object[]) field(scene, "frames")) put(frame, "buffered", true);
        h.waitFrames(3);
        assertEquals(direct, pixel(x, y));
        // A main-layer cell given a two-entry frame table moves on to its second entry.
        Object layer = field(view, "mainLayer");
        Object cell = ((Object[]) field(layer, "cells"))[num(layer, "firstIndex")];
        // Two entries, so the cell has a second frame to move on to.
        put(cell, "frames", new byte[] {0, 0});
        h.waitUntil(() -> num(cell, "frameIndex") == 1, 2000);
    }

    /** The colour of a screen pixel, as last painted. */
    private int pixel(int x, int y) throws Exception {
        File png = new File("target/shots/pixel.png");
        h.screenshot(png);
        return ImageIO.read(png).getRGB(x, y);
    }

    @Test public void attacksDamageAndKillTheEnemy() throws Exception {
        play(0);
        walkRightUntil(() -> !enemies().isEmpty());
        Object enemy = enemies().elementAt(0);
        h.waitUntil(() -> {
            if (Math.abs(num(enemy, "screenX") - num(player, "screenX")) < 45) h.pressKeys(GameCanvas.FIRE_PRESSED, 1);
            else h.waitFrames(2);
            return num(enemy, "energy") < 30;
        }, 30000);
        // The weapon's first level hits for 11, less a draw up to the enemy's defence of 2.
        assertTrue(num(enemy, "energy") >= 30 - 11 && num(enemy, "energy") <= 30 - 9);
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
        assertEquals(25, num(player, "attack"));
    }

    @Test public void clearingTheLevelSavesAndStartsTheNext() throws Exception {
        play(0);
        // On level1 the boss appears by trigger 4; killing everyone there clears the level.
        walkRightUntil(() -> num(play, "nextTrigger") == 4 && !bosses().isEmpty());
        // Iterates a copy so removals from the group's vector do not disturb the loop.
        for (Object enemy : new Vector<Object>(enemies())) call(enemy, "setDead", true);
        call(bosses().elementAt(0), "setDead", true);
        h.waitUntil(() -> h.scene() != null && h.scene() != play, 5000);
        assertEquals("GameplayState", h.sceneName());
        // Slot 1 saved: the next level.
        assertEquals(1, saved()[2]);
        // The next level's map has 3 trigger cells.
        assertEquals(3, ((Object[]) field(field(h.scene(), "view"), "cells")).length);
    }

    @Test public void losingAllEnergySpendsTheArmourThenEndsTheGame() throws Exception {
        play(0);
        // One point of energy, so the first hit downs the player.
        put(player, "energy", (short) 1);
        walkRightUntil(() -> !enemies().isEmpty());
        h.waitUntil(() -> num(player, "armorLevel") == 0, 30000);
        // Armour spent: up again at full energy, 100.
        h.waitUntil(() -> num(player, "energy") == 100 && !(Boolean) field(player, "dead"), 5000);
        // Without armour, the next hit is game over.
        put(player, "energy", (short) 1);
        h.title();
        // Slot 0 saved: game over keeps the level being played.
        assertEquals(0, saved()[2]);
    }

    @Test public void theSystemMenuResumesSetsTheVolumeAndQuitsAfterYes() throws Exception {
        play(0);
        h.tapUntil(10, 310, this::menuOpen);
        // Mode 1 is the system menu opened by the left soft key.
        assertTrue((Boolean) call(menu(), "isMode", (byte) 1));
        int x = x(player);
        h.pressKeys(GameCanvas.RIGHT_PRESSED, 10);
        assertEquals("frozen while the menu is open", x, x(player));
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> !menuOpen());
        h.pressUntil(GameCanvas.RIGHT_PRESSED, () -> x(player) > x);

        h.codeUntil(GameConstants.leftSoftKey, this::menuOpen);
        // Selection 1 opens the volume page, mode 7, where right raises the volume to 60.
        h.pressUntil(GameCanvas.DOWN_PRESSED, () -> num(menu(), "selection") == 1);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> (Boolean) call(menu(), "isMode", (byte) 7));
        h.pressUntil(GameCanvas.RIGHT_PRESSED, () -> num(h.context(), "volume") == 60);
        // onAction pushes the new volume to the playing music.
        assertEquals(60, num(field(play, "music"), "volumeLevel"));
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> !menuOpen());

        h.codeUntil(GameConstants.leftSoftKey, this::menuOpen);
        // Selection 2 opens the quit prompt; the left soft key answers yes.
        h.pressUntil(GameCanvas.UP_PRESSED, () -> num(menu(), "selection") == 2);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> (Boolean) call(menu(), "isMode", (byte) 5));
        h.codeUntil(GameConstants.leftSoftKey, () -> !menuOpen());
        h.title();
        assertEquals(0, saved()[2]);
    }

    @Test public void theCentreKeyStepsThroughTheMoveTreesCombo() throws Exception {
        play(0);
        Object[] attacks = field(player, "attackAnims");
        // Attack 0, then the move tree's child 1, then back to 0 at the leaf.
        for (int expected : new int[] {0, 1, 0}) {
            h.waitUntil(() -> !(Boolean) field(player, "attacking"), 5000);
            Object frames = field(attacks[expected], "parts");
            // frames switches to the attack's parts once it starts.
            h.pressUntil(GameCanvas.FIRE_PRESSED, () -> field(player, "frames") == frames);
        }
    }

    @Test public void num9SwitchesTheWeapon() throws Exception {
        play(0);
        // 57 is Canvas.KEY_NUM9.
        h.codeUntil(57, () -> num(h.context(), "stageIndex") == 1);
        // Weapon 1 at level 0 hits for 8; back on weapon 0 it is 11.
        assertEquals(8, num(player, "attack"));
        h.codeUntil(57, () -> num(h.context(), "stageIndex") == 2);
        h.codeUntil(57, () -> num(h.context(), "stageIndex") == 0);
        assertEquals(11, num(player, "attack"));
    }

    @Test public void theRightSoftKeySpendsARagePointOnTheSpecialAttack() throws Exception {
        play(0);
        int rage = num(h.context(), "rage");
        Object special = field(((Object[]) field(player, "attackAnims"))[2], "parts");
        h.codeUntil(GameConstants.rightSoftKey, () -> field(player, "frames") == special);
        assertEquals(rage - 1, num(h.context(), "rage"));
        // With no rage left the key must not start the special.
        put(h.context(), "rage", (byte) 0);
        h.waitUntil(() -> !(Boolean) field(player, "attacking"), 5000);
        h.keyCode(GameConstants.rightSoftKey);
        h.keyCode(GameConstants.rightSoftKey);
        assertNotSame(special, field(player, "frames"));
    }

    @Test public void noAtTheQuitPromptKeepsPlaying() throws Exception {
        play(0);
        h.codeUntil(GameConstants.leftSoftKey, this::menuOpen);
        h.pressUntil(GameCanvas.UP_PRESSED, () -> num(menu(), "selection") == 2);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> (Boolean) call(menu(), "isMode", (byte) 5));
        h.pressUntil(GameCanvas.LEFT_PRESSED, () -> num(menu(), "selection") == 1);
        h.pressUntil(GameCanvas.RIGHT_PRESSED, () -> num(menu(), "selection") == 0);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> !menuOpen());
        h.codeUntil(GameConstants.leftSoftKey, this::menuOpen);
        h.pressUntil(GameCanvas.UP_PRESSED, () -> num(menu(), "selection") == 2);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> (Boolean) call(menu(), "isMode", (byte) 5));
        h.codeUntil(GameConstants.rightSoftKey, () -> !menuOpen());
        assertEquals(0, num(menu(), "selection"));
        h.waitFrames(10);
        assertSame(play, h.scene());
    }

    /** An ActorGroup of its own, off the game loop: the player and one enemy 25 pixels to its right. */
    private Object pair() throws Exception {
        Object own = h.cls("unnamed.ActorGroup").getConstructor().newInstance();
        call(own, "addBackgroundSprite", "player");
        call(own, "addSecondarySprite", "enemy");
        Object p = field(own, "targetSprite"), e = field(own, "lastSecondarySprite");
        put(e, "aiControlled", false);   // no enemy rule: the enemy stands still
        call(p, "setPosition", 100, 250);
        // 25 pixels apart, within reach.
        call(e, "setPosition", 125, 250);
        return own;
    }

    /** Runs frames of the group, drawing between them as render does, until the enemy's energy changes. */
    private boolean attack(Object own, Object context, Object attacker) throws Exception {
        // The same size as the scene's buffer.
        javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(240, 273).getGraphics();
        Object target = field(own, "lastSecondarySprite");
        int energy = num(target, "energy");
        call(attacker, "startAttack", 0);
        // At most 8 frames, stopping at the first energy change.
        for (int i = 0; i < 8 && num(target, "energy") == energy; i++) {
            call(own, "updateFrame", g, context);
            call(own, "drawActive", g);
        }
        return num(target, "energy") != energy;
    }

    @Test public void anAttackHitsOnlyInFrontAcrossTheMasksAndKnocksTheTargetBack() throws Exception {
        h.title();
        Object context = h.cls("unnamed.ActionContext").getConstructor().newInstance();
        Object own = pair();
        Object p = field(own, "targetSprite"), e = field(own, "lastSecondarySprite");
        // Facing left, away from the enemy: no hit.
        call(p, "setFacing", false);
        assertFalse("facing away", attack(own, context, p));
        own = pair();
        p = field(own, "targetSprite"); e = field(own, "lastSecondarySprite");
        put(e, "hurtLayers", (byte) 0);
        call(p, "setFacing", true);
        assertFalse("the enemy cannot be hit by the player's layer", attack(own, context, p));
        own = pair();
        p = field(own, "targetSprite"); e = field(own, "lastSecondarySprite");
        call(p, "setFacing", true);
        assertTrue(attack(own, context, p));
        // The record's attack of 20, less a draw up to the enemy's defence of 2.
        assertTrue(num(e, "energy") >= 30 - 20 && num(e, "energy") <= 30 - 18);
        // Both sides are stunned by the hit.
        assertTrue(num(e, "stunTimer") > 0 && num(p, "stunTimer") > 0);
        Object steering = field(e, "animation");
        assertFalse((Boolean) field(steering, "enabled"));
        // Knockback stops the target's steering and resets progress.
        assertEquals(0, num(steering, "progress"));
        int x = x(e), y = num(steering, "targetY");
        // 30 tracker updates push it right and leave y unchanged.
        for (int i = 0; i < 30; i++) call(field(own, "movementTracker"), "update", steering, e);
        assertTrue("pushed away to the right", x(e) > x);
        assertEquals(y, num(steering, "targetY"));
        own = pair();
        p = field(own, "targetSprite"); e = field(own, "lastSecondarySprite");
        // Energy 1: the hit stops at 0, not below, and starts special animation 0.
        put(e, "energy", (short) 1);
        call(p, "setFacing", true);
        assertTrue(attack(own, context, p));
        assertEquals(0, num(e, "energy"));
        assertSame(field(((Object[]) field(e, "specialAnims"))[0], "parts"), field(e, "frames"));
    }

    @Test public void aJumpRisesAndLandsWhereItStarted() throws Exception {
        play(0);
        Object steering = field(player, "animation");
        int ground = num(steering, "targetY"), x = x(player);
        int[] top = {ground};
        // The jump disables steering; landing enables it again.
        h.pressUntil(GameCanvas.UP_PRESSED, () -> !(Boolean) field(steering, "enabled"));
        h.waitUntil(() -> {
            top[0] = Math.min(top[0], num(steering, "targetY"));
            return (Boolean) field(steering, "enabled");
        }, 5000);
        // Rose more than 10 pixels; y falls upward on screen.
        assertTrue(top[0] < ground - 10);
        assertEquals(ground, num(steering, "targetY"));
        assertEquals(x, x(player));
    }

    @Test public void addProgressLevelsTheCurrentWeaponAtItsCosts() throws Exception {
        h.title();
        Object context = h.cls("unnamed.ActionContext").getConstructor().newInstance();
        byte[] progress = field(context, "stageProgress");
        short[] accum = field(context, "stageAccum");
        // Weapon 0's first cost is 60: 59 falls short, 11 more levels it up with 10 over.
        assertFalse((Boolean) call(context, "addProgress", 59));
        assertTrue((Boolean) call(context, "addProgress", 11));
        assertEquals(1, progress[0]);
        assertEquals(10, accum[0]);
        // 10 + 689 is 699, one short of the second cost of 700; one more gives level 2 with 0
        // over.
        assertFalse((Boolean) call(context, "addProgress", 689));
        assertTrue((Boolean) call(context, "addProgress", 1));
        assertEquals(2, progress[0]);
        assertEquals(0, accum[0]);
        // At the last level points are dropped and accum stays 0.
        assertFalse("a weapon at level 2 is complete", (Boolean) call(context, "addProgress", 500));
        assertEquals(0, accum[0]);
        put(context, "stageIndex", (byte) 2);
        // Only the current weapon's progress moves; weapon 1 stays at 0.
        assertTrue((Boolean) call(context, "addProgress", 25));
        assertEquals(1, progress[2]);
        assertEquals(0, progress[1]);
    }

    @Test public void triggersFireAtTheCameraAndTheirWaitingItemsHoldTheRest() throws Exception {
        // Slot 1 is level2, the last.
        play(1);
        // Trigger 0's text box freezes the level until the centre key closes it.
        h.waitUntil(this::menuOpen, 5000);
        assertEquals("Stage 2", ((String[]) field(menu(), "textLines"))[0]);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> !menuOpen());
        // Trigger 1's spawner waits for the camera, then sends a wave and holds the camera.
        walkRightUntil(() -> num(play, "nextTrigger") == 2);
        assertTrue(num(view, "cameraX") <= -240);
        Object marker = ((Object[]) field(field(play, "trigger"), "items"))[0];
        put(marker, "cooldown", (short) 1);
        h.waitUntil(() -> !enemies().isEmpty(), 5000);
        int camera = num(view, "cameraX");
        h.pressKeys(GameCanvas.RIGHT_PRESSED, 40);
        // The camera holds while the wave stands.
        assertEquals(camera, num(view, "cameraX"));
        for (Object enemy : new Vector<Object>(enemies())) call(enemy, "setDead", true);
        // Once the wave is gone the camera moves on to trigger 2, whose hit zone holds the boss back.
        walkRightUntil(() -> num(play, "nextTrigger") == 3);
        // Back left of x 560, the boss does not appear until the player jumps.
        h.waitUntil(() -> { h.pressKeys(GameCanvas.LEFT_PRESSED, 2); return x(player) < 560; }, 10000);
        h.waitFrames(10);
        assertTrue(bosses().isEmpty());
        h.pressUntil(GameCanvas.UP_PRESSED, () -> !bosses().isEmpty());
        // The last level cleared: the save keeps it and the ending follows.
        call(bosses().elementAt(0), "setDead", true);
        h.waitScene("StoryScene");
        // Slot 1 saved: after the last level the save keeps it.
        assertEquals(1, saved()[2]);
    }
}
