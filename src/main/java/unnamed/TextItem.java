package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Drawable item representing static text with position and size.
 */
public final class TextItem extends Drawable {

    /** Text content to render. */
    public String text;

    /** Width of the text bounding box in pixels. */
    public short width;

    /** Height of the text bounding box in pixels. */
    public short height;

    /**
     * Initialises the item and reads text fields from the stream.
     *
     * @param stream data source
     */
    public TextItem(DataInputStream stream) {
        // width and height keep their default 0 and text stays null if reading fails.
        this.readFields(stream);
    }

    /**
     * Parses text content, width, and height from the binary stream.
     *
     * @param stream data source
     */
    private void readFields(DataInputStream stream) {
        try {
            // Field order is text, width, height and must match the writer.
            this.text = stream.readUTF();
            this.width = stream.readShort();
            this.height = stream.readShort();
            return;
        } catch (IOException ioError) {
            ioError.printStackTrace();
        }
    }

    /**
     * No-op; this item draws nothing itself.
     *
     * @param g graphics context
     * @param xOffset x offset
     * @param yOffset y offset
     */
    public final void paint(Graphics g, int xOffset, int yOffset) {
    }
}
