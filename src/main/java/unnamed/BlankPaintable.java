package unnamed;

import javax.microedition.lcdui.Graphics;

// Drawable with an empty paint()
public final class BlankPaintable extends Drawable
{
    public final void paint(Graphics g, int x, int y)
    {
    }
}
