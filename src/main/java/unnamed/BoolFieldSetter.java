/*
 * Reads one byte as a flag, nonzero meaning true, and applyFlag copies it into a Racer's locked
 * field; a failed read leaves the flag false.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class BoolFieldSetter {
    public boolean flag = false;

    public BoolFieldSetter(DataInputStream stream) {
        this.readFields(stream);
    }

    private void readFields(DataInputStream stream) {
        try {
            byte value;
            if ((value = stream.readByte()) == 0) {
                this.flag = false;
            } else {
                this.flag = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Only Racer targets are affected; this sets their locked field.
     */
    public final void applyFlag(Entity state) {
        if (state instanceof Racer) {
            ((Racer)state).locked = this.flag;
        }

    }
}
