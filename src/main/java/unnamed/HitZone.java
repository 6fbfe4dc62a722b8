package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

// Position range plus the key mask that triggers it
public final class HitZone extends Drawable
{
    public byte rangeStart;
    public byte rangeLength;
    public int  hitMask;

    public HitZone(DataInputStream stream) { rangeStart = 0; rangeLength = 0; hitMask = 0; readData(stream); }

    private void readData(DataInputStream stream)
    {
        try
        {
            rangeStart  = stream.readByte();
            rangeLength = stream.readByte();
            int kind = stream.readByte();

            // Kinds not listed leave hitMask at 0, and such a zone can never trigger.
            switch(kind)
            {
                case 2: hitMask = GameCanvas.DOWN_PRESSED; break;
                case 4: hitMask = GameCanvas.LEFT_PRESSED; break;
                case 5: hitMask = GameCanvas.FIRE_PRESSED; break;
                case 6: hitMask = GameCanvas.RIGHT_PRESSED; break;
                case 8: hitMask = GameCanvas.UP_PRESSED; break;
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void paint(Graphics g, int x, int y)
    {

    }

    // Returns true and sets done if the racer is in range and a matching key is pressed
    public final boolean checkHit(ActionContext ctx, Racer target, int offset)
    {
        // Both range ends are inclusive: with offset 10, start 5 and length 3, targetX 15 to 18 hits.
        // The byte fields can be negative.
        if (target.getSteering().targetX >= offset + rangeStart &&
            target.getSteering().targetX <= offset + rangeStart + rangeLength &&
            (ctx.keyStates & hitMask) != 0)
        {
            // done is set only on a hit and is never cleared here.
            super.done = true;
            return true;
        }
        return false;
    }
}
