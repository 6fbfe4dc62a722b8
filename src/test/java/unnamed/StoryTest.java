package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.call;
import static unnamed.Harness.field;
import static unnamed.Harness.put;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The new-game story (state 3) and the ending (state 9), in MicroEmulator, behind the publisher check. */
public class StoryTest {
    private Harness h;
    private Object story;

    @Before public void boot() throws Exception { h = Harness.start(); }
    @After public void shutdown() throws Exception { h.stop(); }

    private int phase() throws Exception { return ((Number) field(story, "phase")).intValue(); }
    private Vector<?> lines() throws Exception { return field(story, "lines"); }
    private String text() throws Exception {
        byte[] seq = field(story, "currentSeq");
        return ((String[]) field(story, "storyText"))[seq[((Number) field(story, "storyIndex")).intValue()]];
    }

    /** New game from the title. */
    private void openStory() throws Exception {
        Object title = h.title();
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> ((Number) field(title, "screenState")).intValue() != 2);
        story = h.waitScene("StoryScene");
        // The scene sets up its music on the game loop: wait until it has started.
        h.waitUntil(() -> field(story, "music") != null && field(field(story, "music"), "activePlayer") != null
                && ((Player) field(field(story, "music"), "activePlayer")).getState() == Player.STARTED, 2000);
    }

    /** Presses the centre key until the phase is no longer the one it waits in. */
    private void confirm() throws Exception {
        int waiting = phase();
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> h.scene() != story || phase() != waiting);
    }

    @Test public void newGameStoryTypesEachTextPageByPageThenOpensTheGame() throws Exception {
        openStory();
        Object music = field(story, "music");
        assertEquals(Player.STARTED, ((Player) field(music, "activePlayer")).getState());
        assertEquals(40, ((Number) field(music, "volumeLevel")).intValue());
        int typed = ((Number) field(story, "charIndex")).intValue();
        h.waitFrames(3);
        assertTrue(((Number) field(story, "charIndex")).intValue() > typed);
        boolean secondText = false;
        while (h.scene() == story) {
            h.waitUntil(() -> h.scene() != story || phase() == 6 || phase() == 7, 10000);
            if (h.scene() != story) break;
            int waiting = phase();
            h.waitFrames(10);
            assertEquals("waits for the centre key", waiting, phase());
            secondText |= ((Number) field(story, "storyIndex")).intValue() == 1;
            confirm();
        }
        assertTrue(secondText);
        assertEquals(5, ((Number) field(story, "result")).intValue());
        h.waitScene("GameplayState");
    }

    @Test public void endingTypesTheLastTextThenShowsTheEndImageThenTheTitle() throws Exception {
        Object title = h.showEntry(1);
        call(h.context(), "saveState");
        h.pressUntil(GameCanvas.FIRE_PRESSED, () -> ((Number) field(title, "screenState")).intValue() != 2);
        Object play = h.waitScene("GameplayState");
        // The last level cleared: the play scene finishes with the ending's state.
        put(play, "nextState", (byte) 9);
        put(play, "done", true);
        story = h.waitScene("StoryScene");
        assertSame(field(story, "seqCredits"), field(story, "currentSeq"));
        while (phase() != 8) {
            h.waitUntil(() -> phase() == 6 || phase() == 7, 10000);
            confirm();
        }
        assertNotNull(field(story, "endImage"));
        confirm();
        assertEquals(2, ((Number) field(story, "result")).intValue());
        h.waitScene("MainMenuState");
    }

    @Test public void volumeChangesReachTheStoryMusic() throws Exception {
        openStory();
        put(h.context(), "volume", (short) 80);
        call(h.cls("unnamed.GameScreen"), "dispatchEvent", 11);
        assertEquals(80, ((Number) field(field(story, "music"), "volumeLevel")).intValue());
    }

    /** A scene of its own, off the game loop, so a test can step it. */
    private Object ownStory(Object context) throws Exception {
        Graphics g = Image.createImage(240, 273).getGraphics();
        return h.cls("unnamed.StoryScene").getConstructor(Graphics.class, context.getClass()).newInstance(g, context);
    }

    @Test public void aLineBreaksBeforeTheCharacterThatWouldPass200PixelsAndAPageFillsPast50() throws Exception {
        h.title();
        story = ownStory(h.cls("unnamed.ActionContext").getConstructor().newInstance());
        String text = "";
        for (int i = 0; i < 100; i++) text += "word" + i + " ";
        ((String[]) field(story, "storyText"))[0] = text;
        put(story, "phase", (byte) 4);
        Font font = field(story, "font");
        while (lines().isEmpty()) call(story, "update");
        String first = (String) lines().elementAt(0);
        assertTrue(text.startsWith(first));
        assertTrue(font.stringWidth(first) <= 200);
        assertTrue(font.stringWidth(first + text.charAt(first.length())) > 200);
        while (phase() == 4) call(story, "update");
        assertEquals(6, phase());
        int rows = lines().size();
        assertTrue(rows * (font.getHeight() + 2) > 50);
        assertTrue((rows - 1) * (font.getHeight() + 2) <= 50);
        StringBuffer shown = new StringBuffer();
        for (Object line : lines()) shown.append(line);
        // The next page goes on from the character the full page held back.
        put(story, "phase", (byte) 4);
        lines().clear();
        call(story, "update");
        assertTrue(text.startsWith(shown + field(story, "currentLine").toString()));
    }

    @Test public void keysAreReadOnlyOnTheBlinkTick() throws Exception {
        h.title();
        Object context = h.cls("unnamed.ActionContext").getConstructor().newInstance();
        story = ownStory(context);
        put(story, "phase", (byte) 6);
        put(context, "keyStates", GameCanvas.FIRE_PRESSED);
        call(story, "processInput");
        assertEquals(6, phase());
        call(story, "processInput");
        assertEquals(4, phase());
    }
}
