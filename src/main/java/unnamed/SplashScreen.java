package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Splash screen scene shown at startup.
 * Fades an animated logo in from white, plays a MIDI logo sound,
 * waits briefly and then fades out to white.
 */
public final class SplashScreen extends Scene {

    /** MIDI player for the logo sound effect. */
    public MidiPlayer sound;

    /** Optional overlay scene rendered instead of the splash; never assigned here. */
    private Scene overlay = null;
    /** Shared action context. */
    private ActionContext context = null;
    /** The animated logo sprite. */
    private Sprite logoSprite;
    /** Whether the splash has finished. */
    private boolean finished = false;

    /** Reusable pixel buffer for drawing fade rectangles. */
    private int[] pixelBuffer;
    /** Current render phase state. */
    private byte phase = 0;
    /** Completion status (0 = running, 2 = finished). */
    private byte status = 0;

    /**
     * Creates the splash screen, allocating the pixel buffer
     * and loading the logo image and MIDI sound.
     *
     * @param actionContext the shared action context
     */
    public SplashScreen(ActionContext actionContext) {
        // The context must be stored before loadAssets(), which reads its offsets and volume.
        this.context = actionContext;
        // 256 ints hold one 16x16 block, the tile size fillBuffer draws.
        this.pixelBuffer = new int[256];
        // Starting at 20 makes the first render() run the fade-in.
        this.phase = 20;
        loadAssets();
    }

    /**
     * Loads the logo MIDI sound and image, creates the animated
     * logo sprite, positions it and starts the sound.
     */
    private void loadAssets() {
        try {
            final String SOUND_PATH = "/sounds/logo.mid";
            final String MIME_TYPE = "audio/midi";
            sound = new MidiPlayer(SOUND_PATH, MIME_TYPE);
            final String IMAGE_PATH = "/images/logo.png";
            Image image = Image.createImage(IMAGE_PATH);
            int imgWidth = image.getWidth();
            // The logo strip holds 17 frames side by side, so each frame is the image width
            // divided by 17 (for example, 340 px wide gives 20 px frames).
            final int FRAME_COUNT = 17;
            int frameWidth = imgWidth / FRAME_COUNT;
            int frameHeight = image.getHeight();
            logoSprite = new Sprite(image, frameWidth, frameHeight);
        } catch (IOException e) {
            System.err.println("Failed loading images! 1");
        }
        // Centers the logo in a 240x273 area that is shifted by the context's screen offsets.
        int logoW = logoSprite.getWidth(),
                logoH = logoSprite.getHeight();
        logoSprite.setPosition(
                context.offsetX + (240 - logoW) / 2,
                context.offsetY + (273 - logoH) / 2
        );
        // Plays the sound once at the current volume.
        sound.setLooping(false);
        sound.setVolume(context.volume);
        sound.play(1);
    }

    /** @return false */
    public boolean processInput() {
        return false;
    }

    /**
     * Updates the splash phase state. Phase 2 = logo shown
     * (sleeps briefly, then moves to the fade out). Phase 6 = done (finishes).
     *
     * @return false
     */
    public boolean update() {
        // Phases alternate between render() and update(): 20 fade-in (render), 2 hold (update), 22
        // fade-out (render), 6 finish (update).
        if (phase == 2) {
            try {
                final long SPLASH_DELAY_MS = 1500L;
                // Sleeping here blocks the calling thread for the whole hold.
                Thread.sleep(SPLASH_DELAY_MS);
            } catch (InterruptedException e) {
            }
            phase = 22;
        } else if (phase == 6) {
            status = 2;
            finish();
        }
        return false;
    }

