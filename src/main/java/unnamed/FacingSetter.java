/*
 * Reads one stream byte as a facing direction and passes it to setFacing on a Racer, ActiveEntity
 * or SpriteEntity. The type checks run in that order, so an entity matching several gets only the
 * first call, and other entities are untouched.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class FacingSetter {
    public boolean facingRight = true;

    public FacingSetter(DataInputStream stream) {
        this.readFields(stream);
    }

    /**
     * Any nonzero byte reads as true. If the read fails, facingRight keeps its default of true.
     */
    private void readFields(DataInputStream stream) {
        try {
            if (stream.readByte() == 0) {
                this.facingRight = false;
            } else {
                this.facingRight = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final void applyFacing(Entity state) {
        if (state instanceof Racer) {
            ((Racer)state).setFacing(this.facingRight);
        } else if (state instanceof ActiveEntity) {
            ((ActiveEntity)state).setFacing(this.facingRight);
        } else if (state instanceof SpriteEntity) {
            ((SpriteEntity)state).setFacing(this.facingRight);
        }

    }
}
