/*
 * Reads four shorts in the order x, y, width, height, describing a region of a sheet image that
 * Sprite2 passes to drawRegion; a failed read leaves the remaining fields at 0.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class SourceRect {

    public short srcX;
    public short srcY;
    public short width;
    public short height;

    public SourceRect(DataInputStream in) {
        load(in);
    }

    private void load(DataInputStream in) {
        try {
            srcX = in.readShort();
            srcY = in.readShort();
            width = in.readShort();
            height = in.readShort();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
