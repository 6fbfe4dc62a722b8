package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EmptyLayer extends Drawable {

    public final void paint(Graphics g, int x, int y) {
    	
    }

	/**
	 * The layer is marked done only when the group has neither secondary nor primary sprites.
	 */
	public final void updateEmptyState(ActorGroup grp) {
		if(grp.secondarySprites.size() == 0 && grp.primarySprites.size() == 0) {
			done = true;
		}

	}	
}
