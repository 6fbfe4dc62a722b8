/*
 * Reads a sprite name and a placement mode. showText adds one secondary sprite with that name at
 * an edge of the view and marks the item done. The third byte is read and dropped so the stream
 * stays in step, and paint draws nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ShapeItem extends Drawable {
    public String text = "";
    private byte mode = 0;

    public ShapeItem(DataInputStream stream) {
        this.readFields(stream);
    }

    private void readFields(DataInputStream stream) {
        try {
            this.text = stream.readUTF();
            this.mode = stream.readByte();
            stream.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void paint(Graphics graphics, int x, int y) {
    }


    public final void showText(TileMapView view, ActorGroup group) {
        group.addSecondarySprite(this.text);
        // Mode 0 places the sprite at firstIndex * cellWidth - 30. Any other mode uses
        // (firstIndex + visibleCount) * cellWidth. Both use the same y.
        if (this.mode == 0) {
            group.lastSecondarySprite.setPosition(view.getFirstIndex() * view.cellWidth - 30, view.baseY + view.groundY);
        } else {
            group.lastSecondarySprite.setPosition((view.getFirstIndex() + view.getVisibleCount()) * view.cellWidth, view.baseY + view.groundY);
        }

        // Set once the sprite is placed; nothing here clears it.
        done = true;
    }
}
