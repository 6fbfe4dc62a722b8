package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawable item that renders a fade-in/fade-out effect over the game screen.
 */
public final class FadeEffect extends Drawable {

    /** Region of the screen affected by this effect. */
    private ActionContext region;

    /** Background image used for the fade effect. */
    private Image image;

    /** Scratch buffer for per-tile alpha compositing. */
    private int[] buffer;

    /** RGB colour of the overlay; the alpha byte is added per step. */
    private int overlayColor;

    /** Effect mode: 0 = overlay fades away over the image, 1 = overlay fades in. */
    private byte mode;

    /**
     * Initialises the item and reads fade parameters from the stream.
     *
     * @param stream data source
     */
    public FadeEffect(DataInputStream stream) {
        this.overlayColor = 0;
        this.mode = 0;
        this.readFields(stream);
        // 256 ints is exactly one 16x16 tile of pixels, the size fillTiles draws with drawRGB.
        this.buffer = new int[256];
    }

    /**
     * Parses the fade mode and overlay colour from the binary stream.
     *
     * @param stream data source
     */
    private void readFields(DataInputStream stream) {
        try {
            this.mode = stream.readByte();
            // Read as a full int but used as an RGB base; the step arithmetic adds alpha in the
            // top byte, so a non-zero top byte here would distort every step.
            this.overlayColor = stream.readInt();

        } catch (IOException ioError) {
            ioError.printStackTrace();
        }
        return;
    }

    /**
     * Renders the fade effect based on the current mode.
     *
     * @param g graphics context
     * @param xOffset x offset
     * @param yOffset y offset
     */
    public final void paint(Graphics g, int xOffset, int yOffset) {
        switch (this.mode) {
            case 0: {
                this.fadeOut(g, 10, xOffset, yOffset);
                break;
            }

            case 1: {
                this.fadeIn(g, 10);
                break;
            }

            default: {
                // Unknown modes return before the played flag is set.
                return;
            }
        }

        super.played = true;
    }

    /**
     * Fades the overlay in from fully transparent, one step per repaint.
     *
     * @param g graphics context
     * @param stepCount number of intermediate steps
     */
    private void fadeIn(Graphics g, int stepCount) {
        // Starts at alpha 0, fully transparent.
        int currentAlpha = 0 + this.overlayColor;
        for (int stepIndex = 0; stepIndex < stepCount; stepIndex++) {
            this.fillTiles(g, this.buffer, currentAlpha);
            // Each step is pushed to the screen at once so the whole fade happens inside this
            // call.
            GameScreen.instance.repaintNow();
            // Alpha rises by 255/10 = 25 per step, reaching 225 on the last drawn step, never
            // fully opaque.
            currentAlpha = ((currentAlpha >> 0x18) + 255 / stepCount << 0x18) + this.overlayColor;
        }
    }

    /**
     * Fades the overlay out from fully opaque while redrawing the background image.
     *
     * @param g graphics context
     * @param stepCount number of fade steps
     * @param xOffset x position to draw the image
     * @param yOffset y position to draw the image
     */
    private void fadeOut(Graphics g, int stepCount, int xOffset, int yOffset) {
        // Alpha byte 0xFF: the overlay starts fully opaque.
        int currentAlpha = -0x1000000 + this.overlayColor;
        for (int stepIndex = 0; stepIndex < stepCount; stepIndex++) {
            // The image is redrawn each step so the translucent overlay composites over a clean
            // background and does not pile up.
            g.drawImage(this.image, xOffset, yOffset, 0x14);
            this.fillTiles(g, this.buffer, currentAlpha);
            GameScreen.instance.repaintNow();
            // The arithmetic shift of 0xFF gives -1, so the alpha goes -1, -26, ..., and its low
            // byte runs 255, 230, ..., 30, falling 25 per step.
            currentAlpha = ((currentAlpha >> 0x18) - 255 / stepCount << 0x18) + this.overlayColor;
        }
    }

    /**
     * Fills a pixel buffer with a solid ARGB color and draws tiles.
     *
     * @param g graphics context
     * @param pixelBuffer scratch pixel array
     * @param argbColor fill color including alpha
     */
    private void fillTiles(Graphics g, int[] pixelBuffer, int argbColor) {
        short regionWidth = this.region.width;
        short regionHeight = this.region.height;

        // Refilling only when the colour changes relies on every element matching element 0; a
        // buffer changed elsewhere would be skipped.
        if (pixelBuffer[0] != argbColor) {
            for (int pixelIndex = pixelBuffer.length - 1; pixelIndex >= 0; pixelIndex--) {
                pixelBuffer[pixelIndex] = argbColor;
            }
        }
        // Whole 16-pixel tiles are drawn, so a region whose size is not a multiple of 16 is
        // overdrawn up to 15 pixels on the right and bottom.
        for (int tileY = 0; tileY < regionHeight; tileY += 16) {
            for (int tileX = 0; tileX < regionWidth; tileX += 16) {
                g.drawRGB(pixelBuffer, 0, 16, tileX, tileY, 16, 16, true);
            }
        }
    }

    /**
     * Assigns the background image and targeting region for the fade.
     *
     * @param image background image
     * @param region screen region to fade
     */
    public final void setImage(Image image, ActionContext region) {
        // Must be called before paint, since fillTiles reads region and fadeOut draws image.
        this.region = region;
        this.image = image;
        this.done = true;
    }
}
