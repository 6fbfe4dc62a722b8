package unnamed;

public final class FlagEnabler {

	/**
	 * Enables the flags of the passed entity
	 * @param en
	 */
	public static void enableFlags(Entity en) {
		// The first matching type wins; other entity types are left untouched.
		if(en instanceof Racer) ((Racer) en).setEnabled(true);
		else
			if(en instanceof ActiveEntity) ((ActiveEntity) en).setActive(true);
			else
				if(en instanceof SpriteEntity) ((SpriteEntity) en).setEnabled(true);
	}

}
