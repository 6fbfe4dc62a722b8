package unnamed;

public class Entity {

    public String name;
    public Animation scene = null;
    public boolean visible = true;
    public byte direction = 0;
    public byte layer = 0;
    public short posX = 0;
    public short posY = 0;
    public boolean active = true;
    public boolean blocked = false;
    public boolean hidden = false;
    public Hitbox hitbox;
    public Hitbox collisionBox;
    public short health = 0;
    public short delay = 1;
    public short cooldown = 0;
    public short lifetime = 0;
    public short spawnX = 0;
    public short spawnY = 0;
    public short flags = 0;
    public Steering animation;
    public short frameIndex = 0;
    public short subFrame = 0;
    public FrameData[] frames;

    public Entity() {
    }

    /**
     * Returns null when there are no frames; frameIndex is not range checked.
     */
    public Object[] getCurrentFrame() {
        if (frames != null) {
            return frames[frameIndex].objects;
        }
        return null;
    }
}
