/*
 * Shows a timed splash screen before the game starts, opens a few static services only once that
 * splash has finished, and picks steering and attack commands for computer-controlled racers. When
 * the class loads, the raw resource /_bb is read into data. The MIDlet constructor then decrypts
 * it with RC4 keyed by a SHA-1 hash and checks a SHA-1 tag. It turns the first 80 payload bytes
 * into 20 decimal strings and the rest into the splash image. start2 runs run on a new thread,
 * which repaints once per 64 ms frame until 32 shown frames are counted, then raises unlockLevel
 * and hands control to the game MIDlet. dispatchRule compares two racers' horizontal centres and,
 * with random draws, ends each call after a single branch has run.
 */
package unnamed;

import game.GameMIDlet;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Extends Canvas to paint the splash and implements Runnable so start2 can count frames on its own
 * thread while the platform calls paint. The gate, timing and data fields are static, so both
 * constructors and every instance share them.
 */
public final class GameCanvas2 extends Canvas implements Runnable {

    /**
     * Draw source for every behaviour; only the no-argument constructor creates it, so the
     * behaviour methods need an instance built that way.
     */
    private RandomSource random;
    /**
     * Signed distance between the subject's and the target's horizontal centres. It is rewritten
     * at the start of each behaviour and read, unchanged, by every branch of its loop; it is
     * positive when the subject's centre has the larger screen x.
     */
    private int positionGap;

    // string decoding
    private static String[] strings = new String[20];
    /**
     * Index of the next slot paint will decode; it stops advancing at 20, so after twenty paints
     * while still locked every slot has been decoded exactly once.
     */
    private int stringsDecoded = 0;
    /**
     * Holds the raw bytes of /_bb after class loading, then the decrypted payload, and is set to
     * null once the splash image has been built from it.
     */
    private static byte[] data = new byte[4150];

    /**
     * Target milliseconds per splash frame, and also the fixed amount each shown frame adds to
     * elapsed.
     */
    private int frameTime;
    /**
     * Value elapsed must reach before run leaves its loop; with 2048 and a frame time of 64 that
     * is 32 shown frames.
     */
    private long totalTime;
    /**
     * Static so the integrity checks can read it; it counts shown frames times frameTime rather
     * than wall-clock time, and holds 2048 once run has finished.
     */
    private static long elapsed = 0;
    /**
     * Set by the MIDlet constructor; used for Display lookups, for the GameMIDlet cast in shutdown
     * and for notifyDestroyed when loading fails.
     */
    private static MIDlet midlet;
    static {
        // unlockLevel is declared further down without an initializer; assigning it here by simple
        // name is allowed in a static initializer and leaves it at zero, so every gated service
        // starts closed.
        unlockLevel = 0;
        try {
            // Looks the resource up through the String class, so the path is resolved from the
            // root. Any failure, including a missing resource, is swallowed and data stays all
            // zero, which makes decryptData reject it because byte zero will not equal
            // headerMagic.
            InputStream in = "".getClass().getResourceAsStream("/_bb");
            in.read(data);
            in.close();
        } catch (Exception e) { }
    }

    /**
     * Built from the payload after its first 80 bytes; if it stays null the MIDlet is destroyed,
     * and paint skips drawing it.
     */
    private Image splashImage;
    /**
     * First byte an encrypted blob must carry; decryptData throws when byte zero differs.
     */
    private byte headerMagic = 2;

    // rc4 stream cipher
    private final byte[] sbox = new byte[256];
    /**
     * The two RC4 indices, saved between rc4Crypt calls so a second call continues the same
     * keystream.
     */
    private int rc4I, rc4J;

    // sha-1 message digest
    private int digestH0, digestH1, digestH2, digestH3, digestH4;
    /**
     * Bits already folded into the chaining values; processBlock adds 512 per block, and
     * finishDigest adds the buffered bytes only to a local copy for the length field.
     */
    private long digestBitCount;
    /**
     * Count of bytes waiting in digestBuffer; it stays below 64 between calls because updateDigest
     * processes a buffer as soon as it fills.
     */
    private int digestBufferLen;
    /**
     * Partial-block buffer; finishDigest sets it to null, which is how a second finish knows
     * padding is done, so resetDigest must run before the next hash.
     */
    private byte[] digestBuffer;
    /**
     * The 80-word message schedule, reused by every processBlock call so blocks need no
     * allocation.
     */
    private int[] digestWords;

    /**
     * Only the random source and the gap are set here; this instance loads no resources and does
     * not take the display, which is the MIDlet constructor's job.
     */
    public GameCanvas2() {
        byte[][] ranges = {{40, 70, 30, 70}, {40, 60, 30, 40}, {5, 30, 30, 80}, {5, 30, 30, 80}, {5, 30, 30, 80},
                {30, 70, 30, 70}};
        positionGap = 0;
        random = new RandomSource();
    }

    /** Runs the behaviour selected by {@code rule.aiType} against {@code other}; does nothing unless the rule is aiControlled. */
    public final void dispatchRule(Racer rule, Racer other) {
        if (rule.aiControlled) {
            // Types outside 1 to 9 reach the default and issue nothing.
            switch (rule.aiType) {
                case 1:     chaseAhead(rule, other); return;
                case 2:     holdLine(rule, other); return;
                case 3:     defendPosition(rule, other); return;
                case 4:     lateBrake(rule, other); return;
                case 5:     overtakeInside(rule, other); return;
                case 6:     evadeSpin(rule, other); return;
                case 7:     recoverLine(rule, other); return;
                case 8:     blockPass(rule, other); return;
                case 9:     matchSpeed(rule, other); return;
                default: return;
            }
        }
    }

    // Each behaviour loops until one of its branches has issued a command.

