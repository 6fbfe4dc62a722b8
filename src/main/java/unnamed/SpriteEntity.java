package unnamed;

/**
 * Entity with settable enabled and selected states
 * 
 */
public final class SpriteEntity extends Entity
{

    /**
     * Returns the animation state of this entity
     * @return Steering
     */
    public final Steering getShape()
    {
        return animation;
    }

    /**
     * Sets the enabled state of the entity
     * @param flag
     */
    public final void setEnabled(boolean flag)
    {
        hidden = flag;
    }

    /**
     * Relays selection state
     */
    public final void setSelected(boolean flag)
    {
        // Writes only on change; the flag is stored in the blocked field.
        if(blocked != flag)
            blocked = flag;
    }
}
