package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Drawable {

	/**
	 * Both flags start false; subclasses and callers set them.
	 */
	public boolean played = false;
	public boolean done = false;
	
	public abstract void paint(Graphics g, int x, int y);
}
