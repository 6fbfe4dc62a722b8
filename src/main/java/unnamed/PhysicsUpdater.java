package unnamed;

/**
 * Steps animation states along sine/cosine paths, with a bounce phase
 * that ends once a vertical limit is passed.
 */
public final class PhysicsUpdater {

    /** Trigonometric lookup table for sine and cosine. */
    private SinTable trig;

    /**
     * Initialises the physics updater with a sine table.
     */
    public PhysicsUpdater() {
        this.trig = new SinTable();
    }

    /**
     * Linear step: base + scale * displacement, truncated to short.
     */
    private static short addScaled(short base, short displacement, short scale) {
        return (short) (base + scale * displacement);
    }

    private short stepSin(short base, short displacement, short scale) {
        // Sine values are treated as 12-bit fixed point, so the >> 12 removes the 4096 scale.
        return (short) (base + ( displacement * this.trig.sin(scale) >> 12));
    }

    private short stepCos(short base, short displacement, short scale) {
        return (short) (base + ( displacement * this.trig.cos(scale) >> 12));
    }

    private short stepCosDamped(short base, short displacement, short scale, short damping) {
        // Damping is a 4-bit fraction: 16 means full amplitude and 8 means half.
        return (short) (base + (( displacement * this.trig.cos(scale) >> 12) * damping >> 4));
    }

    private short stepSinBounce(short base, short displacement, short scale, short damping, byte bias) {
        // The bias times damping, halved, shifts the path before damping; the result is truncated
        // to short.
        return (short) (base + (((displacement * this.trig.sin(scale) >> 12) + (bias * damping >> 1)) * damping >> 4));
    }

    /**
     * Advances an animation state by one tick along its path.
     *
     * @param state the animation state to update
     * @param entity entity owning the state; actors are notified when the bounce ends
     * @return the updated state
     */
    public final Steering update(Steering state, Entity entity) {
        if (!state.enabled) {
            if (!state.stopped) {
                // Phase changes by tick * step each update; once it is no longer positive the
                // climb ends and the state is marked running.
                short newScale = addScaled((short) state.phase, (short) state.step, state.tick);
                state.setMaxSpeed(newScale);
                if (newScale > 0) {
                    // counter grows by phase/16 each tick, so the radius widens while phase stays
                    // positive.
                    state.setSteer(state.counter + (newScale >> 4));
                    state.setTarget(stepCos(state.savedX, state.counter, state.progress), stepSin(state.savedY, state.counter, state.progress));
                } else {
                    state.enabled = true;
                    state.setSteer(0);
                }
            } else {
                short newX1 = stepCosDamped(state.savedX, (short) state.phase, state.progress, state.tick);
                short newY1;
                int nextX;
                short nextY;
                // The bounce ends once the y position passes limit; y is then pinned to limit.
                if ((newY1 = stepSinBounce(state.savedY, (short) state.phase, state.progress, state.tick, state.speed)) > state.limit) {

                    state.enabled = true;
                    state.setStopped(false);
                    if (entity instanceof Racer) {
                        // A racer with screenX 0 idles and takes its weapon's move; other racers step
                        // one frame, clamped to their last frame.
                        if (((Racer) entity).screenX == 0 ) {
                            ((Racer) entity).startIdle( 0 );
                            ((Racer) entity).setMoveIndex( GameScreen.gameData.gridB[ GameScreen.gameData.stageIndex ][ GameScreen.gameData.stageProgress[ GameScreen.gameData.stageIndex ] ] );
                        } else {
                            if( ++((Entity)(Racer) entity).frameIndex >= ((Racer)entity).frames.length ) {
                                ((Entity)(Racer) entity).frameIndex = (short) (((Racer)entity).frames.length-1);
                            }
                            ((Racer)entity).subFrame = 0;
                        }
                    }
                    // x moves halfway toward the target each tick, or by 1 when within 2 pixels.
                    nextX = state.targetX + clampedDelta(state.targetX, newX1, 1);
                    nextY = state.limit;
                } else {
                    nextX = state.targetX + clampedDelta(state.targetX, newX1, 1);
                    nextY = newY1;
                }
                state.setTarget(nextX, nextY);
            }
            // The tick advances only while the state is not running.
            state.advanceTick();
        }
        return state;
    }

    /**
     * Computes a damped incremental step from the target position, clamping small deltas.
     */
    private static short clampedDelta(int from, int to, int divisor) {
        int diff;
        // Example: a diff of 10 with divisor 1 gives 5; a diff of 2 gives 1, so the value never
        // stalls short of the target.
        if ((diff = to - from) == 0) {
            return 0;
        }
        if (Math.abs(diff) < 3) {
            if (diff > 0) {
                return 1;
            } else {
                return (short) -1;
            }
        } else {
            return (short) (diff >> divisor);
        }
    }
}
