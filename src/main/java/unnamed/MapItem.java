package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Level item type 4. Its record carries no field the game reads, so only the type byte is
 * consumed and the item draws nothing.
 */
public final class MapItem extends Drawable {
    /**
     * Reads nothing, so the stream stays at the next record.
     */
    public MapItem(DataInputStream stream) {
    }

    public final void paint(Graphics g, int x, int y) {
    }
}
