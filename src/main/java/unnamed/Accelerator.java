package unnamed;

// Raises a racer entity's speed by 2
public final class Accelerator
{
    // Increase racer speed by a fixed amount
    public static void accelerate(Entity e)
    {
        // Non-Racers are ignored; speed goes through setSpeed, not a direct write.
        if (e instanceof Racer)
        {
            Racer r = (Racer)e;
            r.setSpeed(r.speed + 2);
        }
    }
}
