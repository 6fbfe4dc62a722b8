/*
 * Finds the Steering of a racer, active or sprite entity and calls its reset; any other entity
 * kind is ignored and no steering lookup happens for it.
 */
package unnamed;

public final class StateResetter {

    public static void resetAnimation(Entity target) {
        Steering state;
        if (target instanceof Racer) {
            state = ((Racer) target).getSteering();
        } else if (target instanceof ActiveEntity) {
            state = ((ActiveEntity) target).getSteering();
        } else if (target instanceof SpriteEntity) {
            state = ((SpriteEntity) target).getSteering();
        } else {
            return;
        }
        state.reset();
    }
}
