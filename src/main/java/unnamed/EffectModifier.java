package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Sets one of eight actor stats chosen by mode to a byte value.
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
        if (!(target instanceof Actor)) {
            return;
        }
        // Skipped when the record's flag is set or when context mask bit 4 or 0x20 is on.
        if (flag != 0 || (ctx.mask & 4) != 0 || (ctx.mask & 0x20) != 0) {
            return;
        }
        applyToActor((Actor) target);
    }

    private void applyToActor(Actor actor) {
        // Modes outside 0 to 7 do nothing.
        switch (mode) {
            case 0:
                actor.setStat0(value);
                break;
            case 1:
                actor.setStat1(value);
                break;
            case 2:
                actor.setStat2(value);
                break;
            case 3:
                actor.setStat3(value);
                break;
            case 4:
                actor.setStat4(value);
                break;
            case 5:
                actor.setStat5(value);
                break;
            case 6:
                actor.setStat6(value);
                break;
            case 7:
                actor.setStat7(value);
                break;
        }
    }
}
