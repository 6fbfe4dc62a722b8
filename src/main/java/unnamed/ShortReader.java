package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortReader {

	public short value = 0;
	
	/**
	 * The constructor reads exactly one short from the stream; on an IOException value stays 0.
	 */
	public ShortReader(DataInputStream dataInputStream) {
		readValue(dataInputStream);
	}

	private void readValue(DataInputStream dataInputStream) {
		try {
			value = dataInputStream.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only Racer and ActiveEntity get the cooldown; any other Entity is left unchanged.
	 */
	public final void applyValue(Entity f1) {
		Entity entity = null;
		if(f1 instanceof Racer) {
			entity = (Racer)f1;
		} else if(f1 instanceof ActiveEntity) {
			entity = (ActiveEntity)f1;
		} else {
			return;
		}
		
		entity.cooldown = value;
	}		
}
