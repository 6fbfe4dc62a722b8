/*
 * Stores a box size as shorts and tests whether two boxes, each placed at a given point, overlap.
 * The setters truncate ints to 16 bits, and the overlap test reads only width and height, never
 * left or top.
 */
package unnamed;

public final class Hitbox {

    public short left = 0;
    public short top = 0;
    public short width = 0;
    public short height = 0;
    /**
     * Scratch offsets that every call shares, held in static fields rather than locals.
     */
    private static short tempDx = 0;
    private static short tempDy = 0;

    public Hitbox() {
    }

    public final void set(int l, int t, int w, int h) {
        left = (short) l;
        top = (short) t;
        width = (short) w;
        height = (short) h;
    }

    public final void setLeft(int value) {
        left = (short) value;
    }

    public final void setTop(int value) {
        top = (short) value;
    }

    public final void setWidth(int value) {
        width = (short) value;
    }

    public final void setHeight(int value) {
        height = (short) value;
    }

    /**
     * The first box sits at (rect1X, rect1Y) and the second at (rect2X, rect2Y), and boxes whose
     * edges just touch count as overlapping. Example: r1 at (10, 0) and r2 of width 10 at (0, 0)
     * give an x offset of 10, which is not more than 10, and a y offset of 0, so the call returns
     * true.
     */
    public static boolean overlaps(int rect1X, int rect1Y, Hitbox r1, int rect2X, int rect2Y, Hitbox r2) {
        return overlapsBox(rect1X, rect1Y, r1, rect2X, rect2Y, r2.width, r2.height);
    }

    // Checks the offset between the two points against the extent of whichever box lies on that side.
    private static boolean overlapsBox(int x, int y, Hitbox hitbox, int width, int height, int boxWidth, int boxHeight) {
        tempDx = (short) (x - width);
        tempDy = (short) (y - height);
        if (tempDx >= 0) {
            if (tempDy >= 0) {
                if (tempDx <= boxWidth && tempDy <= boxHeight) {
                    return true;
                }
                return false;
            }
            if (tempDx <= boxWidth && -tempDy <= hitbox.height) {
                return true;
            }
            return false;
        }
        if (tempDy >= 0) {
            if (-tempDx <= hitbox.width && tempDy <= boxHeight) {
                return true;
            }
            return false;
        }
        if (-tempDx <= hitbox.width && -tempDy <= hitbox.height) {
            return true;
        }
        return false;
    }
}
