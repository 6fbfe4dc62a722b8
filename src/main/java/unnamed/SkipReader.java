/*
 * Consumes one byte and four shorts, nine bytes in all, and keeps nothing, so the stream moves
 * past that record.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class SkipReader {

    public SkipReader(DataInputStream in) {
        load(in);
    }

    private void load(DataInputStream in) {
        try {
            in.readByte();
            in.readShort();
            in.readShort();
            in.readShort();
            in.readShort();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
