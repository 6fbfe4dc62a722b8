package unnamed;

// Raises a racer entity's energy by 2
public final class EnergyBoost
{
    // Increase racer energy by a fixed amount
    public static void addEnergy(Entity e)
    {
        // Non-Racers are ignored; energy goes through setEnergy, not a direct write.
        if (e instanceof Racer)
        {
            Racer r = (Racer)e;
            // No cap is applied here, e.g. energy 99 is passed on as 101.
            r.setEnergy(r.energy + 2);
        }
    }
}
