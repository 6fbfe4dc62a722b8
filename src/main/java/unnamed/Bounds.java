package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Rectangular bounding box applied to an entity's collision box.
 * Stores left, top, width, and height as shorts.
 */
public final class Bounds {

    /** Left edge coordinate. */
    public short left = 0;
    /** Top edge coordinate. */
    public short top = 0;
    /** Width of the bounding rectangle. */
    public short width = 0;
    /** Height of the bounding rectangle. */
    public short height = 0;

    /**
     * Creates bounds and reads values from the data stream.
     *
     * @param stream the data stream to read from
     */
    public Bounds(DataInputStream stream) {
        readFrom(stream);
    }

    /**
     * Reads the four bound values from the data stream.
     *
     * @param stream the data stream to read from
     */
    private void readFrom(DataInputStream stream) {
        // The stream order is left, top, width, height, each a signed 16-bit value.
        try {
            left = stream.readShort();
            top = stream.readShort();
            width = stream.readShort();
            height = stream.readShort();
        } catch (IOException e) {
            // If a read fails, the remaining fields keep 0, so a partial read gives zero width or
            // height.
            e.printStackTrace();
        }
    }

    /**
     * Applies these bounds to the target entity's collision box.
     * Only applied to Racer, ActiveEntity, or SpriteEntity instances.
     *
     * @param target the entity to apply bounds to
     */
    public final void applyBounds(Entity target) {
        // Other entity types keep their collision box unchanged.
        if (target instanceof Racer
                || target instanceof ActiveEntity
                || target instanceof SpriteEntity) {
            // The fields are copied one at a time. Later changes to this Bounds do not affect a
            // box it was applied to earlier.
            target.collisionBox.setLeft(left);
            target.collisionBox.setTop(top);
            target.collisionBox.setWidth(width);
            target.collisionBox.setHeight(height);
        }
    }
}
