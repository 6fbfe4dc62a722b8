package unnamed;

/**
 * A named key-value pair used for storing named data items.
 */
public final class NamedValue {

    /** The name/key for this entry. */
    public String name;
    /** The associated value object. */
    public Object value;
    /** Lookups that passed over this entry since it was last found. */
    public byte age = 0;

    /** Creates an empty NamedValue. */
    public NamedValue() {
    }

    /**
     * Creates a NamedValue with the given name.
     *
     * @param name the entry's name
     */
    public NamedValue(String name) {
        // The no-arg constructor leaves name null, and matchesName expects it to be set.
        this.name = name;
    }

    /**
     * Checks whether this entry's name matches the given name.
     * Uses String.equals() for comparison.
     *
     * @param targetName the name to compare against
     * @return true if names match; false if targetName is null or differs
     */
    public final boolean matchesName(String targetName) {
        // A null target never matches, even when this entry's name is also null.
        if (targetName == null) {
            return false;
        }
        // The comparison is case-sensitive and exact.
        return name.equals(targetName);
    }
}
