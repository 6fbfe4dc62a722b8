package unnamed;

/**
 * Entity with settable dead and facing states
 * 
 */
public final class SpriteEntity extends Entity
{

    /**
     * Returns the movement state of this entity
     * @return Steering
     */
    public final Steering getSteering()
    {
        return animation;
    }

    /**
     * Marks the entity dead, for removal
     * @param flag
     */
    public final void setDead(boolean flag)
    {
        dead = flag;
    }

    /**
     * Relays the facing
     */
    public final void setFacing(boolean flag)
    {
        // Writes only on change.
        if(facingRight != flag)
            facingRight = flag;
    }
}
