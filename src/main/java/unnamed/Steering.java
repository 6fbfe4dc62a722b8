/*
 * Mutable state for an entity's steering. Each setter stores an int into a narrower field by
 * casting, reset returns the run flags and progress counters to their starting values, and apply
 * copies the current target into the saved position.
 */
package unnamed;

public final class Steering {

    public boolean enabled = true;
    public boolean stopped = false;
    public short targetX = 0;
    public short targetY = 0;
    public short limit = 0;
    public byte speed = 6;
    public short counter = 0;
    public byte phase = 0;
    public byte step = 0;
    public short tick = 0;
    public byte increment = 0;
    public short progress = 0;
    public short savedX = 0;
    public short savedY = 0;

    public Steering() {
    }

    /**
     * Stopping also clears enabled; clearing stopped leaves enabled unchanged.
     */
    public final void setStopped(boolean value) {
        stopped = value;
        if (stopped) {
            enabled = false;
        }
    }

    public final void setSpread(int value) {
        // The cast keeps only the low byte, so setSpread(200) stores -56.
        speed = (byte) value;
    }

    public final void setSteer(int value) {
        counter = (short) value;
    }

    public final void setMaxSpeed(int value) {
        phase = (byte) value;
    }

    public final void setAccel(int value) {
        step = (byte) value;
    }

    public final void clear() {
        tick = 0;
    }

    public final void advanceTick() {
        // Each call adds increment to tick; clear sets tick back to 0 without touching increment.
        tick += increment;
    }

    public final void setPriority(int value) {
        increment = (byte) value;
    }

    public final void setHeading(int value) {
        progress = (short) value;
    }

    /**
     * targetX, targetY, limit, speed, increment, savedX and savedY keep their values.
     */
    public final void reset() {
        stopped = false;
        enabled = true;
        counter = 0;
        phase = 0;
        step = 0;
        tick = 0;
        progress = 0;
    }

    public final void setTarget(int x, int y) {
        targetX = (short) x;
        targetY = (short) y;
    }

    public final void anchor(int value) {
        limit = (short) value;
    }

    public final void apply() {
        savedX = targetX;
        savedY = targetY;
    }
}
