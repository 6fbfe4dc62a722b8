package unnamed;

/**
 * A stateless helper; every change goes through each type's setDead, not a field write.
 */
public final class DeathMarker {

	/**
	 * Marks the passed entity dead, for removal
	 * @param en
	 */
	public static void markDead(Entity en) {
		// The first matching type wins; other entity types are left untouched.
		if(en instanceof Racer) ((Racer) en).setDead(true);
		else
			if(en instanceof ActiveEntity) ((ActiveEntity) en).setDead(true);
			else
				if(en instanceof SpriteEntity) ((SpriteEntity) en).setDead(true);
	}

}
