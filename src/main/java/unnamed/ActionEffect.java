package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Represents a single effect that starts one of a racer's actions once it lands.
 * Effects are stored as a type byte and a parameter byte.
 */
public final class ActionEffect {

    /** The effect type (0-7). */
    public byte kind = 0;
    /** The effect parameter value. */
    public byte param = 0;

    /**
     * Creates an effect and reads its data from the stream.
     *
     * @param stream the data stream to read from
     */
    public ActionEffect(DataInputStream stream) {
        readFrom(stream);
    }

    /**
     * Reads the effect kind and parameter from the data stream.
     *
     * @param stream the data stream to read from
     */
    private void readFrom(DataInputStream stream) {
        try {
            // The kind is read before the param. If a read fails, any field not yet read keeps 0,
            // and kind 0 starts idle.
            kind = stream.readByte();
            param = stream.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies this effect to the target entity.
     * Only actors are supported; other entities are ignored.
     *
     * @param entity the entity to apply the effect to
     * @param actionContext the shared action context
     */
    public final void apply(Entity entity, ActionContext actionContext) {
        if (entity instanceof Racer) {
            applyTo((Racer) entity, actionContext);
        }
    }

    /**
     * Applies this effect to an actor by starting the matching
     * action. Does nothing unless the animation's targetY
     * has reached its limit.
     *
     * @param actor the actor to apply the effect to
     * @param actionContext the shared action context (for state transitions)
     */
    private void applyTo(Racer actor, ActionContext actionContext) {
        Steering anim = actor.getSteering();
        // The effect fires only once the animation's targetY has reached its limit. Otherwise
        // nothing changes, including the state.
        if (anim.targetY < anim.limit) {
            return;
        }
        anim.enabled = true;
        anim.setStopped(false);
        // Pins targetY at the limit and keeps targetX.
        anim.setTarget(anim.targetX, anim.limit);
        // The new move is the current weapon's entry in gridB, picked by the weapon's
        // level.
        actor.setMoveIndex(
                actionContext.gridB[actionContext.stageIndex][
                        actionContext.stageProgress[actionContext.stageIndex]]
        );
        // Kinds outside 0-7 start no action, but the animation and state changes above still
        // happen.
        switch (kind) {
            case 0:
                actor.startIdle(param);
                break;
            case 1:
                actor.startWalk(param);
                break;
            case 2:
                actor.startJump(param);
                break;
            case 3:
                actor.startAttack(param);
                break;
            case 4:
                actor.startHurt(param);
                break;
            case 5:
                actor.startGuard(param);
                break;
            case 6:
                actor.startSpecial(param);
                break;
            case 7:
                actor.startDeath(param);
                break;
        }
    }
}
