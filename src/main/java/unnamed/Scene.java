package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base scene class for the game's visual layers.
 * Subclasses implement input, update, render
 * and completion state.
 */
public abstract class Scene {

    /**
     * Handles one sample of the keys.
     *
     * @return a scene-specific result flag
     */
    public abstract boolean processInput();

    /**
     * Updates the scene's logic.
     *
     * @return a scene-specific result flag
     */
    public abstract boolean update();

    /**
     * Renders the scene to the given graphics context.
     *
     * @param graphics the graphics context to render to
     * @return a scene-specific result flag
     */
    public abstract boolean render(Graphics graphics);

    /** @return true if the scene is complete */
    public abstract boolean isFinished();

    /** @return the scene's completion status code */
    public abstract byte getStatus();

    /**
     * Notifies the scene of a game action.
     *
     * @param actionCode the action code
     */
    public abstract void onAction(int actionCode);

    /** Set when the scene has finished; isFinished() returns it. */
    public boolean done = false;
}
