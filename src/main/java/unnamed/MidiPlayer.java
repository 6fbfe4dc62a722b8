/*
 * Wraps one MMAPI Player built from a resource stream and adds play, stop, looping and volume on
 * top. The second constructor loads and prefetches at once. reload closes any earlier player and
 * its stream, loads the new resource, and reapplies the last accepted volume and looping choice.
 * Tone-sequence content is refused by the constructor and skipped by setLooping and setVolume.
 * Errors are printed, not thrown, so a failed load leaves activePlayer null and the other methods
 * then do nothing.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer {
    private Player player;
    private Player activePlayer;

    private InputStream source;
    private VolumeControl volume;
    /**
     * Last level accepted by setVolume; reload applies it again.
     */
    private short volumeLevel = 0;
    /**
     * Last choice given to setLooping; reload applies it again.
     */
    private boolean looping = false;

    public MidiPlayer() {
        new Vector();
    }

    public MidiPlayer(String path, String type) {
        if ("audio/x-tone-seq".equals(type)) {
            System.out.println("SoundObj Error !!");
            return;
        }
        try {
            source = GameCanvas2.openResource(this.getClass(), path);
            player = Manager.createPlayer(source, type);
            player.prefetch();

        } catch (IOException e) {
            System.out.println("Loading Media files failed ! I/O");
        } catch (MediaException e) {
            System.out.println("Loading Media files failed ! mediaError");
        }
        activePlayer = player;
        // A failed load leaves no player, and so no volume control.
        if (activePlayer != null) {
            volume = (VolumeControl) activePlayer
                    .getControl("VolumeControl");
        }
    }

    public final void reload(String path, String type) {
        try {
            // State 0 is Player.CLOSED, so a player already closed by stop is not stopped or
            // closed again.
            if (activePlayer != null && activePlayer.getState() != 0) {

                activePlayer.stop();
                if (source != null) {
                    source.close();
                    source = null;
                }
                activePlayer.close();
            } else if (source != null) {
                // The stream of a load that made no player.
                source.close();
                source = null;
            }

            activePlayer = null;
            player = null;
            volume = null;

            source = GameCanvas2.openResource(getClass(), path);
            player = Manager.createPlayer(source, type);
            // realize then prefetch acquire the resources up front, so start has less work to do.
            player.realize();
            player.prefetch();
        } catch (IOException ex) {
            System.out.println("Loading Media files failed ! I/O");
        } catch (MediaException me) {
            System.out.println("Loading Media files failed ! mediaError");
        }

        activePlayer = player;
        // A failed load leaves no player, and so no volume control.
        if (activePlayer != null) {
            volume = (VolumeControl) activePlayer
                    .getControl("VolumeControl");
        }

        // Applied after the new player exists, because setVolume and setLooping do nothing without
        // one.
        setVolume(volumeLevel);
        setLooping(looping);

        System.gc();

    }

    public final boolean play(int index) {
        try {
            // State 400 is Player.STARTED, so a player that is already playing is left alone.
            // index appears only in the error message, and the result is always true.
            if (activePlayer != null && activePlayer.getState() != 400) {
                activePlayer.start();
            }
        } catch (MediaException e) {
            System.out.println(new StringBuffer().append("Playing media files failed !").append(index).toString());
        }
        return true;
    }

    public final boolean stop() {
        // After this the player is closed, and only reload gives a playable one.
        if (activePlayer == null || activePlayer.getState() == 0) {
            return true;
        }
        try {
            activePlayer.stop();
            activePlayer.close();
            if (source != null) {
                source.close();
            }
        } catch (MediaException e) {
            System.out.println("Stopping media files failed !");
            // Returns false only when stop or close fails in the media layer; a failure to close
            // the stream still returns true.
            return false;
        } catch (IOException e) {
            System.out.println("Loading Media files failed !");
        }
        return true;
    }

    public final void setLooping(boolean loop) {
        this.looping = loop;
        if (this.activePlayer != null && !this.activePlayer.getContentType().equals("audio/x-tone-seq")) {
            // MMAPI refuses setLoopCount while a player is started, so a started player is first
            // stopped and rewound to time 0. It is not restarted here.
            if (this.activePlayer.getState() != 400) {
                if (this.looping) {
                    // -1 loops without end; 1 plays once.
                    this.activePlayer.setLoopCount(-1);
                } else {
                    this.activePlayer.setLoopCount(1);
                }

            } else {
                try {
                    this.activePlayer.stop();
                    this.activePlayer.setMediaTime(0L);
                } catch (MediaException e) {
                    System.out.println("Stopping media files failed !");
                }

                if (this.looping) {
                    this.activePlayer.setLoopCount(-1);
                } else {
                    this.activePlayer.setLoopCount(1);
                }

            }
        }
    }

    public final boolean setVolume(int level) {
        // Levels outside 0 to 100 are rejected before volumeLevel changes, so reload keeps the
        // last good level.
        if (this.activePlayer != null && !this.activePlayer.getContentType().equals("audio/x-tone-seq") && level >= 0 && level <= 100) {
            this.volumeLevel = (short)level;
            if (this.volume != null) {
                this.volume.setLevel(this.volumeLevel);
                return true;
            } else {
                // The control is fetched here if the load did not get one.
                this.volume = (VolumeControl)this.activePlayer.getControl("VolumeControl");
                this.volume.setLevel(this.volumeLevel);
                return true;
            }
        } else {
            return false;
        }
    }
}
