package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;
import org.microemu.*;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.*;
import org.microemu.device.*;
import org.microemu.device.j2se.*;

/**
 * Boots the game's jar (system property midlet.jar) in MicroEmulator 2.0.4, headless, in this JVM: 240x320
 * screen, in-memory RecordStore, attributes from the jar's manifest. The game's classes are loaded by
 * MicroEmulator's MIDletClassLoader, as when the game runs, so they are NOT the classes this test class sees:
 * read and write the game's state through get/set/field/call (by name). start() creates the MIDlet in its own
 * MIDlet context WITHOUT calling startApp (no publisher splash), puts GameCanvas2's check state where a passed
 * check leaves it, sets GameMIDlet.launchTimeOutCount, then calls initGame() and startGame().
 */
public final class Harness {
    public final ClassLoader loader;   // the game's class loader (a new one for each start: fresh statics)
    public final MIDlet midlet;        // the game.GameMIDlet instance
    public final Emulator emulator;
    private final Random random = new Random();
    private final NoUiDisplayComponent screen = new NoUiDisplayComponent();
    private final Set<Thread> threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());
    private volatile int painted;      // screens painted: one per flushGraphics()
    public volatile String requested;  // the last URL the game handed to platformRequest
    private static final int[] GAME_ACTIONS = {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE,
        Canvas.GAME_A, Canvas.GAME_B, Canvas.GAME_C, Canvas.GAME_D};

    /** MicroEmulator's Common, opened up: loads the jar but starts no MIDlet; records notifyDestroyed(). */
    public static final class Emulator extends Common {
        public volatile boolean destroyed;
        Emulator(EmulatorContext c) { super(c); }
        void open(String url) throws Exception { openMIDletUrl(url); }
        protected void startLauncher(MIDletContext c) { }
        public void notifyDestroyed(MIDletContext c) { destroyed = true; super.notifyDestroyed(c); }
    }

    /** Boots a fresh game behind the publisher check and starts it (GameMIDlet.launchTimeOutCount = 1). */
    public static Harness start() throws Exception { return new Harness(1); }

    private Harness(int launchTimeOutCount) throws Exception {
        final InputMethod input = new J2SEInputMethod();
        final FontManager fonts = new J2SEFontManager();
        emulator = new Emulator(new EmulatorContext() {        // as org.microemu.app.Headless sets it up
            final DeviceDisplay display = new J2SEDeviceDisplay(this);
            public DisplayComponent getDisplayComponent() { return screen; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String n) { return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(n); }
            public boolean platformRequest(String url) { requested = url; return false; }
        });
        screen.addDisplayRepaintListener(image -> painted++);
        File jar = new File(System.getProperty("midlet.jar", "target/game-1.0.0.jar"));
        if (!jar.isFile()) throw new IllegalStateException("no MIDlet jar " + jar + ": run mvn verify");
        emulator.initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        emulator.open(jar.toURI().toString());                 // new MIDletClassLoader; manifest -> attributes
        loader = MIDletResourceLoader.classLoader;
        String[] midlet1 = emulator.getAppProperty("MIDlet-1").split(",");
        Class<?> midletClass = loader.loadClass(midlet1[midlet1.length - 1].trim());
        set(midletClass, "launchTimeOutCount", launchTimeOutCount);

        MIDletBridge.setThreadMIDletContext(new MIDletContext()); // as Common.startMidlet, less startApp()
        try {
            MIDletBridge.getRecordStoreManager().init(MIDletBridge.getMicroEmulator());
            midlet = (MIDlet) midletClass.getDeclaredConstructor().newInstance();
            MIDletBridge.setCurrentMIDlet(midlet);
        } finally {
            MIDletBridge.setThreadMIDletContext(null);         // threads now use the current MIDlet's context
        }
        passPublisherCheck();
        call(midlet, "initGame");
        call(midlet, "startGame");
        waitFrames(2);
    }

    /** GameCanvas2's state as a passed check leaves it: unlockLevel >= 1, isTampered0/1/2() all false. */
    private void passPublisherCheck() throws Exception {
        Class<?> c = cls("unnamed.GameCanvas2");
        if ((Integer) get(c, "unlockLevel") < 1) set(c, "unlockLevel", 1);
        String[] strings = (String[]) get(c, "strings");
        if (strings == null || strings.length < 15) set(c, "strings", strings = Arrays.copyOf(strings == null ? new String[0] : strings, 15));
        strings[1] = "test string 1"; strings[6] = "test string 6"; strings[14] = "test string 14";
        long elapsed = (Long) get(c, "elapsed");
        set(c, "checkValue6", (int) (hash(c, strings[6]) - elapsed));
        set(c, "checkValue14", (int) (hash(c, strings[14]) - elapsed));
        set(c, "checkValue1", hash(c, strings[1]) - elapsed);
    }

    private static long hash(Class<?> c, String s) throws Exception {
        Method m = c.getDeclaredMethod("hashString", String.class);
        m.setAccessible(true);
        return ((Number) m.invoke(null, s)).longValue();
    }

    // ---- the game's state, by name, in the game's class loader ----
    public Class<?> cls(String name) throws ClassNotFoundException { return Class.forName(name, true, loader); }

    /** A static field, e.g. int x = h.get("unnamed.GameCanvas2", "x"); */
    @SuppressWarnings("unchecked")
    public <T> T get(String className, String field) throws Exception { return (T) get(cls(className), field); }

    /** An instance field, e.g. field(h.get("game.GameMIDlet", "instance"), "canvas"). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception { return (T) find(o.getClass(), name).get(o); }

    public static Object get(Class<?> c, String name) throws Exception { return find(c, name).get(null); }

    public static void set(Class<?> c, String name, Object value) throws Exception { find(c, name).set(null, value); }

    /** Calls a method of a game object by name (the first one with that many arguments). */
    public static Object call(Object o, String method, Object... args) throws Exception {
        for (Class<?> k = o instanceof Class ? (Class<?>) o : o.getClass(); k != null; k = k.getSuperclass())
            for (Method m : k.getDeclaredMethods())
                if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(o instanceof Class ? null : o, args);
                }
        throw new NoSuchMethodException(method);
    }

    /** Sets an instance field of a game object. */
    public static void put(Object o, String name, Object value) throws Exception { find(o.getClass(), name).set(o, value); }

    // ---- the game's screens ----
    /** The scene GameScreen runs now, or null between scenes. */
    public Object scene() throws Exception { return get("unnamed.GameScreen", "state"); }

    /** The scene's class name, e.g. "MainMenuState", or "" between scenes. */
    public String sceneName() throws Exception { Object s = scene(); return s == null ? "" : s.getClass().getSimpleName(); }

    /** The game's ActionContext (GameScreen.gameData). */
    public Object context() throws Exception { return get("unnamed.GameScreen", "gameData"); }

    /** Waits until GameScreen runs the named scene, and returns it. */
    public Object waitScene(String name) throws Exception {
        waitUntil(() -> sceneName().equals(name), 20000);
        return scene();
    }

    /** Waits for the title menu to take keys (after the splash and the title's opening fade). */
    public Object title() throws Exception {
        Object title = waitScene("MainMenuState");
        waitUntil(() -> ((Number) field(title, "screenState")).intValue() == 2, 10000);
        waitFrames(4);
        return title;
    }

    /** Waits for the title menu, slides its strip right until the entry shows, and returns the title scene. */
    public Object showEntry(int index) throws Exception {
        Object title = title();
        Object strip = field(title, "titleMenu");
        Callable<Integer> entry = () -> ((Number) call(strip, "currentFrame")).intValue();
        Callable<Boolean> atRest = () -> ((Number) field(strip, "target")).intValue() == 0;
        while (entry.call() != index) {
            int before = entry.call();
            pressUntil(GameCanvas.RIGHT_PRESSED, () -> !atRest.call() || entry.call() != before);
            waitUntil(atRest, 2000);
        }
        return title;
    }

    private static Field find(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields()) if (f.getName().equals(name)) { f.setAccessible(true); return f; }
        throw new NoSuchFieldException(c.getName() + "." + name);
    }

    // ---- input, as the device's keys and touch screen give it ----
    public DisplayAccess display() { return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess(); }

    /** Holds the game keys gameKeyBits (GameCanvas.LEFT_PRESSED | ...) down while the game paints n frames. */
    public void pressKeys(int gameKeyBits, int frames) throws InterruptedException {
        Canvas canvas = (Canvas) display().getCurrent();
        List<Integer> codes = new ArrayList<>();
        for (int action : GAME_ACTIONS) if ((gameKeyBits & (1 << action)) != 0) codes.add(canvas.getKeyCode(action));
        for (int code : codes) display().keyPressed(code);
        waitFrames(frames);
        for (int code : codes) display().keyReleased(code);
    }

    /** Presses and releases one key code (-6/-7 soft keys, 48..57 digits), then waits 3 frames. */
    public void keyCode(int code) throws InterruptedException {
        display().keyPressed(code);
        display().keyReleased(code);
        waitFrames(3);
    }

    /**
     * Presses the game keys for one frame, again and again, until the condition holds: a scene takes
     * keys only on some of the frames GameScreen samples them, and each short press is sampled once.
     */
    public void pressUntil(int gameKeyBits, Callable<Boolean> done) throws Exception {
        repeatUntil(() -> { pressKeys(gameKeyBits, 1); waitFrames(2); return null; }, done);
    }

    /** Sends the key code again and again until the condition holds (see pressUntil). */
    public void codeUntil(int code, Callable<Boolean> done) throws Exception {
        repeatUntil(() -> { keyCode(code); return null; }, done);
    }

    /** Taps at x,y again and again until the condition holds (see pressUntil). */
    public void tapUntil(int x, int y, Callable<Boolean> done) throws Exception {
        repeatUntil(() -> { tap(x, y); return null; }, done);
    }

    /**
     * Sends the input up to 30 times until the condition holds. Each try first waits a random 0 to 99 ms,
     * as tries a fixed number of painted frames apart can stay in step with the samples a scene skips,
     * and then looks at the condition again, as the last try may have taken effect meanwhile.
     */
    private void repeatUntil(Callable<Void> input, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 30 && !Boolean.TRUE.equals(done.call()); i++) {
            Thread.sleep(random.nextInt(100));
            if (!Boolean.TRUE.equals(done.call())) input.call();
        }
        waitUntil(done, 2000);
    }

    /** Touches the screen at x,y and lifts, then waits 3 frames. */
    public void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        waitFrames(3);
    }

    /** Screens painted so far (the game loop paints one a frame). */
    public int frames() { return painted; }

    /** Waits until the game has painted n more frames (fails after 10 s plus 0.3 s a frame). */
    public void waitFrames(int n) throws InterruptedException {
        int target = painted + n;
        long end = System.currentTimeMillis() + 10000 + 300L * n;
        while (painted < target) {
            if (emulator.destroyed) throw new AssertionError("the game called notifyDestroyed()");
            if (System.currentTimeMillis() > end) throw new AssertionError("the game painted no frame for 10 s");
            Thread.sleep(5);
        }
    }

    /** Polls the condition every 10 ms; fails the test if it is not true within timeoutMs. */
    public void waitUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + timeoutMs + " ms");
            Thread.sleep(10);
        }
    }

    /** Writes the emulated 240x320 screen, as last painted, to a PNG file. */
    public void screenshot(File png) throws Exception {
        BufferedImage shown = (BufferedImage) ((J2SEMutableImage) screen.getDisplayImage()).getImage();
        BufferedImage copy = new BufferedImage(shown.getWidth(), shown.getHeight(), BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(shown, 0, 0, null);
        png.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(copy, "png", png);
    }

    /** Ends GameScreen's loop as its exit does, destroys the MIDlet and waits for the threads it started. */
    public void stop() throws Exception {
        Object screen = get("unnamed.GameScreen", "instance");
        if (screen != null) put(screen, "exiting", true);
        MIDletContext context = MIDletBridge.getMIDletContext(midlet);
        if (context != null && !emulator.destroyed) context.getMIDletAccess().destroyApp(true);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof MIDletThread && !threadsBefore.contains(t)) t.join(2000);
        }
    }
}
