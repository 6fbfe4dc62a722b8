/*
 * Reads an action kind and a value as two bytes. For a Racer, it calls the matching start method
 * with that value: 0 idle, 1 walk, 2 jump, 3 attack, 4 hurt, 5 guard, 6 special, 7 death. Any
 * other kind, and any entity that is not a Racer, is ignored.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ParamApplier {
    public byte effectType = 0;
    public byte effectValue = 0;

    public ParamApplier(DataInputStream stream) {
        this.readFields(stream);
    }

    private void readFields(DataInputStream stream) {
        try {
            this.effectType = stream.readByte();
            // If the first read fails, both fields stay 0, which selects startIdle(0).
            this.effectValue = stream.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final void applyEffect(Entity state) {
        if (state instanceof Racer) {
            this.applyToTarget((Racer)state);
        }

    }

    private void applyToTarget(Racer racer) {
        switch(this.effectType) {
            case 0:
                racer.startIdle(this.effectValue);
                break;
            case 1:
                racer.startWalk(this.effectValue);
                break;
            case 2:
                racer.startJump(this.effectValue);
                break;
            case 3:
                racer.startAttack(this.effectValue);
                break;
            case 4:
                racer.startHurt(this.effectValue);
                break;
            case 5:
                racer.startGuard(this.effectValue);
                break;
            case 6:
                racer.startSpecial(this.effectValue);
                break;
            case 7:
                racer.startDeath(this.effectValue);
        }

    }
}
