/*
 * Reads one modified-UTF-8 string from the stream and discards it, only moving past that field.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class TextLoader {

    public TextLoader(DataInputStream in) {
        load(in);
    }

    private void load(DataInputStream in) {
        try {
            in.readUTF();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
