/*
 * Gives outside code access to an entity's inherited steering, dead flag and facing direction, and
 * writes the facing flag only when it changes.
 */
package unnamed;

public final class ActiveEntity extends Entity
{
    public final Steering getSteering() {
        return animation;
    }
    
    public final void setDead(final boolean dead) {
        this.dead = dead;
    }
    
    public final void setFacing(final boolean facingRight) {
        if (this.facingRight != facingRight) {
            this.facingRight = facingRight;
        }
    }
}
