/*
 * Loads cell animations, arranges them in a row and turns a scroll amount into a draw offset.
 * setLayout derives the visible cell count, the total span and the clamp range
 * lowerBound..upperBound. advanceLinear moves straight to the clamped target, while scroll eases
 * toward it in eighths of a pixel. Both then split the position into firstIndex, the first cell to
 * draw, and pos, the pixel offset inside it, which paint uses to draw visibleCount cells.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A horizontal strip of equal-width cells scrolled across a 240-pixel width. Call setNames and
 * setCount before setLayout, because setLayout divides by frameWidth and reads cells.length.
 */
public final class TileLayer {
    private Animation[] frames;
    private FrameRenderer[] cells;
    public short frameWidth = 0;
    public short frameHeight = 0;
    public short visibleCount = 0;
    public short totalSpan = 0;
    public short viewSize = 0;
    private boolean clampMin = false;
    public short minPos = 0;
    private boolean clampMax = false;
    public short maxPos = 0;
    private short baseOffset = 0;
    private short lowerBound = 0;
    private short upperBound = 0;
    private short anchor = 0;
    public short firstIndex = 0;
    public byte speedNum = 0;
    public byte easing = 0;
    public short marginX = 0;
    /**
     * Position before it is reduced to one cell width.
     */
    public short shownPos = 0;
    /**
     * Pixel offset used by paint; it is 0 or below once reduced into one cell width.
     */
    private short pos = 0;
    private short lastPos = 0;
    /**
     * Unreduced position: plain pixels after advanceLinear, eighths of a pixel after scroll.
     */
    private short rawPos = 0;
    public byte speedDen = 0;
    public short xLoc = 0;
    public short wrapCount = 0;
    public short offsetY = 0;

    public TileLayer(int viewSize) {
        this.viewSize = (short)viewSize;
    }

