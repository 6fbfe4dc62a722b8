/*
 * Builds four tile layers from a DataTable, then scrolls and draws them as one map view. load must
 * run first, because every other method except setOffset reads the layers, and they stay null
 * until load creates them. updateScroll moves the back and main layers by the same x. It moves the
 * front layer 50 further along, but only while the main layer reports that it is moving. It then
 * copies the main layer's shown position and vertical offset into cameraX and cameraY. Each paint
 * method draws one layer at the shared offsetX and offsetY; paintOverlay draws frontLayer and
 * paintFront draws overlayLayer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileMapView
{
    private TileLayer backLayer;
    private TileLayer mainLayer;
    private TileLayer frontLayer;
    private TileLayer overlayLayer;
    public ItemLoader[] cells;
    public short groundY;
    public short cellWidth;
    public short cameraX;
    public short cameraY;
    public short originX;
    public short baseY;
    private boolean active;
    private boolean frozen;
    public byte offsetX;
    public byte offsetY;
    

    /**
     * The layers and cells are left null here; only load creates them.
     */
    public TileMapView()
    {
        active = false;
        frozen = false;
        offsetX = 0;
        offsetY = 0;
        cameraX = 0;
        cameraY = 0;
        originX = 0;
        baseY = 0;
        groundY = 0;
        cellWidth = 0;
    }
    
    /**
     * Both coordinates are cast to short. baseY becomes the y of every layer, with the front layer
     * placed 50 lower; originX is stored but not read by this class.
     */
    public final void load(final DataTable unpacker, final int x, final int y) {
        originX = (short)x;
        baseY = (short)y;
        try {
            groundY = unpacker.groundY;
            
            backLayer = new TileLayer(240);
            backLayer.setNames(unpacker.names);
            backLayer.setCount(unpacker.shapeCodes.length);
            for (int i = 0; i < unpacker.shapeCodes.length; ++i) {
                backLayer.setItem(i, unpacker.shapeCodes[i], (byte[]) unpacker.shapeData.elementAt(i));
            }
            backLayer.setLayout(0, 0, 20, -1, 4, -1, 100, 0);
            backLayer.setY(baseY);
    
            mainLayer = new TileLayer(240);
            mainLayer.setNames(unpacker.labels);
            mainLayer.setCount(unpacker.frameCodes.length);
            for (int i = 0; i < unpacker.frameCodes.length; ++i) {
                mainLayer.setItem(i, unpacker.frameCodes[i], (byte[]) unpacker.frameData.elementAt(i));
            }
            mainLayer.setLayout(0, 0, 16, -1, 4, -1, 100, 0);
            mainLayer.setY(baseY);
    
            frontLayer = new TileLayer(240);
            frontLayer.setNames(unpacker.tags);
            frontLayer.setCount(unpacker.soundCodes.length);
            for (int i = 0; i < unpacker.soundCodes.length; ++i) {
                frontLayer.setItem(i, unpacker.soundCodes[i], (byte[]) unpacker.soundData.elementAt(i));
            }
            frontLayer.setLayout(0, 0, 9, -1, 5, -1, 100, 0);
            // The front layer starts 50 to the right of and 50 below the others, and updateScroll
            // adds the same 50 to x whenever it moves this layer.
            frontLayer.setX(50);
            frontLayer.setY(baseY + 50);
    
            overlayLayer = new TileLayer(240);
            overlayLayer.setNames(unpacker.texts);
            overlayLayer.setCount(unpacker.effectCodes.length);
            for (int i = 0; i < unpacker.effectCodes.length; ++i) {
                overlayLayer.setItem(i, unpacker.effectCodes[i], (byte[]) unpacker.effectData.elementAt(i));
            }
            overlayLayer.setLayout(0, 0, 0, 0, -1, -1, 0, 0);
            // The overlay's visible count is set to its full item count.
            overlayLayer.setVisibleCount(unpacker.effectCodes.length);
            overlayLayer.setY(baseY);
    
            // cells shares the table's triggers array rather than copying it. Null entries are
            // skipped, and each other cell gets its index times the main layer's cell width as its
            // map x, e.g. index 3 with width 16 gives 48.
            cells = unpacker.triggers;
            for (int i = 0; i < cells.length; ++i) {
                if (cells[i] != null) {
                    cells[i].setMapX(i * mainLayer.frameWidth);
                }
            }
            // The main layer's cell width, taken from its first animation.
            cellWidth = mainLayer.frameWidth;
        }
        catch (Exception ex) {
            // A failure partway through leaves the remaining layers, cells and cellWidth as they
            // were, so on a first load they stay null or zero.
            ex.printStackTrace();
        }
    }
    
    public final short getFirstIndex() {
        return mainLayer.firstIndex;
    }
    
    public final short getVisibleCount() {
        return mainLayer.visibleCount;
    }
    
    /**
     * The byte casts wrap values outside -128 to 127; for example, 200 becomes -56.
     */
    public final void setOffset(final int x, final int y) {
        offsetX = (byte)x;
        offsetY = (byte)y;
    }
    
    /**
     * The same flag goes to all four layers, and LayerReset clears this clamp together with the
     * max clamp.
     */
    public final void setClampMin(final boolean clamp) {
        backLayer.setClampMin(clamp);
        mainLayer.setClampMin(clamp);
        frontLayer.setClampMin(clamp);
        overlayLayer.setClampMin(clamp);
    }
    
    public final void setClampMax(final boolean clamp) {
        backLayer.setClampMax(clamp);
        mainLayer.setClampMax(clamp);
        frontLayer.setClampMax(clamp);
        overlayLayer.setClampMax(clamp);
    }
    
    public final void setCentered(final boolean centered) {
        backLayer.setCentered(centered);
        mainLayer.setCentered(centered);
        frontLayer.setCentered(centered);
        overlayLayer.setCentered(centered);
    }
    
    public final void updateScroll(final int x, final int y) {
        backLayer.scroll(x);
        mainLayer.scroll(x);
        // Unless the main layer is moving, the front layer keeps its last position.
        if (mainLayer.isMoving()) {
            frontLayer.scroll(x + 50);
        }
        // The camera values mirror the main layer only and are read after it has scrolled.
        cameraX = mainLayer.shownPos;
        cameraY = mainLayer.offsetY;
    }
    
    public final void paintBack(final Graphics g) {
        backLayer.paint(g, offsetX, offsetY);
    }
    
    public final void paintMain(final Graphics g) {
        mainLayer.paint(g, offsetX, offsetY);
    }
    
    public final void paintOverlay(final Graphics g) {
        frontLayer.paint(g, offsetX, offsetY);
    }
    
    public final void paintFront(final Graphics g) {
        overlayLayer.paint(g, offsetX, offsetY);
    }
}
