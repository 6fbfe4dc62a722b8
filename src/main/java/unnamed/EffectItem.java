/*
 * Reads a spawn command (sprite name, target x and y, and a byte level); performAction adds that
 * sprite to the world by name, places the world's lastPrimarySprite and marks the item done.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class EffectItem extends Drawable {
	private String name = "";
	private short targetX = 0;
	private short targetY = 0;
	private byte level = 0;

	public EffectItem(DataInputStream inStream) {
		readFields(inStream);
	}

	private void readFields(DataInputStream inStream) {
		try {
			name = inStream.readUTF();
			targetX = inStream.readShort();
			targetY = inStream.readShort();
			level = inStream.readByte();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// A level of 0 is reported and raised to 1, so level is never 0 after reading.
		if (level == 0) {
			System.out.println("AI setup error !");
			level = 1;
		}

	}

	public final void paint(Graphics g, int n, int n2) {
	}

	public final void performAction(TileMapView group, ActorGroup world) {
		world.addPrimarySprite(name);
		// A targetY of -1 or less means the group's baseY plus groundY is used instead.
		if (targetY > -1) {
			world.lastPrimarySprite.setPosition(targetX, targetY);
		} else {
			world.lastPrimarySprite.setPosition(targetX, group.baseY + group.groundY);
		}

		super.done = true;
	}
}
