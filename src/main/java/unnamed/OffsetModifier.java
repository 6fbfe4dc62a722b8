/*
 * Reads two bytes, discards the first and keeps the second. apply starts a racer's idle action
 * with that byte plus the context's rageTick plus one; for example, 3 and 2 give startIdle(6).
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class OffsetModifier {

    public byte offset;

    public OffsetModifier(DataInputStream in) {
        offset = 0;
        load(in);
    }

    private void load(DataInputStream in) {
        try {
            in.readByte();
            offset = in.readByte();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void apply(Entity target, ActionContext ctx) {
        if (!(target instanceof Racer)) {
            return;
        }
        ((Racer) target).startIdle(offset + ctx.rageTick + 1);
    }
}
