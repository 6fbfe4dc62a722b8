/*
 * Base type for game objects, holding their screen position and draw offsets, facing flags,
 * energy, hit and collision boxes, steering state and list of frames.
 */
package unnamed;

public class Entity {

    public String name;
    public Animation scene = null;
    public boolean drawnFacingRight = true;
    public byte hurtLayers = 0;
    public byte attackLayers = 0;
    public short energy = 0;
    public short maxEnergy = 0;
    public boolean active = true;
    public boolean facingRight = false;
    public boolean dead = false;
    public Hitbox hitbox;
    public Hitbox collisionBox;
    public short attackMask = 0;
    public short delay = 1;
    public short hurtMask = 0;
    public short screenX = 0;
    public short screenY = 0;
    public short drawOffsetX = 0;
    public short drawOffsetY = 0;
    public Steering animation;
    public short frameIndex = 0;
    public short subFrame = 0;
    public FrameData[] frames;

    public Entity() {
    }

    /**
     * Returns the objects of the frame at frameIndex, or null when no frame list is set;
     * frameIndex must lie inside the list.
     */
    public Object[] getCurrentFrame() {
        if (frames != null) {
            return frames[frameIndex].objects;
        }
        return null;
    }
}
