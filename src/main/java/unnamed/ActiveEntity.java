package unnamed;

public final class ActiveEntity extends Entity
{
    public final Steering getCurrentFrame2() {
        return animation;
    }
    
    /**
     * The names are crossed: setActive writes hidden and setVisible writes blocked.
     */
    public final void setActive(final boolean hidden) {
        this.hidden = hidden;
    }
    
    public final void setVisible(final boolean blocked) {
        // Writes only on change, though plain assignment would give the same result.
        if (this.blocked != blocked) {
            this.blocked = blocked;
        }
    }
}
