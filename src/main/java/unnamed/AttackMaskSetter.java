package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Sets the attack mask from a short read from the stream on actor, active and sprite entities; other kinds
 * are untouched.
 */
public final class AttackMaskSetter {

    public short attackMask;

    /**
     * Reads exactly one short; on an IOException attackMask stays 0, and apply still writes that
     * 0.
     */
    public AttackMaskSetter(DataInputStream in) {
        attackMask = 0;
        load(in);
    }

    private void load(DataInputStream in) {
        try {
            attackMask = in.readShort();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void apply(Entity target) {
        // Racer is tested first, so only the first matching type gets the mask.
        if (target instanceof Racer) {
            ((Racer) target).attackMask = attackMask;
        } else if (target instanceof ActiveEntity) {
            ((ActiveEntity) target).attackMask = attackMask;
        } else if (target instanceof SpriteEntity) {
            ((SpriteEntity) target).attackMask = attackMask;
        }
    }
}
