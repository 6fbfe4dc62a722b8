package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Holds one byte read from a stream and copies it, as a boolean, onto the active field of
 * whichever entity type it is applied to.
 */
public final class FlagUpdater {
	
	public byte flag;
	
	/**
	 * Constructor of the class
	 * @param dis
	 */
	public FlagUpdater(DataInputStream dis) {
		// Default used when the read fails, so a truncated stream leaves the flag non-zero and
		// entities active.
		this.flag = (byte) 1;
		readFlag(dis);
	}

	
	/**
	 * Method used to read the flag from the stream
	 * @param dis
	 */
	private void readFlag(DataInputStream dis) {
		try {
			this.flag = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Method that changes the value of the flag in the proper entity object according to the object type
	 * @param en
	 */
	public final void applyFlags(Entity en) {
		
		// Order matters if these types overlap: the first matching check wins and the rest are
		// skipped; other entity types are left unchanged.
		if(en instanceof Racer)
			applyFlagToButton((Racer)en);
		else
			if(en instanceof ActiveEntity)
				applyFlagToSwitch((ActiveEntity)en);
			else
				if(en instanceof SpriteEntity)
					applyFlagToEntity((SpriteEntity) en);
		
	}


	/**
	 * Sets the value of the button flag
	 * @param button
	 */
	private void applyFlagToButton(Racer button) {
		// Only zero means inactive; any other byte, negative ones included, sets active.
		if (flag == 0) button.active = false;
		else button.active = true;
	}


	/**
	 * Sets the value of the switch
	 * @param sw
	 */
	private void applyFlagToSwitch(ActiveEntity sw) {
		if (flag == 0) sw.active = false;
		else sw.active = true;
	}


	/**
	 * Sets the value of the entity
	 * @param obj
	 */
	private void applyFlagToEntity(SpriteEntity obj) {
		if (flag == 0) obj.active = false;
		else obj.active = true;
	}
}
