package unnamed;

import java.util.Random;

/**
 * Random draws for the enemy AI, the spawners and the damage roll.
 */
public final class RandomSource {
    private Random random = new Random();

    /**
     * A uniform draw from lo to hi, both ends inclusive; nextInt(0, 1) is a coin flip and
     * nextInt(5, 5) is 5.
     */
    public final int nextInt(int lo, int hi) {
        // An inverted range returns lo instead of throwing, e.g. nextInt(7, 3) is 7.
        if (hi <= lo) {
            return lo;
        }
        return lo + random.nextInt(hi - lo + 1);
    }
}
