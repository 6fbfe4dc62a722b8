/*
 * Holds one signed byte read from the stream at construction; it stays 0 if the read fails.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class IndexHolder {

    public byte index;

    public IndexHolder(DataInputStream in) {
        index = 0;
        load(in);
    }

    private void load(DataInputStream in) {
        try {
            index = in.readByte();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
