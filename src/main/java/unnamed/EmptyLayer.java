package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EmptyLayer extends Drawable {

    public final void paint(Graphics g, int x, int y) {
    	
    }

	/**
	 * The layer is marked dirty only when the group has neither members nor pending entries.
	 */
	public final void updateEmptyState(ActorGroup grp) {
		if(grp.secondarySprites.size() == 0 && grp.primarySprites.size() == 0) {
			dirty = true;
		}

	}	
}
