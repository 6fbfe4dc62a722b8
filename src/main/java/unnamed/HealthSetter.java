package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Sets health from a short read from the stream on actor, active and sprite entities; other kinds
 * are untouched.
 */
public final class HealthSetter {

    public short health;

    public HealthSetter(DataInputStream in) {
        health = 0;
        load(in);
    }

    private void load(DataInputStream in) {
        try {
            health = in.readShort();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void apply(Entity target) {
        if (target instanceof Racer) {
            ((Racer) target).health = health;
        } else if (target instanceof ActiveEntity) {
            ((ActiveEntity) target).health = health;
        } else if (target instanceof SpriteEntity) {
            ((SpriteEntity) target).health = health;
        }
    }
}