    /**
     * Renders the current phase. Phases 20 (fade in) and 22 (fade out)
     * use pixel buffer blending. Renders the overlay scene instead if set.
     *
     * @param g the graphics context to render to
     * @return false
     */
    public boolean render(Graphics g) {
        // When an overlay is set, the phase never advances, because only this branch's switch
        // changes it.
        if (overlay != null) {
            overlay.render(g);
        } else {
            switch (phase) {
                case 20:
                    // The fade loops repaint synchronously, so render() returns only after the
                    // whole fade.
                    fadeIn(g, 17);
                    phase = 2;
                    break;
                case 22:
                    fadeOut(g, 10);
                    phase = 6;
                    break;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Draws the splash background (near-white rectangle with logo)
     * and advances the logo animation.
     *
     * @param g the graphics context to render to
     */
    private void drawBackground(Graphics g) {
        g.setColor(250, 250, 250);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        logoSprite.paint(g);
        logoSprite.nextFrame();
    }

    /**
     * Fades to white by drawing increasingly opaque white rectangles
     * over the scene. Renders in 16x16 pixel blocks.
     *
     * @param g the graphics context to render to
     * @param frameCount the number of fade steps
     */
    private void fadeOut(Graphics g, int frameCount) {
        // Alpha starts at 0, so the first step draws fully transparent white.
        int pixel = 0xffffff;
        for (int frame = 0; frame < frameCount; frame++) {
            fillBuffer(g, pixelBuffer, pixel);
            GameScreen.instance.repaintNow();
            // raise the alpha byte, keep the white color
            pixel = ((pixel >> 24) + 255 / frameCount << 24) + 0xffffff;
        }
    }

    /**
     * Fades in from white by drawing increasingly transparent white
     * rectangles over the background.
     *
     * @param g the graphics context to render to
     * @param frameCount the number of fade steps
     */
    private void fadeIn(Graphics g, int frameCount) {
        // -1 is 0xFFFFFFFF, opaque white.
        int pixel = -1;
        for (int frame = 0; frame < frameCount; frame++) {
            drawBackground(g);
            fillBuffer(g, pixelBuffer, pixel);
            GameScreen.instance.repaintNow();
            // lower the alpha byte, keep the white color
            pixel = ((pixel >> 24) - 255 / frameCount << 24) + 0xffffff;
        }
    }

    /**
     * Fills a buffer with a solid pixel color and draws it
     * across the screen in 16x16 rectangles.
     *
     * @param g the graphics context to render to
     * @param buffer the pixel buffer to fill and draw
     * @param pixelColor the ARGB pixel color
     */
    private void fillBuffer(Graphics g, int[] buffer, int pixelColor) {
        short sw = context.width, sh = context.height;
        final int BLOCK_SIZE = 16;
        // The buffer is refilled only when the color changes, because every element holds the same
        // value.
        if (buffer[0] != pixelColor) {
            for (int i = buffer.length - 1; i >= 0; i--) {
                buffer[i] = pixelColor;
            }
        }
        // Tiles start every 16 px up to the screen size, so the last row and column may extend
        // past the edge.
        for (int y = 0; y < sh; y += BLOCK_SIZE) {
            for (int x = 0; x < sw; x += BLOCK_SIZE) {
                // processAlpha is true, so the buffer's alpha byte blends white over what is
                // already drawn.
                g.drawRGB(buffer, 0, BLOCK_SIZE, x, y, BLOCK_SIZE, BLOCK_SIZE, true);
            }
        }
    }

    /** Marks the splash as finished and stops the sound. */
    private void finish() {
        finished = true;
        // The status is set to 2 in update() before this runs, so getStatus() reports completion
        // along with isFinished().
        sound.stop();
    }

    /** @return true if the splash screen is complete */
    public boolean isFinished() {
        return finished;
    }

    /** @return the completion status code */
    public byte getStatus() {
        return status;
    }

    /**
     * Handles incoming action events.
     * Actions 10 and 11 re-apply the current volume to the sound.
     *
     * @param actionCode the action code
     */
    @Override
    public void onAction(int actionCode) {
        switch (actionCode) {
            case 10:
            case 11:
                // Both action codes only re-read context.volume, so the sound follows volume
                // changes made while the splash runs.
                sound.setVolume(context.volume);
                break;
        }
    }
}
