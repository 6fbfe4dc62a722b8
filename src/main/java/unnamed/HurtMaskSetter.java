package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class HurtMaskSetter {

	public short hurtMask = 0;
	
	/**
	 * The constructor reads exactly one short from the stream; on an IOException hurtMask stays 0.
	 */
	public HurtMaskSetter(DataInputStream dataInputStream) {
		readValue(dataInputStream);
	}

	private void readValue(DataInputStream dataInputStream) {
		try {
			hurtMask = dataInputStream.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only Racer and ActiveEntity get the hurt mask; any other Entity is left unchanged.
	 */
	public final void apply(Entity target) {
		// Racer is tested before ActiveEntity, so only the first match is written.
		Entity entity = null;
		if(target instanceof Racer) {
			entity = (Racer)target;
		} else if(target instanceof ActiveEntity) {
			entity = (ActiveEntity)target;
		} else {
			return;
		}
		
		// Written through the Entity type, so Entity declares hurtMask.
		entity.hurtMask = hurtMask;
	}		
}
