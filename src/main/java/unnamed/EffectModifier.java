/*
 * Reads three bytes at construction in the order mode, value, flag; any byte not reached because a
 * read failed stays 0. apply acts only on a Racer, and only when the flag byte is zero and neither
 * horizontal key is held; it then dispatches on mode.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Starts one of the eight actions of a racer, chosen by mode, with a byte value.
 */
public final class EffectModifier {

    public byte mode;
    public byte value;
    public byte flag;

    public EffectModifier(DataInputStream in) {
        mode = 0;
        value = 0;
        flag = 0;
        load(in);
    }

    private void load(DataInputStream in) {
        try {
            mode = in.readByte();
            value = in.readByte();
            flag = in.readByte();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void apply(Entity target, ActionContext ctx) {
        if (!(target instanceof Racer)) {
            return;
        }
        // Skipped when the record's flag is set or when left (4) or right (0x20) is held.
        if (flag != 0 || (ctx.keyStates & GameCanvas.LEFT_PRESSED) != 0 || (ctx.keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
            return;
        }
        applyToActor((Racer) target);
    }

    private void applyToActor(Racer actor) {
        // Modes 0 to 7 each map to one start method that receives the value byte; any other mode,
        // including negative bytes, does nothing. Example: mode 3 with value 12 calls
        // startAttack(12).
        switch (mode) {
            case 0:
                actor.startIdle(value);
                break;
            case 1:
                actor.startWalk(value);
                break;
            case 2:
                actor.startJump(value);
                break;
            case 3:
                actor.startAttack(value);
                break;
            case 4:
                actor.startHurt(value);
                break;
            case 5:
                actor.startGuard(value);
                break;
            case 6:
                actor.startSpecial(value);
                break;
            case 7:
                actor.startDeath(value);
                break;
        }
    }
}
