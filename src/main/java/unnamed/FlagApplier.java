package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class FlagApplier {
    public boolean enabled = true;

    public FlagApplier(DataInputStream stream) {
        this.readFields(stream);
    }

    /**
     * Any nonzero byte reads as true. If the read fails, enabled keeps its default of true.
     */
    private void readFields(DataInputStream stream) {
        try {
            if (stream.readByte() == 0) {
                this.enabled = false;
            } else {
                this.enabled = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Racer is checked first, then ActiveEntity, then SpriteEntity, so only the first matching
     * type is changed. Any other state is ignored.
     */
    public final void applyEnabled(Entity state) {
        if (state instanceof Racer) {
            ((Racer)state).setFacing(this.enabled);
        } else if (state instanceof ActiveEntity) {
            ((ActiveEntity)state).setVisible(this.enabled);
        } else if (state instanceof SpriteEntity) {
            ((SpriteEntity)state).setSelected(this.enabled);
        }

    }
}
