package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Adds a fixed amount to a racer's position
public final class Velocity
{
    public short speed;

    public Velocity(DataInputStream stream) { speed = 0; readData(stream); }

    private void readData(DataInputStream stream)
    {
        try {
            speed = stream.readShort();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // Apply speed to entity position
    public final void applyVelocity(Entity e)
    {
        // Entities that are not Racers are left unchanged.
        if (e instanceof Racer)
            ((Racer)e).getSteering().targetX += speed;
    }
}
