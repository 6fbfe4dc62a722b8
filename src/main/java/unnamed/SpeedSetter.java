package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Despite its name, the short read from the stream becomes the frame index.
 */
public final class SpeedSetter {

    public short speed;

    public SpeedSetter(DataInputStream in) {
        speed = 0;
        load(in);
    }

    private void load(DataInputStream in) {
        try {
            speed = in.readShort();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void apply(Entity target) {
        // Each entity kind jumps to the given frame with subFrame reset to 0; other kinds are
        // untouched.
        if (target instanceof Racer) {
            ((Racer) target).frameIndex = speed;
            ((Racer) target).subFrame = 0;
        } else if (target instanceof ActiveEntity) {
            ((ActiveEntity) target).frameIndex = speed;
            ((ActiveEntity) target).subFrame = 0;
        } else if (target instanceof SpriteEntity) {
            ((SpriteEntity) target).frameIndex = speed;
            ((SpriteEntity) target).subFrame = 0;
        }
    }
}
