package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.call;
import static unnamed.Harness.field;
import static unnamed.Harness.put;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The start, the splash and the title screen, in MicroEmulator, behind the publisher check. */
public class TitleTest {
    private Harness h;
    private Object title;

    @Before public void boot() throws Exception { h = Harness.start(); }
    @After public void shutdown() throws Exception { h.stop(); }

    private Object strip() throws Exception { return field(title, "titleMenu"); }
    private Object menu() throws Exception { return field(title, "menu"); }
    private int entry() throws Exception { return ((Number) call(strip(), "currentFrame")).intValue(); }
    private boolean stripAtRest() throws Exception { return ((Number) field(strip(), "target")).intValue() == 0; }
    private int volume() throws Exception { return ((Number) field(h.context(), "volume")).intValue(); }
    private int musicVolume() throws Exception { return ((Number) field(field(title, "music"), "volumeLevel")).intValue(); }
    private boolean menuOpen() throws Exception { return (Boolean) field(menu(), "active"); }

    /** Shows the entry and chooses it with the centre key. */
    private void choose(int index) throws Exception {
        title = h.showEntry(index);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> menuOpen() || ((Number) field(title, "screenState")).intValue() != 2);
    }

    @Test public void splashPlaysTheLogoSoundThenOpensTheTitle() throws Exception {
        Object splash = h.waitScene("SplashScreen");
        Player sound = field(field(splash, "sound"), "activePlayer");
        assertEquals(Player.STARTED, sound.getState());
        int before = h.frames();
        title = h.title();
        // 17 fade-in and 10 fade-out steps are each flushed to the screen.
        assertTrue(h.frames() - before >= 27);
        Player music = field(field(title, "music"), "activePlayer");
        assertEquals(Player.STARTED, music.getState());
    }

    @Test public void leftAndRightSlideTheStripAroundItsSevenEntries() throws Exception {
        title = h.title();
        assertEquals(0, entry());
        h.pressUntil(GameCanvas.RIGHT_PRESSED, () -> !stripAtRest());
        h.waitUntil(this::stripAtRest, 2000);
        assertEquals(1, entry());
        for (int i = 0; i < 2; i++) {
            h.pressUntil(GameCanvas.LEFT_PRESSED, () -> !stripAtRest());
            h.waitUntil(this::stripAtRest, 2000);
        }
        assertEquals(6, entry());
        h.pressUntil(GameCanvas.RIGHT_PRESSED, () -> !stripAtRest());
        h.waitUntil(this::stripAtRest, 2000);
        assertEquals(0, entry());
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6}, (byte[]) field(strip(), "frameSequence"));
        // A sequence longer than the picture's seven frames still paints: past the seventh it starts again.
        put(strip(), "frameSequence", new byte[] {0, 1, 2, 3, 4, 5, 6, 0});
        h.waitFrames(4);
    }

    @Test public void newGameResetsProgressAndOpensTheStory() throws Exception {
        Object context = h.context();
        put(context, "slot", (byte) 1);
        ((byte[]) field(context, "stageProgress"))[2] = 2;
        choose(0);
        h.waitScene("StoryScene");
        assertEquals(0, ((Number) field(context, "slot")).intValue());
        assertEquals(0, ((byte[]) field(context, "stageProgress"))[2]);
        assertEquals(5, ((Number) field(context, "rage")).intValue());
    }

    @Test public void continueStaysWithoutASaveAndOpensTheSavedLevel() throws Exception {
        title = h.showEntry(1);
        h.pressKeys(GameCanvas.FIRE_PRESSED, 20);
        assertEquals(2, ((Number) field(title, "screenState")).intValue());
        Object context = h.context();
        put(context, "slot", (byte) 1);
        call(context, "saveState");
        put(context, "slot", (byte) 0);
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> ((Number) field(title, "screenState")).intValue() != 2);
        Object play = h.waitScene("GameplayState");
        // Level 2 has three triggers; the slot moves on to the next level as it starts.
        assertEquals(3, ((Object[]) field(field(play, "view"), "cells")).length);
        assertEquals(2, ((Number) field(context, "slot")).intValue());
    }

    @Test public void continueWithABadMarkerDeletesTheStore() throws Exception {
        title = h.title();
        call(h.context(), "saveState");
        RecordStore store = RecordStore.openRecordStore(RecordStore.listRecordStores()[0], false);
        byte[] record = {0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        store.setRecord(1, record, 0, record.length);
        store.closeRecordStore();
        choose(1);
        h.waitUntil(() -> RecordStore.listRecordStores() == null, 2000);
    }

    @Test public void soundPanelStepsTheVolumeByTwentyWithinZeroToHundred() throws Exception {
        choose(2);
        assertEquals(40, volume());
        for (int expected = 60; expected <= 100; expected += 20) {
            int want = expected;
            h.pressUntil(GameCanvas.RIGHT_PRESSED, () -> volume() == want);
            assertEquals(want, musicVolume());
        }
        h.pressKeys(GameCanvas.RIGHT_PRESSED, 20);
        assertEquals(100, volume());
        for (int expected = 80; expected >= 0; expected -= 20) {
            int want = expected;
            h.pressUntil(GameCanvas.LEFT_PRESSED, () -> volume() == want);
        }
        h.pressKeys(GameCanvas.LEFT_PRESSED, 20);
        assertEquals(0, volume());
        assertEquals(0, musicVolume());
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> !menuOpen());
    }

    @Test public void helpScrollsWithinItsLinesAndTheCentreKeyClosesIt() throws Exception {
        choose(3);
        String[] lines = field(menu(), "textLines");
        assertEquals(GameConstants.helpLines.length, lines.length);
        int visible = ((Number) field(menu(), "visibleLines")).intValue();
        h.pressKeys(GameCanvas.UP_PRESSED, 20);
        assertEquals(0, ((Number) field(menu(), "scrollOffset")).intValue());
        h.pressKeys(GameCanvas.DOWN_PRESSED, 60);
        assertEquals(Math.max(0, lines.length - visible), ((Number) field(menu(), "scrollOffset")).intValue());
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> !menuOpen());
        assertEquals("MainMenuState", h.sceneName());
    }

    @Test public void theTextBoxWrapsALongLineAtItsWidth() throws Exception {
        title = h.title();
        String line = "Num9 switches weapon, the centre key attacks and up jumps over the enemies";
        call(menu(), "setText", new String[] {line}, 170, 160);
        String[] lines = field(menu(), "textLines");
        assertTrue(lines.length > 1);
        assertEquals(line, String.join("", lines));
        javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getDefaultFont();
        for (String l : lines) assertTrue(l, font.stringWidth(l) < 170);
    }

    @Test public void creditsShowTheJarAttributes() throws Exception {
        choose(4);
        String text = String.join("\n", (String[]) field(menu(), "textLines"));
        assertTrue(text, text.contains("Game"));
        assertTrue(text, text.contains("Game developers"));
        assertTrue(text, text.contains("1.0.0"));
        assertTrue(text, text.contains("http://localhost/"));
    }

    @Test public void moreGamesRequestsTheCorpUrlThenExits() throws Exception {
        choose(5);
        h.waitUntil(() -> h.emulator.destroyed, 10000);
        assertEquals("http://localhost/", h.requested);
    }

    @Test public void exitEndsTheMidlet() throws Exception {
        choose(6);
        h.waitUntil(() -> h.emulator.destroyed, 10000);
        assertNull(h.requested);
    }

    @Test public void aTapInTheRightSoftKeyZoneChoosesTheEntry() throws Exception {
        title = h.title();
        h.tap(10, 310);
        h.waitFrames(8);
        assertEquals(2, ((Number) field(title, "screenState")).intValue());
        h.tapUntil(230, 315, () -> ((Number) field(title, "screenState")).intValue() != 2);
        h.waitScene("StoryScene");
    }
}
