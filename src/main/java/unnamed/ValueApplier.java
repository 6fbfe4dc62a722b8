/*
 * Reads one byte at construction. apply acts only on a racer whose steering targetY is above its
 * limit: it sets the frame index to that byte and zeroes subFrame. Example: targetY 5 with limit 5
 * changes nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ValueApplier {

    public byte value;

    public ValueApplier(DataInputStream in) {
        value = 0;
        load(in);
    }

    private void load(DataInputStream in) {
        try {
            value = in.readByte();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void apply(Entity target, ActionContext ctx) {
        if (!(target instanceof Racer)) {
            return;
        }
        applyToActor((Racer) target);
    }

    private void applyToActor(Racer actor) {
        Steering state = actor.getSteering();
        if (state.targetY <= state.limit) {
            return;
        }
        actor.frameIndex = (short) value;
        actor.subFrame = 0;
    }
}
