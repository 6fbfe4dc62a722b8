package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Holds a boolean read from a stream and pushes it onto a tile map view.
 */
public final class ToggleItem extends Drawable {
	
	public boolean value;

	/**
	 * Constructor of the class
	 * @param dis
	 */
	public ToggleItem(DataInputStream dis) {
		this.value = false;
		readValue(dis);
	}

	/**
	 * Method used to read the stream for the state
	 * @param dis
	 */
	private void readValue(DataInputStream dis) {
		try {
			// Only a byte equal to 1 means true; a failed read leaves false.
			if(dis.readByte() == 1) this.value = true;
			else this.value = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	public final void paint(Graphics g, int x, int y) {
		// Does nothing
	}
	
	/**
	 * Passes the value to the tile map view and marks this item as done
	 * @param layer
	 */
	public final void applyTo(TileMapView layer) {
		layer.setCentered(this.value);
		// Marks this item as applied.
		this.done = true;
	}

}