    public final void setNames(String[] names) {
        try {
            this.frames = new Animation[names.length];

            for(int index = 0; index < names.length; ++index) {
                DataInputStream stream = new DataInputStream(GameCanvas2.openResource(this.getClass(), "/file/newsprite/" + names[index]));
                this.frames[index] = new Animation(stream, "/file/newsprite/");
                stream.close();
            }

            // The frame size comes from the first animation, so all cells are taken to share it.
            // An empty names array fails here and leaves frameWidth 0, which setLayout divides by.
            this.frameWidth = (short)this.frames[0].width;
            this.frameHeight = (short)this.frames[0].height;
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void setCount(int count) {
        this.cells = new FrameRenderer[count];
    }

    public final void setItem(int index, int frameIndex, byte[] cellFrames) {
        // setNames and setCount must come first; paint needs every cell it reads to be set.
        this.cells[index] = new FrameRenderer();
        this.cells[index].animation = this.frames[frameIndex];
        this.cells[index].frames = cellFrames;
    }

    public final void setLayout(int upper, int anchorValue, int speedNumValue, int speedDenValue, int easingValue, int ignored, int margin, int x) {
        this.upperBound = (short)upper;
        this.anchor = (short)anchorValue;
        this.speedNum = (byte)speedNumValue;
        if (this.speedNum == 0) {
            this.speedNum = 1;
        }

        this.speedDen = (byte)speedDenValue;
        if (this.speedDen == 0) {
            this.speedDen = 1;
        }

        this.easing = (byte)easingValue;
        this.marginX = (short)margin;
        this.xLoc = (short)x;
        // One extra cell covers the partly shown cells at both edges: frameWidth 64 gives 240 / 64
        // + 1 = 4.
        this.visibleCount = (short)(240 / this.frameWidth + 1);
        this.totalSpan = (short)(this.cells.length * this.frameWidth);
        // Subtraction binds before the shift: frameWidth 64 and margin 0 give 176 >> 1 = 88.
        this.baseOffset = (short)((240 - this.frameWidth >> 1) + this.marginX);
        // With upper 0 and 10 cells of 64 pixels, lowerBound is 240 - 0 - 640 = -400, where the
        // last cell's right edge meets the right side of the 240-pixel width.
        this.lowerBound = (short)(240 - this.upperBound - this.totalSpan);
        this.shownPos = 0;
        this.pos = 0;
        this.rawPos = 0;
        this.wrapCount = 0;
        this.offsetY = 0;
        this.firstIndex = 0;
    }

    public final void setVisibleCount(int count) {
        this.visibleCount = (short)count;
    }

    public final void setX(int amount) {
        // The shift by 4 scales by speedNum/16: lowerBound -400 with speedNum 8 becomes -200
        // before amount is added.
        this.lowerBound = (short)(this.lowerBound * this.speedNum >> 4);
        this.lowerBound = (short)(this.lowerBound + amount);
    }

    public final void setClampMin(boolean enabled) {
        this.clampMin = enabled;
        if (this.clampMin) {
            // The limit is copied from rawPos, so it is in the units of whichever mode last moved
            // the layer; setClampMax works the same way.
            this.minPos = this.rawPos;
        }

    }

    public final void setClampMax(boolean enabled) {
        this.clampMax = enabled;
        if (this.clampMax) {
            this.maxPos = this.rawPos;
        }

    }

    public final void setCentered(boolean centered) {
        this.baseOffset = centered ? (short)(240 - this.frameWidth >> 1) : (short)((240 - this.frameWidth >> 1) + this.marginX);
    }
    private int computeTarget(int amount) {
        // Moves speedNum/16 pixels per unit of amount: base 88, amount 320 and speedNum 16 give 88
        // - 320 = -232, which is then clamped to lowerBound..upperBound.
        short target = (short)(this.baseOffset - (short)(amount * this.speedNum >> 4));
        short clamped = (short)Math.max(Math.min(target, this.upperBound), this.lowerBound);
        return clamped;
    }

    private int applyLinear(int amount) {
        // Unlike scroll, rawPos takes the clamped target at once.
        this.rawPos = (short)this.computeTarget(amount);
        if (this.clampMin && this.rawPos < this.minPos) {
            this.rawPos = this.minPos;
        }

        if (this.clampMax && this.rawPos > this.maxPos) {
            this.rawPos = this.maxPos;
        }

        this.pos = this.rawPos;
        this.shownPos = this.pos;
        // Java's remainder keeps the dividend's sign: pos -232 with frameWidth 64 gives firstIndex
        // 3 and pos -40, so cells 3 to 6 are drawn from 40 pixels left of x. A positive pos keeps
        // the earlier firstIndex and shifts the row right.
        if (this.pos <= 0) {
            this.firstIndex = (short)(Math.abs(this.pos) / this.frameWidth);
            // Near the end, firstIndex is held so that the last visibleCount cells are drawn, and
            // pos loses one more cell width to match.
            if (this.firstIndex + this.visibleCount > this.cells.length) {
                this.firstIndex = (short)(this.cells.length - this.visibleCount);
                this.pos %= this.frameWidth;
                this.pos -= this.frameWidth;
            } else {
                this.pos %= this.frameWidth;
            }
        }

        return this.pos;
    }

    private int applyEased(int amount) {
        // позиция хранится с 3 дробными битами
        int target = this.computeTarget(amount) << 3;
        // Each call covers part of the gap: rawPos 0, target -1856 and easing 2 give a step of
        // -464, so pos becomes -58.
        this.rawPos += easeDelta(this.rawPos, target, this.easing);
        if (this.clampMin && this.rawPos < this.minPos) {
            this.rawPos = this.minPos;
        }

        if (this.clampMax && this.rawPos > this.maxPos) {
            this.rawPos = this.maxPos;
        }

        // Shifting by 3 drops the fractional bits.
        this.pos = (short)(this.rawPos >> 3);
        this.shownPos = this.pos;
        if (this.pos <= 0) {
            this.firstIndex = (short)(Math.abs(this.pos) / this.frameWidth);
            if (this.firstIndex + this.visibleCount > this.cells.length) {
                this.firstIndex = (short)(this.cells.length - this.visibleCount);
                this.pos %= this.frameWidth;
                this.pos -= this.frameWidth;
            } else {
                this.pos %= this.frameWidth;
            }
        }

        return this.pos;
    }

    public final boolean isMoving() {
        // Consumes the change: a second call with no movement since the first returns false.
        if (this.lastPos != this.pos) {
            this.lastPos = this.pos;
            return true;
        } else {
            return false;
        }
    }
    public final void setY(int y) {
        this.offsetY = (short)y;
    }
    public final void advanceLinear(int amount) {
        this.applyLinear(amount);
    }
    public final void scroll(int amount) {
        this.applyEased(amount);
    }

    public final void paint(Graphics graphics, int x, int y) {
        short drawX = (short)(x + this.pos);

        for(int index = 0; index < this.visibleCount; ++index) {
            // Reads cells firstIndex through firstIndex + visibleCount - 1, so all of them must be
            // set.
            this.cells[index + this.firstIndex].drawFrame(graphics, drawX, y + this.offsetY);
            drawX += this.frameWidth;
        }

    }

    private static short easeDelta(int current, int target, int shift) {
        int diff;
        if ((diff = target - current) == 0) {
            return 0;
        } else if (Math.abs(diff) < 3) {
            // Gaps under 3 move by one unit so the target is still reached; easing 0 covers the
            // whole gap in one call.
            return diff > 0 ? (short)1 : (short)-1;
        } else {
            return (short)(diff >> shift);
        }
    }
}
