package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class SpriteDef
{
    public short[][] partData;
   
    public boolean buffered;
    public Bone[] bones;
    
    /**
     * The stream must be positioned at a sprite record; fields are read in a fixed order.
     */
    public SpriteDef(final DataInputStream stream) {
        readData(stream);
    }
    
    private void readData(final DataInputStream stream) {
            try
            {
                // The skipped short, int and two bytes are read only to keep the stream aligned
                // with the record layout.
                stream.readShort();
                
                // When set, Animation draws the frame through its off-screen buffer.
                buffered = stream.readBoolean();

                stream.readInt();
                stream.readByte();
                stream.readByte();
                
                // The bone count comes before the bones. If the stream fails, the exception is
                // printed and the fields read before the failure stay as they are, so partData can
                // stay null.
                bones = new Bone[stream.readShort()];
                for (int i = 0; i < bones.length; ++i) {
                    bones[i] = new Bone(stream);
                }
                // each part: sprite index, x, y
                partData = new short[stream.readShort()][3];
                for (int i = 0; i < partData.length; ++i) {
                    partData[i][0] = stream.readShort();
                    partData[i][1] = stream.readShort();
                    partData[i][2] = stream.readShort();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
    }
    
    public final void paint(final Graphics g, final Animation animations, final int x, final int y, final int flipH) {
        // Parts are drawn from last to first, so the first part ends up on top. Each sprite index
        // must be a valid index into animations.layers.
        for (int frameIndex = partData.length - 1; frameIndex >= 0; --frameIndex) {
            final int spriteIndex = partData[frameIndex][0];
            final Sprite2 sprite = animations.layers[spriteIndex];
            sprite.draw(g, animations, x, y, partData[frameIndex][1], partData[frameIndex][2], flipH);
        }
    }
}
