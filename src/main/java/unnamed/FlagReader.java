package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class FlagReader {

	public boolean enabled = false;
	
	public FlagReader(DataInputStream dataJarInputStream) {
		readFlag(dataJarInputStream);
	}

	private void readFlag(DataInputStream dataJarInputStream) {
		try {
			// Any nonzero byte counts as enabled; if the read fails enabled stays false.
			byte flag = dataJarInputStream.readByte();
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
