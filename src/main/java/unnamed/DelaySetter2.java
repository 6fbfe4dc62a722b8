/*
 * Reads one short delay from a stream, and apply() passes it to Racer.setDelay; other entities are
 * ignored, and a failed read leaves the value at -1.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class DelaySetter2 {
	public short value = -1;

	public DelaySetter2(DataInputStream stream) {
		readValue(stream);
	}

	private void readValue(DataInputStream stream) {
		try {
			value = stream.readShort();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public final void apply(Entity target) {
		if (target instanceof Racer) {
			Racer racer = (Racer) target;
			racer.setDelay(value);
		}
	}
}
