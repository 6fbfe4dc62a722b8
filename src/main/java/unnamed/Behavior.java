package unnamed;

/**
 * Base class for behaviours that can be updated
 * 
 */
public abstract class Behavior
{

    /**
     * Subclasses start inactive and report through update.
     */
    public boolean active;

    /**
     * Constructor of the class
     */
    public Behavior()
    {
        active = false;
    }

    /**
     * Updates the behaviour
     */
    public abstract boolean update();
}
