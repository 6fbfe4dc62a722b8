package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class FlagReader {

	public boolean enabled = false;
	
	public FlagReader(DataInputStream stream) {
		readFlag(stream);
	}

	private void readFlag(DataInputStream stream) {
		try {
			// Any nonzero byte counts as enabled; if the read fails enabled stays false.
			byte flag = stream.readByte();
			if(flag == 0) {
				enabled = false;
			} else {
				enabled = true;
			}			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a Racer takes the flag, passed on to its steering; any other Entity is ignored.
	 */
	public final void applyFlag(Entity f1) {
		if(f1 instanceof Racer) {
			((Racer)f1).getSteering().setStopped(enabled);
		} else {
			return;
		}

	}	
}
