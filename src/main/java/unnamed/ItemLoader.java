package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Loads and holds drawable items from binary data, choosing each item's class by a type byte.
 */
public final class ItemLoader {

    /** Loaded drawable items indexed by sequence. */
    public Drawable[] items;

    /** Map x as set by {@link #setMapX(int)}. */
    public short mapX;

    /**
     * Initialises an empty loader with zero map x.
     */
    public ItemLoader() {
        // mapX is independent of the items array; setMapX and allocate are separate calls.
        this.mapX = 0;
        return;
    }

    /**
     * Allocates the internal array to the specified size.
     *
     * @param capacity number of item slots
     */
    public final void allocate(int capacity) {
        // allocate must be called before readItems, which reads exactly this many records.
        this.items = new Drawable[capacity];
        return;
    }

    /**
     * Sets the trigger's map x.
     *
     * @param x map x
     */
    public final void setMapX(int x) {
        // Values above 32767 wrap when cast to short.
        this.mapX = (short) x;
        return;
    }

    /**
     * Reads drawable items from the binary stream by type tag.
     *
     * @param stream data source containing item records
     */
    public final void readItems(DataInputStream stream) {
        Drawable item;
        try {
            // One type byte is read per slot; the class then reads its own fields from the same
            // stream.
            for (int itemIndex = 0; itemIndex < this.items.length; itemIndex++) {
                byte itemType;
                switch (itemType = stream.readByte()) {
                    case 10: {
                        item = new FadeEffect(stream);
                        this.items[itemIndex] = item;
                        break;
                    }

                    case 14: {
                        item = new MarkerItem(stream);
                        this.items[itemIndex] = item;
                        break;
                    }

                    case 3: {
                        item = new ToggleItem(stream);
                        this.items[itemIndex] = item;
                        break;
                    }

                    case 13: {
                        item = new HitZone(stream);
                        this.items[itemIndex] = item;
                        break;
                    }

                    case 12: {
                        item = new TextItem(stream);
                        this.items[itemIndex] = item;
                        break;
                    }

                    // Types 5, 6 and 8 carry no payload; only the type byte is consumed.
                    case 5: {
                        item = new LayerReset();
                        this.items[itemIndex] = item;
                        break;
                    }

                    case 6: {
                        item = new EmptyLayer();
                        this.items[itemIndex] = item;
                        break;
                    }

                    case 7: {
                        item = new SoundItem(stream);
                        this.items[itemIndex] = item;
                        break;
                    }

                    case 4: {
                        item = new MapItem(stream);
                        this.items[itemIndex] = item;
                        break;
                    }

                    case 9: {
                        item = new EffectItem(stream);
                        this.items[itemIndex] = item;
                        break;
                    }

                    case 1: {
                        item = new ShapeItem(stream);
                        this.items[itemIndex] = item;
                        break;
                    }

                    case 8: {
                        item = new BlankPaintable();
                        this.items[itemIndex] = item;
                        break;
                    }

                    default: {
                        // An unknown type leaves the slot null and reads no payload, so any
                        // payload bytes of that record are taken as the next type byte.
                        continue;
                    }
                }
            }
        } catch (IOException ioError) {
            // On a read failure the remaining slots stay null.
            ioError.printStackTrace();
        }
        return;
    }
}