    private void chaseAhead(Racer subject, Racer target) {
        // Centres add half the width through a right shift, which rounds down. Example: screenX
        // 100 with width 21 gives 110, and a target at 40 with width 30 gives 55, so the gap is 55
        // and the far branch below runs.
        positionGap = (subject.screenX + (subject.hitbox.width >> 1))
                     - (target.screenX + (target.hitbox.width >> 1));
        // Facing is false when the subject's centre is to the right of the target's, and true
        // otherwise, including a gap of zero.
        if (positionGap > 0) {
            subject.setFacing(false);
        } else {
            subject.setFacing(true);
        }

        // Loop flag; every branch in this method sets it, so the body runs once.
        boolean _continue = false;

        while (!_continue) {

            // Gap above 40 has three outcomes: slow move, 10-tick cooldown, or fast move with
            // attack. Gap of 10 or less always takes the fast move.
            if (Math.abs(positionGap) > 40) {
                // The slow walk is tried first; only when its draw fails is a second, fresh draw
                // taken for the cooldown, and the fast attack is the fallback.
                if (random.nextInt(1, 100) < 50) {
                    Steering s = subject.getSteering();
                    // Steering is changed only when the subject is neither attacking nor locked.
                    // The loop still ends, so that tick issues at most the action.
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(50);
                        s.setAccel(-1);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        // Heading 180 when the subject is to the right and 0 otherwise, so a gap
                        // of zero gives 0.
                        s.setHeading((positionGap > 0) ? 180 : 0);
                        // The steering is left disabled after this command, whereas the anchored
                        // variant in lateBrake enables it.
                        s.enabled = false;
                        subject.startWalk(0);
                    }
                    _continue = true;
                } else if (random.nextInt(1, 100) < 60) {
                    // The cooldown branch sets ten ticks and starts a walk without touching the
                    // steering.
                    subject.cooldownTicks = (short) 10;
                    subject.startWalk(0);
                    _continue = true;
                } else {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(90);
                        s.setAccel(-2);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 180 : 0);
                        s.enabled = false;
                        subject.startAttack(0);
                    }
                    _continue = true;
                }
            } else if (Math.abs(positionGap) <= 10) {
                Steering s = subject.getSteering();
                if (!subject.attacking && !subject.locked) {
                    s.setMaxSpeed(90);
                    s.setAccel(-2);
                    s.clear();
                    s.setPriority(1);
                    s.apply();
                    s.setSteer(0);
                    s.setHeading((positionGap > 0) ? 180 : 0);
                    s.enabled = false;
                    subject.startAttack(0);
                }
                _continue = true;
            } else {
                if (random.nextInt(1, 100) < 30) {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(50);
                        s.setAccel(-1);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 180 : 0);
                        s.enabled = false;
                        subject.startWalk(0);
                    }
                    _continue = true;
                } else {
                    // This startAttack runs without the attacking or locked check that guards the
                    // steering branches.
                    subject.startAttack(0);
                    _continue = true;
                }
            }
        }
    }

    private void holdLine(Racer subject, Racer target) {
        // Same centre gap and facing rule as chaseAhead, with wider bands: above 90, 60 or less,
        // and 61 to 90.
        positionGap = (subject.screenX + (subject.hitbox.width >> 1))
                     - (target.screenX + (target.hitbox.width >> 1));
        if (positionGap > 0) {
            subject.setFacing(false);
        } else {
            subject.setFacing(true);
        }

        boolean _continue = false;

        while (!_continue) {

            // Far band: a walk, a ten-tick cooldown, or a bare attack, tried in that order with
            // separate draws.
            if (Math.abs(positionGap) > 90) {
                if (random.nextInt(1, 100) < 40) {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(50);
                        s.setAccel(-1);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 180 : 0);
                        s.enabled = false;
                        subject.startWalk(0);
                    }
                    _continue = true;
                } else if (random.nextInt(1, 100) < 60) {
                    subject.cooldownTicks = (short) 10;
                    subject.startWalk(0);
                    _continue = true;
                } else {
                    subject.startAttack(0);
                    _continue = true;
                }
            } else if (Math.abs(positionGap) <= 60) {
                Steering s = subject.getSteering();
                if (!subject.attacking && !subject.locked) {
                    s.setMaxSpeed(60);
                    s.setAccel(-1);
                    s.clear();
                    s.setPriority(1);
                    s.apply();
                    s.setSteer(0);
                    s.setHeading((positionGap > 0) ? 0 : 180);
                    s.enabled = false;
                    subject.startAttack(0);
                }
                _continue = true;
            } else {
                // Middle band, gaps 61 to 90: a walk on a low draw, otherwise an unguarded attack.
                if (random.nextInt(1, 100) < 30) {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(50);
                        s.setAccel(-1);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 180 : 0);
                        s.enabled = false;
                        subject.startWalk(0);
                    }
                    _continue = true;
                } else {
                    subject.startAttack(0);
                    _continue = true;
                }
            }
        }
    }

    private void defendPosition(Racer subject, Racer target) {
        // Only two bands here: gaps above 60, and all others including zero.
        positionGap = (subject.screenX + (subject.hitbox.width >> 1))
                     - (target.screenX + (target.hitbox.width >> 1));
        if (positionGap > 0) {
            subject.setFacing(false);
        } else {
            subject.setFacing(true);
        }

        boolean _continue = false;

        while (!_continue) {

            if (Math.abs(positionGap) > 60) {
                // Far band prefers the walk at speed 80. The cooldown needs a second draw below
                // 20; failing that, the speed-70 attack runs.
                if (random.nextInt(1, 100) < 60) {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(80);
                        s.setAccel(-1);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 180 : 0);
                        s.enabled = false;
                        subject.startWalk(0);
                    }
                    _continue = true;
                } else if (random.nextInt(1, 100) < 20) {
                    subject.cooldownTicks = (short) 10;
                    subject.startWalk(0);
                    _continue = true;
                } else {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(70);
                        s.setAccel(-1);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 180 : 0);
                        s.enabled = false;
                        subject.startAttack(0);
                    }
                    _continue = true;
                }
            } else {
                // Near band: a walk at speed 80 on a low draw, otherwise the speed-70 attack
                // branch. That branch calls startAttack again after its guarded block, so the
                // attack starts even when the subject is attacking or locked.
                if (random.nextInt(1, 100) < 70) {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(80);
                        s.setAccel(-1);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 180 : 0);
                        s.enabled = false;
                        subject.startWalk(0);
                    }
                    _continue = true;
                } else {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(70);
                        s.setAccel(-1);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 180 : 0);
                        s.enabled = false;
                        subject.startAttack(0);
                    }
                    subject.startAttack(0);
                    _continue = true;
                }
            }
        }
    }

    private void lateBrake(Racer subject, Racer target) {
        // All steering branches here use the anchored variant with priority 2 and spread 5. Walks
        // take headings 240 or 300, or 220 or 320 when close, and none checks attacking or locked.
        positionGap = (subject.screenX + (subject.hitbox.width >> 1))
                     - (target.screenX + (target.hitbox.width >> 1));
        if (positionGap > 0) {
            subject.setFacing(false);
        } else {
            subject.setFacing(true);
        }

        boolean _continue = false;

        while (!_continue) {

            if (Math.abs(positionGap) > 80) {
                // If both far-band draws fail, no branch sets the flag and the loop draws again,
                // so this band can take several passes before a command is issued.
                if (random.nextInt(1, 100) < 50) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(60);
                    s.setSpread(5);
                    s.clear();
                    s.setPriority(2);
                    s.apply();
                    // The anchored, enabled steering variant re-anchors at the current targetY
                    // before the heading is set.
                    s.anchor(s.targetY);
                    s.enabled = true;
                    s.setHeading((positionGap > 0) ? 240 : 300);
                    subject.startWalk(0);
                    _continue = true;
                } else if (random.nextInt(1, 100) < 50) {
                    subject.cooldownTicks = (short) 10;
                    subject.startIdle(0);
                    _continue = true;
                }
            } else if (Math.abs(positionGap) <= 30) {
                Steering s = subject.getSteering();
                s.setMaxSpeed(60);
                s.setSpread(5);
                s.clear();
                s.setPriority(2);
                s.apply();
                s.anchor(s.targetY);
                s.enabled = true;
                s.setHeading((positionGap > 0) ? 220 : 320);
                subject.startWalk(0);
                _continue = true;
            } else {
                // Middle band, 31 to 80: a walk on a low draw, otherwise an attack.
                if (random.nextInt(1, 100) < 30) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(60);
                    s.setSpread(5);
                    s.clear();
                    s.setPriority(2);
                    s.apply();
                    s.anchor(s.targetY);
                    s.enabled = true;
                    s.setHeading((positionGap > 0) ? 240 : 300);
                    subject.startWalk(0);
                    _continue = true;
                } else {
                    subject.startAttack(0);
                    _continue = true;
                }
            }
        }
    }

    private void overtakeInside(Racer subject, Racer target) {
        // Follows lateBrake but with top speed 70 and headings 210 or 330 in every steering
        // branch; bands are above 70, 30 or less, and 31 to 70.
        positionGap = (subject.screenX + (subject.hitbox.width >> 1))
                     - (target.screenX + (target.hitbox.width >> 1));
        if (positionGap > 0) {
            subject.setFacing(false);
        } else {
            subject.setFacing(true);
        }

        boolean _continue = false;

        while (!_continue) {

            if (Math.abs(positionGap) > 70) {
                // As in lateBrake, failing both far-band draws repeats the loop with fresh draws.
                if (random.nextInt(1, 100) < 50) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(70);
                    s.setSpread(5);
                    s.clear();
                    s.setPriority(2);
                    s.apply();
                    s.anchor(s.targetY);
                    s.enabled = true;
                    s.setHeading((positionGap > 0) ? 210 : 330);
                    subject.startWalk(0);
                    _continue = true;
                } else if (random.nextInt(1, 100) < 50) {
                    subject.cooldownTicks = (short) 10;
                    subject.startIdle(0);
                    _continue = true;
                }
            } else if (Math.abs(positionGap) <= 30) {
                Steering s = subject.getSteering();
                s.setMaxSpeed(70);
                s.setSpread(5);
                s.clear();
                s.setPriority(2);
                s.apply();
                s.anchor(s.targetY);
                s.enabled = true;
                s.setHeading((positionGap > 0) ? 210 : 330);
                subject.startWalk(0);
                _continue = true;
            } else {
                if (random.nextInt(1, 100) < 30) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(70);
                    s.setSpread(5);
                    s.clear();
                    s.setPriority(2);
                    s.apply();
                    s.anchor(s.targetY);
                    s.enabled = true;
                    s.setHeading((positionGap > 0) ? 210 : 330);
                    subject.startWalk(0);
                    _continue = true;
                } else {
                    subject.startAttack(0);
                    _continue = true;
                }
            }
        }
    }

    private void evadeSpin(Racer subject, Racer target) {
        // Unanchored steering throughout with top speed 120 and acceleration -40; bands are above
        // 70, 40 or less, and 41 to 70.
        positionGap = (subject.screenX + (subject.hitbox.width >> 1))
                     - (target.screenX + (target.hitbox.width >> 1));
        if (positionGap > 0) {
            subject.setFacing(false);
        } else {
            subject.setFacing(true);
        }

        boolean _continue = false;

        while (!_continue) {

            if (Math.abs(positionGap) > 70) {
                if (random.nextInt(1, 100) < 50) {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(120);
                        s.setAccel(-40);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 180 : 0);
                        s.enabled = false;
                        subject.startWalk(0);
                    }
                    _continue = true;
                } else if (random.nextInt(1, 100) < 55) {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(120);
                        s.setAccel(-40);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 0 : 180);
                        s.enabled = false;
                        subject.startWalk(0);
                    }
                    _continue = true;
                } else if (random.nextInt(1, 100) < 20) {
                    subject.cooldownTicks = (short) 10;
                    subject.startWalk(0);
                    _continue = true;
                } else {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(120);
                        s.setAccel(-40);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 180 : 0);
                        s.enabled = false;
                        subject.startAttack(0);
                    }
                    _continue = true;
                }
            } else if (Math.abs(positionGap) <= 40) {
                // Close band: a reversed-heading walk on a draw below 60, otherwise an unguarded
                // attack.
                if (random.nextInt(1, 100) < 60) {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(120);
                        s.setAccel(-40);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 0 : 180);
                        s.enabled = false;
                        subject.startWalk(0);
                    }
                    _continue = true;
                } else {
                    subject.startAttack(0);
                    _continue = true;
                }
            } else {
                if (random.nextInt(1, 100) < 20) {
                    Steering s = subject.getSteering();
                    if (!subject.attacking && !subject.locked) {
                        s.setMaxSpeed(120);
                        s.setAccel(-40);
                        s.clear();
                        s.setPriority(1);
                        s.apply();
                        s.setSteer(0);
                        s.setHeading((positionGap > 0) ? 180 : 0);
                        s.enabled = false;
                        subject.startWalk(0);
                    }
                    _continue = true;
                } else {
                    subject.startAttack(0);
                    _continue = true;
                }
            }
        }
    }

    private void recoverLine(Racer subject, Racer target) {
        // Mixes both steering variants and passes other mode numbers to startWalk and startAttack;
        // bands are above 70, 50 or less, and 51 to 70.
        positionGap = (subject.screenX + (subject.hitbox.width >> 1))
                     - (target.screenX + (target.hitbox.width >> 1));
        if (positionGap > 0) {
            subject.setFacing(false);
        } else {
            subject.setFacing(true);
        }

        boolean _continue = false;

        while (!_continue) {

            if (Math.abs(positionGap) > 70) {
                // Far band: an anchored walk with spread 4 and priority 3, else anchored attack
                // mode 2 with headings 230 or 330, else a cooldown. Failing all three draws
                // repeats the loop.
                if (random.nextInt(1, 100) < 40) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(80);
                    s.setSpread(4);
                    s.clear();
                    s.setPriority(3);
                    s.apply();
                    s.anchor(s.targetY);
                    s.enabled = true;
                    s.setHeading((positionGap > 0) ? 250 : 290);
                    subject.startWalk(0);
                    _continue = true;
                } else if (random.nextInt(1, 100) < 60) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(80);
                    s.setSpread(5);
                    s.clear();
                    s.setPriority(2);
                    s.apply();
                    s.anchor(s.targetY);
                    s.enabled = true;
                    s.setHeading((positionGap > 0) ? 230 : 330);
                    subject.startAttack(2);
                    _continue = true;
                } else if (random.nextInt(1, 100) < 50) {
                    subject.cooldownTicks = (short) 10;
                    subject.startIdle(0);
                    _continue = true;
                }
            } else if (Math.abs(positionGap) <= 50) {
                // Close band: an anchored walk at speed 50, heading 330 when the subject is to the
                // right and 210 otherwise, or else an unanchored walk in mode 1 at speed 120.
                if (random.nextInt(1, 100) < 60) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(50);
                    s.setSpread(5);
                    s.clear();
                    s.setPriority(2);
                    s.apply();
                    s.anchor(s.targetY);
                    s.enabled = true;
                    s.setHeading((positionGap > 0) ? 330 : 210);
                    subject.startWalk(0);
                    _continue = true;
                } else {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(120);
                    s.setAccel(-1);
                    s.clear();
                    s.setPriority(2);
                    s.apply();
                    s.setSteer(0);
                    s.setHeading((positionGap > 0) ? 180 : 0);
                    s.enabled = false;
                    subject.startWalk(1);
                    _continue = true;
                }
            } else {
                // Middle band: an anchored walk on a low draw, else attack mode 0 or mode 1 chosen
                // by a second draw; every path ends the loop.
                if (random.nextInt(1, 100) < 30) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(70);
                    s.setSpread(5);
                    s.clear();
                    s.setPriority(2);
                    s.apply();
                    s.anchor(s.targetY);
                    s.enabled = true;
                    s.setHeading((positionGap > 0) ? 210 : 330);
                    subject.startWalk(0);
                    _continue = true;
                } else if (random.nextInt(1, 100) < 50) {
                    subject.startAttack(0);
                    _continue = true;
                } else {
                    subject.startAttack(1);
                    _continue = true;
                }
            }
        }
    }

    private void blockPass(Racer subject, Racer target) {
        // Bands are above 80, 40 or less, and 41 to 80; no branch here checks attacking or locked.
        positionGap = (subject.screenX + (subject.hitbox.width >> 1))
                     - (target.screenX + (target.hitbox.width >> 1));
        if (positionGap > 0) {
            subject.setFacing(false);
        } else {
            subject.setFacing(true);
        }

        boolean _continue = false;

        while (!_continue) {

            if (Math.abs(positionGap) > 80) {
                // Far band tries four options in order, each on its own draw: an unanchored walk
                // at priority 2, an unanchored attack in mode 1 at priority 1, an anchored attack
                // with headings 260 or 280, and a cooldown. If all four fail, the loop repeats.
                if (random.nextInt(1, 100) < 40) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(120);
                    s.setAccel(-1);
                    s.clear();
                    s.setPriority(2);
                    s.apply();
                    s.setSteer(0);
                    s.setHeading((positionGap > 0) ? 180 : 0);
                    s.enabled = false;
                    subject.startWalk(0);
                    _continue = true;
                } else if (random.nextInt(1, 100) < 40) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(120);
                    s.setAccel(-1);
                    s.clear();
                    s.setPriority(1);
                    s.apply();
                    s.setSteer(0);
                    s.setHeading((positionGap > 0) ? 180 : 0);
                    s.enabled = false;
                    subject.startAttack(1);
                    _continue = true;
                } else if (random.nextInt(1, 100) < 60) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(80);
                    s.setSpread(5);
                    s.clear();
                    s.setPriority(3);
                    s.apply();
                    s.anchor(s.targetY);
                    s.enabled = true;
                    s.setHeading((positionGap > 0) ? 260 : 280);
                    subject.startAttack(0);
                    _continue = true;
                } else if (random.nextInt(1, 100) < 50) {
                    subject.cooldownTicks = (short) 10;
                    subject.startIdle(0);
                    _continue = true;
                }
            } else if (Math.abs(positionGap) <= 40) {
                // Close band: both outcomes walk at speed 120 and differ only in heading, which is
                // reversed on the low draw.
                if (random.nextInt(1, 100) < 60) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(120);
                    s.setAccel(-1);
                    s.clear();
                    s.setPriority(2);
                    s.apply();
                    s.setSteer(0);
                    s.setHeading((positionGap > 0) ? 0 : 180);
                    s.enabled = false;
                    subject.startWalk(0);
                    _continue = true;
                } else {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(120);
                    s.setAccel(-1);
                    s.clear();
                    s.setPriority(2);
                    s.apply();
                    s.setSteer(0);
                    s.setHeading((positionGap > 0) ? 180 : 0);
                    s.enabled = false;
                    subject.startWalk(0);
                    _continue = true;
                }
            } else {
                if (random.nextInt(1, 100) < 30) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(80);
                    s.setSpread(5);
                    s.clear();
                    s.setPriority(3);
                    s.apply();
                    s.anchor(s.targetY);
                    s.enabled = true;
                    s.setHeading((positionGap > 0) ? 260 : 280);
                    subject.startAttack(0);
                    _continue = true;
                } else {
                    subject.startAttack(1);
                    _continue = true;
                }
            }
        }
    }

    private void matchSpeed(Racer subject, Racer target) {
        // The target centre is kept because the closer bands test it against a fixed window of 100
        // to 120, independent of the gap.
        int targetCenter = target.screenX + (target.hitbox.width >> 1);
        positionGap = (subject.screenX + (subject.hitbox.width >> 1)) - targetCenter;
        if (positionGap > 0) {
            subject.setFacing(false);
        } else {
            subject.setFacing(true);
        }

        // The cooldown is set on every call, from random.nextInt(30, 65), before any band is
        // chosen; the ten-tick cooldown used by the other behaviours does not appear here.
        subject.cooldownTicks = (short) random.nextInt(30, 65);

        boolean _continue = false;

        while (!_continue) {

            // The far band includes a gap of exactly 70, unlike the strict tests in the other
            // behaviours.
            if (Math.abs(positionGap) >= 70) {
                if (random.nextInt(1, 100) < 50) {
                    Steering s = subject.getSteering();
                    s.setMaxSpeed(110);
                    s.setAccel(-1);
                    s.clear();
                    s.setPriority(1);
                    s.apply();
                    s.setSteer(0);
                    s.setHeading((positionGap > 0) ? 180 : 0);
                    s.enabled = false;
                    subject.startWalk(0);
                    _continue = true;
                } else if (random.nextInt(1, 100) < 50) {
                    // The second option applies the facing rule already set above again, then
                    // moves the steering target to x 100 at the current targetY before starting
                    // attack mode 2.
                    Steering s = subject.getSteering();
                    if (positionGap > 0) {
                        subject.setFacing(false);
                    } else {
                        subject.setFacing(true);
                    }
                    s.setTarget(100, s.targetY);
                    subject.startAttack(2);
                    _continue = true;
                } else if (random.nextInt(1, 100) < 50) {
                    subject.startIdle(0);
                    _continue = true;
                }
            } else if (Math.abs(positionGap) <= 20) {
                // Facing is chosen again from the target's centre: below 100 gives true, above 120
                // gives false, and inside the window the gap-based value stays.
                if (targetCenter < 100) {
                    subject.setFacing(true);
                } else if (targetCenter > 120) {
                    subject.setFacing(false);
                }
                if (random.nextInt(1, 100) < 60) {
                    subject.startAttack(0);
                    _continue = true;
                } else {
                    subject.startAttack(1);
                    _continue = true;
                }
            } else {
                // In the middle band the target's side of the 100..120 window alone picks facing
                // and attack, with no random draw.
                if (targetCenter < 100) {
                    subject.setFacing(true);
                    subject.startAttack(0);
                    _continue = true;
                } else if (targetCenter > 120) {
                    subject.setFacing(false);
                    subject.startAttack(2);
                    _continue = true;
                } else {
                    subject.startAttack(1);
                    _continue = true;
                }
            }
        }
    }

    // --------------- Cipher & digest internals ---------------

    private void rc4Init(byte[] key) {
        // Identity permutation first, then the RC4 key schedule swaps each entry with one picked
        // by a running sum. Signed byte values do no harm because the sum is masked to 0..255.
        for (int i = 0; i < 256; i++) sbox[i] = (byte) i;
        int a = 0;
        for (int i = 0; i < 256; i++) {
            // The modulus repeats keys shorter than 256 bytes; an empty key would make it throw
            // ArithmeticException.
            a = (a + sbox[i] + key[i % key.length]) & 0xff;
            byte tmp = sbox[i]; sbox[i] = sbox[a]; sbox[a] = tmp;
        }
        // Resetting both indices starts a fresh keystream for rc4Crypt.
        rc4I = 0; rc4J = 0;
    }

    /**
     * Walks the platform-encoded bytes from last to first, starting at 147, multiplying by 147 and
     * then XOR-ing each signed byte, with int overflow wrapping. One byte of value 1 gives 147 *
     * 147 ^ 1 = 21609 ^ 1 = 21608. A null string throws from getBytes, which sits outside the try.
     */
    private static final int hashString(String s) {
        byte[] text = s.getBytes();
        int hash = 147;
        try {
            int i = text.length;
            while (i > 0) { i--; hash = hash * 147 ^ text[i]; }
        } catch (Exception e) { /* ignore */ }
        return hash;
    }

    /**
     * Shared gate: 0 while the splash runs, raised to 1 by advanceUnlock after run's loop; the
     * services below test for at least 1.
     */
    private static int unlockLevel;
    private static int checkValue0 = -2053660983;
    /**
     * Returns 0 until unlocked, so callers subtracting two readings get 0 before then.
     */
    public static long currentMillis() { return (unlockLevel >= 1) ? System.currentTimeMillis() : 0; }

    /**
     * With a class the path goes through as given; without one, a relative path is made absolute,
     * so img.png becomes /img.png. Before unlock it returns null, which callers must handle.
     */
    public static InputStream openResource(Class klass, String path) {
        if (unlockLevel >= 1) {
            if (klass != null) return klass.getResourceAsStream(path);
            if (path.startsWith("/")) return "".getClass().getResourceAsStream(path);
            return "".getClass().getResourceAsStream(new StringBuffer().append("/").append(path).toString());
        }
        return null;
    }

    /**
     * Subtracts 1 from each character and XORs the result with its index, since subtraction binds
     * tighter than XOR; for example, code 50 at index 1 gives 49 ^ 1 = 48.
     */
    private String decodeString(String encoded) {
        char[] buf = new char[encoded.length()];
        encoded.getChars(0, encoded.length(), buf, 0);
        char offset = 0;
        for (int i = 0; i < buf.length; i++) buf[i] = (char) (buf[i] - 1 ^ offset++);
        return new String(buf);
    }

    /**
     * Produces one keystream byte per input byte and XORs it in. Each source byte is read before
     * its destination byte is written, so the same array and offset also work in place. The
     * indices are stored back so a later call continues the stream.
     */
    private void rc4Crypt(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
        int i = rc4I, j = rc4J;
        for (int k = 0; k < len; k++) {
            i = (i + 1) & 0xff;
            j = (j + sbox[i]) & 0xff;
            byte tmp = sbox[i]; sbox[i] = sbox[j]; sbox[j] = tmp;
            dst[dstOff + k] = (byte) (src[srcOff + k] ^ sbox[(sbox[i] + sbox[j]) & 0xff]);
        }
        rc4I = i; rc4J = j;
    }

    /**
     * Loads the standard SHA-1 starting values, clears the counters and allocates new buffers,
     * which finishDigest releases; it must run before the first updateDigest of each hash.
     */
    private final void resetDigest() {
        digestH0 = 0x67452301; digestH1 = 0xefcdab89;
        digestH2 = 0x98badcfe; digestH3 = 0x10325476;
        digestH4 = 0; digestBitCount = 0; digestBufferLen = 0;
        digestH4 = 0xc3d2e1f0;
        digestBuffer = new byte[64];
        digestWords = new int[80];
    }

    /**
     * Stores val big-endian, most significant byte first, into the four bytes at off.
     */
    private static void writeInt(byte[] dst, int off, int val) {
        dst[off]     = (byte)(val >>> 24);
        dst[off + 1] = (byte)(val >>> 16);
        dst[off + 2] = (byte)(val >>> 8);
        dst[off + 3] = (byte)val;
    }

    /**
     * Compresses one 64-byte block at off into the five chaining values, following the SHA-1 round
     * structure.
     */
    private void processBlock(byte[] src, int off) {
        int[] W = digestWords;
        for (int i = 0; i < 16; i++) {
            // The first byte needs no mask because shifting it left by 24 discards any
            // sign-extended bits.
            W[i] = (src[off] << 24) | ((src[off+1] & 0xff) << 16)
                 | ((src[off+2] & 0xff) << 8) | (src[off+3] & 0xff);
            off += 4;
        }
        // Expands the schedule to 80 words with a left rotate by one, as SHA-1 requires.
        for (int i = 16; i < 80; i++) {
            int w = W[i-3] ^ W[i-8] ^ W[i-14] ^ W[i-16];
            W[i] = w << 1 | w >>> 31;
        }
        int a = digestH0, b = digestH1, c = digestH2, d = digestH3, e = digestH4;
        int i = 0;
        // Four groups of 20 rounds using the choose, parity, majority and parity functions with
        // their constants; i carries across the loops.
        for (i = 0; i < 20; i++) {
            int tmp = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + W[i] + 1518500249; e = d; d = c; c = b << 30 | b >>> 2; b = a; a = tmp;
        }
        for (; i < 40; i++) {
            int tmp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + W[i] + 1859775393; e = d; d = c; c = b << 30 | b >>> 2; b = a; a = tmp;
        }
        for (; i < 60; i++) {
            int tmp = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + W[i] + (-1894007588); e = d; d = c; c = b << 30 | b >>> 2; b = a; a = tmp;
        }
        for (; i < 80; i++) {
            int tmp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + W[i] + (-899497514); e = d; d = c; c = b << 30 | b >>> 2; b = a; a = tmp;
        }
        // Adding the block's result back in is the feed-forward; the bit count rises by 512
        // because every call covers a full block.
        digestH0 += a; digestH1 += b; digestH2 += c; digestH3 += d; digestH4 += e;
        digestBitCount += 512;
    }

    private final void finishDigest(byte[] dst, int off) {
        byte[] buf = digestBuffer;
        if (buf != null) {
            int pos = digestBufferLen;
            // The length is taken before padding: padding calls processBlock, which raises
            // digestBitCount, but the local bits value stays the same. With 7 + 16 bytes buffered,
            // bits is 184.
            long bits = digestBitCount + (pos << 3);
            buf[pos++] = (byte)0x80;
            // After the 0x80 marker, more than 56 used bytes leaves no room for the eight length
            // bytes, so an extra block is processed: 55 buffered bytes fit in one block, while 56
            // need two.
            if (pos > 56) {
                while (pos < 64) buf[pos++] = (byte)0;
                processBlock(buf, 0); pos = 0;
            }
            while (pos < 56) buf[pos++] = (byte)0;
            writeInt(buf, 56, (int)(bits >> 32));
            writeInt(buf, 60, (int)bits);
            processBlock(buf, 0);
            // Dropping the buffers marks the hash as finished; a later call skips padding and
            // writes the same chaining values again.
            digestBuffer = null;
            digestWords = null;
        }
        writeInt(dst, off, digestH0);
        writeInt(dst, off + 4, digestH1);
        writeInt(dst, off + 8, digestH2);
        writeInt(dst, off + 12, digestH3);
        writeInt(dst, off + 16, digestH4);
    }

    /**
     * Returns the 20-byte result in a fresh array; resetDigest must run before the next hash.
     */
    private final byte[] digest() {
        byte[] result = new byte[20];
        finishDigest(result, 0);
        return result;
    }

    /**
     * First tops up a partly filled buffer if len can complete it, then hashes whole 64-byte
     * blocks straight from src and stores the rest. With 7 bytes buffered and a 16-byte key, the
     * key is appended and 23 bytes wait. Needs resetDigest first, since digestBuffer is null after
     * a finish.
     */
    private final void updateDigest(byte[] src, int off, int len) {
        if (digestBufferLen > 0) {
            int toComplete = 64 - digestBufferLen;
            if (len >= toComplete) {
                System.arraycopy(src, off, digestBuffer, digestBufferLen, toComplete);
                processBlock(digestBuffer, 0); digestBufferLen = 0;
                off += toComplete; len -= toComplete;
            }
        }
        while (len >= 64) {
            processBlock(src, off); off += 64; len -= 64;
        }
        System.arraycopy(src, off, digestBuffer, digestBufferLen, len);
        digestBufferLen += len;
    }

    /**
     * Yields the current screen only when the gate is open and a screen is set; otherwise it
     * returns null.
     */
    public static Displayable currentDisplayable() {
        return Display.getDisplay(midlet).getCurrent() != null && unlockLevel >= 1
            ? Display.getDisplay(midlet).getCurrent() : null;
    }

    /**
     * Called once by run after the splash countdown; each call adds one, and the gates only test
     * for at least 1.
     */
    private void advanceUnlock() {
        unlockLevel++;
    }

    private static long checkValue1 = 551415905;
    /**
     * Big-endian read of four bytes, each masked so negative bytes do not spill into higher bits.
     */
    private static int readInt(byte[] src, int off) {
        return (src[off] & 0xff) << 24 | (src[off+1] & 0xff) << 16 | (src[off+2] & 0xff) << 8 | src[off+3] & 0xff;
    }

    /**
     * Expects byte 0 equal to headerMagic, seven more header bytes, then ciphertext. The RC4 key
     * is the SHA-1 of header bytes 1 to 7 followed by key. Decrypted, the body holds a four-byte
     * length, a four-byte marker that must be -1, the payload, and a 20-byte SHA-1 over all eight
     * header bytes and everything before the tag. Any mismatch throws IllegalArgumentException.
     * Example: 100 input bytes give 92 decrypted, a tag at 72 to 91 and a 64-byte payload from 8.
     */
    private byte[] decryptData(byte[] key, byte[] encrypted) {
        int total = encrypted.length;
        // 36 is the smallest blob: 8 header bytes, 8 length and marker bytes and the 20-byte tag,
        // leaving an empty payload.
        if (total >= 36 && encrypted[0] == headerMagic) {
            resetDigest();
            updateDigest(encrypted, 1, 7);
            updateDigest(key, 0, key.length);
            rc4Init(digest());
            byte[] plainAndControl = new byte[total - 8];
            rc4Crypt(encrypted, 8, plainAndControl, 0, total - 8);
            // The second hash starts from a fresh state and covers the plaintext, so a wrong key
            // or a changed ciphertext fails the comparison below.
            resetDigest();
            updateDigest(encrypted, 0, 8);
            updateDigest(plainAndControl, 0, total - 28);
            byte[] expectedDigest = digest();
            // All 20 bytes must match; the loop throws at the first difference.
            for (int i = 0; i < 20; i++) { if (expectedDigest[i] != plainAndControl[total - 28 + i]) throw new IllegalArgumentException(); }
            int originalLength = readInt(plainAndControl, 0);
            int magic = readInt(plainAndControl, 4);
            // The result is sized by the stored length, which must be at least total - 36 or the
            // copy below throws.
            byte[] result = new byte[originalLength];
            if (magic == -1) { System.arraycopy(plainAndControl, 8, result, 0, total - 36); return result; }
            throw new IllegalArgumentException();
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Builds a 16-byte key from the first eight bytes of each of two decoded strings and decrypts
     * data with it; any exception, including a failed check, gives null.
     */
    private byte[] loadEncryptedData() {
        try {
            byte[] key = new byte[16];
            System.arraycopy(decodeString("bed55=?c").getBytes(), 0, key, 0, 8);
            System.arraycopy(decodeString("71hb55ce").getBytes(), 0, key, 8, 8);
            return decryptData(key, data);
        } catch (Exception e) { return null; }
    }

    private static int checkValue2 = 602555470;
    /**
     * Replaces data with the decrypted payload, reads 20 big-endian ints from its first 80 bytes
     * into strings as decimal text, and builds the splash image from the rest. A null payload
     * throws inside the try, so the catch clears data and destroys the MIDlet.
     */
    private void loadResources() {
        try {
            data = loadEncryptedData();
            int pos = 0;
            for (int i = 0; i < strings.length; i++) {
                // Example: bytes 00 00 01 02 give 258, stored as the text 258.
                strings[i] = "" + ((data[pos] & 0xff) << 24 | (data[pos+1] & 0xff) << 16 | (data[pos+2] & 0xff) << 8 | data[pos+3] & 0xff);
                pos += 4;
            }
            // The image starts at offset 80, directly after the twenty four-byte values.
            splashImage = Image.createImage(data, 80, data.length - 80);
            // The payload is released once the image exists; nothing reads data after this.
            data = null;
            if (splashImage == null) { midlet.notifyDestroyed(); }
        } catch (Exception e) { data = null; midlet.notifyDestroyed(); }
    }

    private static long checkValue3 = 1779230842;
    private static int checkValue4 = 447311959;
    private static long checkValue5 = 19526;
    /**
     * Draws text with a one-pixel black outline: four black copies shifted up, left, right and
     * down, then white on top. Anchor 20 is TOP | LEFT, so x and y give the text's top-left
     * corner.
     */
    private static final void DrawEffect(Graphics g, String text, int x, int y) {
        g.setColor(0);
        g.drawString(text, x, y - 1, 20);
        g.drawString(text, x - 1, y, 20);
        g.drawString(text, x + 1, y, 20);
        g.drawString(text, x, y + 1, 20);
        g.setColor(16777215);
        g.drawString(text, x, y, 20);
    }

    /**
     * Hands over to the game by calling initGame and then startGame; the MIDlet must be a
     * GameMIDlet or the cast throws ClassCastException.
     */
    public void shutdown() throws Exception { ((GameMIDlet)midlet).initGame(); ((GameMIDlet)midlet).startGame(); }
    /**
     * Per-frame hook called by run before each repaint; its body is empty, so frames only redraw.
     */
    private void tick() {}

    private static int checkValue6 = 1783512594;
    /**
     * Order matters: midlet is stored before loadResources, whose failure path calls
     * notifyDestroyed on it, and the canvas takes the display only after the splash image is
     * ready. It resets the shared elapsed to 0 but does not create the random source.
     */
    public GameCanvas2(MIDlet app) {
        frameTime = 64;
        totalTime = 2048;
        elapsed = 0;
        midlet = app;
        loadResources();
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }

    private static long checkValue7 = 1780661303;
    private static int checkValue8 = 1333439271;
    /**
     * Counts only frames while the canvas is shown; while it is hidden the loop spins without
     * sleeping or advancing. Each shown frame repaints synchronously through serviceRepaints, then
     * sleeps out the rest of frameTime. Both branches add frameTime, so a slow frame still counts
     * as 64 ms.
     */
    public void run() {
        while (elapsed < totalTime) {
            if (isShown()) {
                long start = System.currentTimeMillis();
                tick();
                repaint();
                serviceRepaints();
                int duration = (int)(System.currentTimeMillis() - start);
                if (duration < frameTime) {
                    try { Thread.sleep(frameTime - duration); } catch (Exception e) { }
                    elapsed += frameTime;
                } else {
                    elapsed += frameTime;
                }
            }
        }
        // After 2048 counted milliseconds the gate opens, and only then does the game start;
        // exceptions from the handover are ignored.
        advanceUnlock();
        try { shutdown(); } catch (Exception e) { }
    }

    private static long checkValue9 = 550227814;
    /**
     * Each call starts another thread running run, and all such threads advance the same static
     * elapsed.
     */
    public void start2() { new Thread(this).start(); }

    private static int checkValue10 = 163930757;
    /**
     * Before unlock, decodes one more strings entry per call, then clears the screen to black and
     * centres the splash; anchor 3 is HCENTER | VCENTER. After unlock it draws nothing.
     */
    public void paint(Graphics g) {
        if (unlockLevel < 1) {
            if (stringsDecoded < 20) {
                strings[stringsDecoded] = decodeString(strings[stringsDecoded]);
                stringsDecoded++;
            }
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(16777215);
            if (splashImage != null) g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, 3);
        }
    }

    private static long checkValue11 = 3172254;


    // ==================== INTEGRITY CHECKS ====================

    private static int checkValue12 = -1119700799;
    private static long checkValue13 = 1213458774;

    /**
     * Compares the stored value with the hash of strings[6] minus elapsed, widened to long. Once
     * run has finished, elapsed is 2048, so the stored value must equal the hash minus 2048.
     * strings[6] must be filled, or hashString throws a NullPointerException.
     */
    public static boolean isTampered0() {
        int expected = hashString(strings[6]);
        return checkValue6 != expected - elapsed;
    }

    private static int checkValue14 = -518859459;
    private static long checkValue15 = -1357843586;

    /**
     * Same test, using strings[14] and checkValue14.
     */
    public static boolean isTampered1() {
        int expected = hashString(strings[14]);
        return checkValue14 != expected - elapsed;
    }

    private static int checkValue16 = 1534043978;
    private static long checkValue17 = 1213458774;
    private static int checkValue18 = -1972654964;
    private static long checkValue19 = -1357843586;

    /**
     * Same test, using strings[1] against the long checkValue1.
     */
    public static boolean isTampered2() {
        int expected = hashString(strings[1]);
        return checkValue1 != expected - elapsed;
    }
}
