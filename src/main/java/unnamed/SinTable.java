package unnamed;

/**
 * Sine and cosine of whole degrees in 12-bit fixed point, so 4096 stands for 1.0. On the y-down
 * screen 0 points right, 90 down, 180 left and 270 up.
 */
public final class SinTable {
    private int[] table = new int[360];

    public SinTable() {
        for (int angle = 0; angle < 360; ++angle) {
            // Rounded half up, e.g. sin 30 is 0.5, giving 2048.
            table[angle] = (int) Math.floor(Math.sin(Math.toRadians(angle)) * 4096 + 0.5);
        }
    }

    public final int sin(int angle) {
        // Handles negative angles, e.g. -90 maps to 270.
        return table[(angle % 360 + 360) % 360];
    }

    public final int cos(int angle) {
        return sin(angle + 90);
    }
}
