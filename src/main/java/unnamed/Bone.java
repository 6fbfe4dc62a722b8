/*
 * Reads a rectangle record from a stream: one skipped byte, then left, top, right and bottom as
 * shorts; a read error is printed and leaves the remaining edges at 0.
 */
package unnamed;

import java.io.DataInputStream;

public final class Bone {
	public short left;
	public short top;
	public short right;
	public short bottom;

	public Bone(DataInputStream stream) {
		readRect(stream);
	}

	private void readRect(DataInputStream stream) {
		try {
			stream.readByte();
			this.left = stream.readShort();
			this.top = stream.readShort();
			this.right = stream.readShort();
			this.bottom = stream.readShort();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
