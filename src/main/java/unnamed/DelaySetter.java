/*
 * Holds one short read from the stream at construction, or 0 if the read fails. apply copies it
 * into the delay field of a racer, active or sprite entity; other entity kinds are left unchanged.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class DelaySetter {

    public short value;

    public DelaySetter(DataInputStream in) {
        value = 0;
        load(in);
    }

    private void load(DataInputStream in) {
        try {
            value = in.readShort();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void apply(Entity target) {
        if (target instanceof Racer) {
            ((Racer) target).delay = value;
        } else if (target instanceof ActiveEntity) {
            ((ActiveEntity) target).delay = value;
        } else if (target instanceof SpriteEntity) {
            ((SpriteEntity) target).delay = value;
        }
    }
}
