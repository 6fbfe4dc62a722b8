/*
 * Reads one byte as a flag, nonzero meaning true, and copies it into a Racer's looping field;
 * other entities are ignored, and a failed read leaves the flag false.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ToggleFlag {
    public boolean active = false;

    public ToggleFlag(DataInputStream stream) {
        this.readFields(stream);
    }

    private void readFields(DataInputStream stream) {
        try {
            if (stream.readByte() == 0) {
                this.active = false;
            } else {
                this.active = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    public final void applyActive(Entity state) {
        if (state instanceof Racer) {
            ((Racer)state).looping = this.active;
        }

    }
}
