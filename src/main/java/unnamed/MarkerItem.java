/*
 * Drives random spawning of secondary sprites at the edges of the visible view. readFields takes a
 * spawn chance, a cooldown maximum and a list of name and count pairs. spawnRandom is called
 * repeatedly and counts down only while the group has no primary or secondary sprites; when the
 * cooldown runs out it may spawn a batch, then draws a fresh cooldown. paint draws nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class MarkerItem extends Drawable {
    public short spawnChance = 0;
    public String[] spawnNames;
    public byte[] spawnCounts;
    public short cooldown = 0;
    public short cooldownMax = 0;

    public MarkerItem(DataInputStream stream) {
        this.readFields(stream);
    }

    private void readFields(DataInputStream stream) {
        try {
            this.spawnChance = stream.readShort();
            this.cooldownMax = stream.readShort();
            // The first countdown starts full, so the first spawn attempt needs cooldownMax calls
            // with an empty group.
            this.cooldown = (short) this.cooldownMax;
            byte count = stream.readByte();
            this.spawnNames = new String[count];
            this.spawnCounts = new byte[count];

            for (int index = 0; index < count; ++index) {
                this.spawnNames[index] = stream.readUTF();
                this.spawnCounts[index] = stream.readByte();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final void paint(Graphics graphics, int x, int y) {
    }

    public final void spawnRandom(TileMapView view, ActorGroup group, RandomSource random) {
        if (group.secondarySprites.size() == 0 && group.primarySprites.size() == 0) {
            --this.cooldown;
            if (this.cooldown <= 0) {
                // Sprites spawn only when the roll is below spawnChance; either way the cooldown
                // is redrawn below.
                if (random.nextInt(0, 100) < this.spawnChance) {
                    view.setClampMin(true);
                    view.setClampMax(true);
                    short spawnCount = (short) random.nextInt(3, 7);

                    for (int spawned = 0; spawned < spawnCount; ++spawned) {
                        short nameIndex;
                        // Each sprite gets a random name. It is placed at the left edge of the
                        // visible cells, firstIndex * cellWidth, or just past the right edge,
                        // (firstIndex + visibleCount) * cellWidth, with y from baseY + groundY.
                        group.addSecondarySprite(this.spawnNames[nameIndex = (short) random.nextInt(0, this.spawnNames.length - 1)]);
                        if (random.nextInt(0, 1) == 0) {
                            group.lastSecondarySprite.setPosition(view.getFirstIndex() * view.cellWidth, view.baseY + view.groundY);
                        } else {
                            group.lastSecondarySprite.setPosition((view.getFirstIndex() + view.getVisibleCount()) * view.cellWidth, view.baseY + view.groundY);
                        }
                    }
                }

                // The new cooldown starts at half of cooldownMax: for cooldownMax 100 it is
                // nextInt(50, 100).
                this.cooldown = (short) random.nextInt(this.cooldownMax >> 1, this.cooldownMax);
            }

        }
    }
}
