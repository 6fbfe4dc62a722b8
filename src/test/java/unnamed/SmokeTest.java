package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import javax.microedition.lcdui.game.GameCanvas;
import org.junit.*;

public class SmokeTest {
    private Harness h;
    @Before public void boot() throws Exception { h = Harness.start(); }
    @After public void shutdown() throws Exception { h.stop(); }

    Object scene() throws Exception { return h.get("unnamed.GameScreen", "state"); }
    String name() throws Exception { Object s = scene(); return s == null ? "null" : s.getClass().getSimpleName(); }

    @Test public void run() throws Exception {
        h.waitUntil(() -> name().equals("SplashScreen"), 5000);
        h.screenshot(new File("target/shots/1splash.png"));
        h.waitUntil(() -> name().equals("MainMenuState"), 10000);
        h.waitFrames(20);
        h.screenshot(new File("target/shots/2title.png"));
        h.pressKeys(GameCanvas.FIRE_PRESSED, 4);
        h.waitUntil(() -> name().equals("StoryScene"), 10000);
        h.waitFrames(60);
        h.screenshot(new File("target/shots/3story.png"));
        for (int i = 0; i < 40 && name().equals("StoryScene"); i++) { h.pressKeys(GameCanvas.FIRE_PRESSED, 4); h.waitFrames(30); }
        h.waitUntil(() -> name().equals("GameplayState"), 10000);
        h.waitFrames(30);
        h.screenshot(new File("target/shots/4play.png"));
        h.pressKeys(GameCanvas.RIGHT_PRESSED, 80);
        h.screenshot(new File("target/shots/5walk.png"));
        h.pressKeys(GameCanvas.FIRE_PRESSED, 4);
        h.waitFrames(3);
        h.screenshot(new File("target/shots/6attack.png"));
    }
}
