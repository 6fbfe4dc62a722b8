package unnamed;

import javax.microedition.lcdui.Graphics;

// Clears the map view's scroll clamps once both lists of a group are empty
public final class LayerReset extends Drawable
{
    public final void paint(Graphics g, int x, int y) {}

    // If both lists are empty, clear both scroll clamps of the supplied map view
    public static void resetIfEmpty(TileMapView tileMap, ActorGroup group)
    {
        if (group.secondarySprites.size() == 0 && group.effects.size() == 0)
        {
            tileMap.setClampMin(false);
            tileMap.setClampMax(false);
        }
    }
}
