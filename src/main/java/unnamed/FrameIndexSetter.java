/*
 * Reads one short at construction, or keeps 0 if the read fails. apply moves a racer, active or
 * sprite entity to that frame and zeroes its subFrame so the frame plays from its start; other
 * entity kinds are untouched.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The short read from the stream becomes the frame index.
 */
public final class FrameIndexSetter {

    public short frameIndex;

    public FrameIndexSetter(DataInputStream in) {
        frameIndex = 0;
        load(in);
    }

    private void load(DataInputStream in) {
        try {
            frameIndex = in.readShort();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void apply(Entity target) {
        if (target instanceof Racer) {
            ((Racer) target).frameIndex = frameIndex;
            ((Racer) target).subFrame = 0;
        } else if (target instanceof ActiveEntity) {
            ((ActiveEntity) target).frameIndex = frameIndex;
            ((ActiveEntity) target).subFrame = 0;
        } else if (target instanceof SpriteEntity) {
            ((SpriteEntity) target).frameIndex = frameIndex;
            ((SpriteEntity) target).subFrame = 0;
        }
    }
}
