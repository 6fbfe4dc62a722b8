package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Drawable item representing a sound clip with playback loop settings.
 */
public final class SoundItem extends Drawable {

    /** Sound file name under /sounds/. */
    public String soundName;

    /** Non-zero when the sound should loop. */
    private byte loop;

    /**
     * Initialises the item and reads sound fields from the stream.
     *
     * @param stream data source
     */
    public SoundItem(DataInputStream stream) {
        // Defaults stay in place if the stream fails before the fields are read, so a short record
        // leaves an empty name and no looping.
        this.soundName = "";
        this.loop = 0;
        this.readFields(stream);
    }

    /**
     * Parses sound name and loop flag from the stream.
     *
     * @param stream data source
     */
    private void readFields(DataInputStream stream) {
        try {
            // Name is read before the loop byte; this order is the record layout and must match
            // the writer.
            this.soundName = stream.readUTF();
            this.loop = stream.readByte();
        } catch (IOException ioError) {
            // Errors are printed and swallowed, so a truncated record yields a partly filled item
            // rather than an exception.
            ioError.printStackTrace();
        }
    }

    /**
     * No-op; sound items do not render graphics.
     *
     * @param g graphics context
     * @param xOffset x offset
     * @param yOffset y offset
     */
    public final void paint(Graphics g, int xOffset, int yOffset) {
    }

    /**
     * Loads or reloads the MIDI sound for this item.
     *
     * @param existingPlayer reusable player instance, or {@code null}
     * @param volume volume level, applied only to a newly created player
     * @return the loaded {@link MidiPlayer}
     */
    public final MidiPlayer play(MidiPlayer existingPlayer, int volume) {
        // Example: a soundName of "a.mid" gives the resource path "/sounds/a.mid".
        String resourcePath = new StringBuffer().append("/sounds/").append(this.soundName).toString();

        // Only a new player gets the volume; a reused player keeps whatever volume it already had.
        if (existingPlayer == null) {
            existingPlayer = new MidiPlayer(resourcePath, "audio/midi");
            existingPlayer.setLooping(this.loop == 0 ? false : true);
            existingPlayer.setVolume(volume);
            // Play count is reset to one on both paths, so repeats come only from the loop flag.
            existingPlayer.play(1);
        } else {
            existingPlayer.reload(resourcePath, "audio/midi");
            existingPlayer.setLooping(this.loop == 0 ? false : true);
            existingPlayer.play(1);
        }
        // Marks the item done so the trigger does not run it again.
        this.done = true;
        return existingPlayer;
    }
}
