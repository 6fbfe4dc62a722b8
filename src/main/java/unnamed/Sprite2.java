/*
 * Draws one image region as part of an animation frame. Each record holds a sheet index, a region
 * index and a transform byte. draw looks up the sheet in the animation's images and the rectangle
 * in that sheet's frames, places the region relative to the given point and skips it when it lies
 * outside the clip. It then draws the region with its own transform composed with the animation's
 * flip. A negative sheet index marks a record that draws nothing.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class Sprite2 {

    public byte imageIndex;
    public short regionIndex;
    public byte transform;

    public Sprite2(DataInputStream in) {
        load(in);
    }

    /**
     * The byte, short, byte order must match the data; on any exception the fields keep what was
     * already read and the rest stay 0.
     */
    private void load(DataInputStream in) {
        try {
            imageIndex = in.readByte();
            regionIndex = in.readShort();
            transform = in.readByte();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * x and y are the frame origin, xOffset and yOffset place this region within it, and flipMode
     * is a drawRegion transform applied to the whole animation. Only mode 2 moves the region;
     * every other mode only changes how it is drawn.
     */
    public final void draw(Graphics g, Animation anim, int x, int y, int xOffset, int yOffset, int flipMode) {
        if (imageIndex < 0) {
            return;
        }

        SpriteSheet sh = anim.images[imageIndex];
        SourceRect rect = sh.frames[regionIndex];

        // Under flip mode 2 the x offset is mirrored across the frame width; transforms 4 to 7
        // swap width and height, so the region's height is the drawn width. Example: width
        // 40, offset 5, width 10 gives 25.
        int drawX = flipMode == 2 ? ((transform != 4 && transform != 7 && transform != 6 && transform != 5) ? (anim.width - xOffset - rect.width) : (anim.width - xOffset - rect.height)) : xOffset;
        int finalX = x + drawX;
        int finalY = y + yOffset;

        if (isVisible(g, finalX, finalY, rect.width, rect.height)) {
            // MIDP treats anchor 0 as top-left, so (finalX, finalY) is the upper-left corner of
            // the region after its transform.
            g.drawRegion(sh.getImage(), rect.srcX, rect.srcY, rect.width, rect.height, combineTransform(transform, flipMode), finalX, finalY, 0);
        }
    }

    // Composes the region's own transform with the animation's flip transform.
    private static int combineTransform(int spriteTransform, int animFlip) {
        // A lookup over every pair of the eight MIDP transform values. A sprite transform of 0
        // passes the flip through unchanged, and a flip of 0 keeps the sprite transform. An
        // out-of-range sprite transform, or an out-of-range flip with a non-zero sprite transform,
        // gives 0.
        switch (spriteTransform) {
            case 0:
                return animFlip;
            case 1:
                // Example: transform 1 under flip 2 gives 3, and under flip 1 it gives 0, because
                // applying that transform twice undoes it.
                switch (animFlip) {
                    case 0:
                        return spriteTransform;
                    case 1:
                        return 0;
                    case 2:
                        return 3;
                    case 3:
                        return 2;
                    case 4:
                        return 5;
                    case 5:
                        return 4;
                    case 6:
                        return 7;
                    case 7:
                        return 6;
                    default:
                        return 0;
                }
            case 2:
                switch (animFlip) {
                    case 0:
                        return spriteTransform;
                    case 1:
                        return 3;
                    case 2:
                        return 0;
                    case 3:
                        return 1;
                    case 4:
                        return 6;
                    case 5:
                        return 7;
                    case 6:
                        return 4;
                    case 7:
                        return 5;
                    default:
                        return 0;
                }
            case 3:
                switch (animFlip) {
                    case 0:
                        return spriteTransform;
                    case 1:
                        return 2;
                    case 2:
                        return 1;
                    case 3:
                        return 0;
                    case 4:
                        return 7;
                    case 5:
                        return 6;
                    case 6:
                        return 5;
                    case 7:
                        return 4;
                    default:
                        return 0;
                }
            // From 4 up, the sprite transform swaps the region's axes. Flips 1 to 3 therefore map
            // to other axis-swapping values 4 to 7, while flips 4 to 7 map back to 0 to 3.
            case 4:
                switch (animFlip) {
                    case 0:
                        return spriteTransform;
                    case 1:
                        return 6;
                    case 2:
                        return 5;
                    case 3:
                        return 7;
                    case 4:
                        return 0;
                    case 5:
                        return 2;
                    case 6:
                        return 1;
                    case 7:
                        return 3;
                    default:
                        return 0;
                }
            case 5:
                switch (animFlip) {
                    case 0:
                        return spriteTransform;
                    case 1:
                        return 7;
                    case 2:
                        return 4;
                    case 3:
                        return 6;
                    case 4:
                        return 1;
                    case 5:
                        return 3;
                    case 6:
                        return 0;
                    case 7:
                        return 2;
                    default:
                        return 0;
                }
            case 6:
                switch (animFlip) {
                    case 0:
                        return spriteTransform;
                    case 1:
                        return 4;
                    case 2:
                        return 7;
                    case 3:
                        return 5;
                    case 4:
                        return 2;
                    case 5:
                        return 0;
                    case 6:
                        return 3;
                    case 7:
                        return 1;
                    default:
                        return 0;
                }
            case 7:
                switch (animFlip) {
                    case 0:
                        return spriteTransform;
                    case 1:
                        return 5;
                    case 2:
                        return 6;
                    case 3:
                        return 4;
                    case 4:
                        return 3;
                    case 5:
                        return 1;
                    case 6:
                        return 2;
                    case 7:
                        return 0;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    /**
     * True unless the region lies clearly outside the clip. drawX must be at least clipX minus
     * width and below clipX plus the clip width, and drawY is tested the same way with height.
     * Example: a clip at x 0 with width 240 and a region width of 30 accept x from -30 to 239.
     */
    private static boolean isVisible(Graphics g, int drawX, int drawY, int width, int height) {
        return drawX >= g.getClipX() - width && drawX < g.getClipX() + g.getClipWidth()
                && drawY >= g.getClipY() - height && drawY < g.getClipY() + g.getClipHeight();
    }
}
