package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws one frame of an animation, picked through a frame index table.
 */
public final class FrameRenderer
{
	public Animation animation;
	private short frameIndex;
	public byte frames[];

    /**
     * Renders an animation. Establishing the current frame according to its frame array
     * @param g
     * @param x
     * @param y
     */
    public final void drawFrame(Graphics g, int x, int y)
    {
        // Maps the current index through the frames table to the animation frame, then steps the
        // index on, wrapping at the table's end.
        animation.frameIndex = frames[frameIndex];
        frameIndex = (short)((frameIndex + 1) % frames.length);
        animation.setPosition(x, y);
        animation.draw(g);
    }
}
