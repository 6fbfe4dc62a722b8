/*
 * Reads one byte as an enabled flag, nonzero meaning true; apply() copies it to a Racer's enabled
 * field and leaves other entities alone.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class EnabledFlag {
	public boolean enabled = true;

	public EnabledFlag(DataInputStream stream) {
		readFlag(stream);
	}

	private void readFlag(DataInputStream stream) {
		try {
			this.enabled = stream.readByte() != 0;
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	public final void apply(Entity target) {
		if (target instanceof Racer) {
			Racer racer = (Racer) target;
			racer.enabled = this.enabled;
		}

	}
}
