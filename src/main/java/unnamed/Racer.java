/*
 * Reads a combatant's stats, eight named action lists resolved against frame tables, a parts table
 * and a tree of moves, then loads its Animation by the name stored in that record. Each update()
 * runs effects, the delay and hold timers, invulnerability and the current frame.
 * renderIfVisible() or render() pushes the frame's animFrame, the facing and the screen position
 * into the Animation and draws it. Moves form a tree: selectMove() makes the root move at
 * moveIndex active, and chooseMove() descends into its children, each active move paired by index
 * with a part. screenX and screenY, used for drawing, are computed only by the two moveClamped
 * methods.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Fighter loaded from a binary record plus an Animation file. Its energy is kept within
 * 0..maxEnergy.
 */
public final class Racer extends Entity {
	/**
	 * Ticks during which update() freezes everything; addStun caps it at 6.
	 */
	public byte stunTimer = 0;
	public byte armorLevel = 0;
	/**
	 * Counts down once per unstunned update; while it is nonzero, reduceEnergy does nothing.
	 */
	public byte invulnerableTimer = 0;
	/**
	 * When true, the moveClamped methods keep screenX within 5..210.
	 */
	public boolean clampToScreen = false;
	public byte aiType = 0;
	public short cooldownTicks = 0;
	public boolean enabled = true;
	public boolean locked = false;
	public boolean attacking = false;
	public short scoreValue = 0;
	public boolean aiControlled = false;
	public short attack = 0;
	public short defense = 0;
	/**
	 * Searched by flags to pair each active move with a part; readParts leaves it null when the
	 * count is 0 or less.
	 */
	public DataBlock[] parts;
	/**
	 * Root moves, one per moveIndex; a MoveNode may hold children that chooseMove descends into.
	 */
	public MoveNode[] moves;
	/**
	 * Parallel to activeMoves: activeParts[j] is the last part whose flags equals
	 * activeMoves[j].partId, or null if none matches.
	 */
	public DataBlock[] activeParts;
	public MoveNode[] activeMoves;
	public byte moveIndex = 0;
	/**
	 * Positive while a countdown runs; it becomes 0 when the countdown ends, and -1 one tick later
	 * unless looping.
	 */
	public short delayTimer = 0;
	public short holdTimer = 0;
	public boolean looping = false;
	/**
	 * Behavior objects that removeDoneEffects updates and prunes on each unstunned tick.
	 */
	public Vector effects;
	/**
	 * Filled in order from the record's eight action lists; each is null when its list is empty.
	 */
	public SpriteParts[] idleAnims;
	public SpriteParts[] walkAnims;
	public SpriteParts[] jumpAnims;
	public SpriteParts[] attackAnims;
	public SpriteParts[] hurtAnims;
	public SpriteParts[] guardAnims;
	public SpriteParts[] specialAnims;
	public SpriteParts[] deathAnims;

	public Racer() {
	}

	/**
	 * Builds another racer from one already loaded, copying settings and sharing, not cloning, its
	 * Animation, animation arrays, parts and moves; energy starts full, and no animation or move
	 * is started.
	 */
	public Racer(Racer other) {
		hitbox = new Hitbox();
		collisionBox = new Hitbox();
		animation = new Steering();
		effects = new Vector();

		try {
			name = other.name;
			scene = other.scene;
			hitbox.width = other.hitbox.width;
			hitbox.height = other.hitbox.height;
			drawOffsetX = other.drawOffsetX;
			drawOffsetY = other.drawOffsetY;
			hurtLayers = other.hurtLayers;
			attackLayers = other.attackLayers;
			maxEnergy = other.maxEnergy;
			energy = maxEnergy;
			attack = other.attack;
			defense = other.defense;
			drawnFacingRight = other.drawnFacingRight;
			aiControlled = other.aiControlled;
			aiType = other.aiType;
			attackMask = other.attackMask;
			delay = other.delay;
			hurtMask = other.hurtMask;
			scoreValue = other.scoreValue;
			idleAnims = other.idleAnims;
			walkAnims = other.walkAnims;
			jumpAnims = other.jumpAnims;
			attackAnims = other.attackAnims;
			hurtAnims = other.hurtAnims;
			guardAnims = other.guardAnims;
			specialAnims = other.specialAnims;
			deathAnims = other.deathAnims;
			parts = other.parts;
			moves = other.moves;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the record from resource name, then loads the Animation from dirPath plus the name
	 * stored in that record, so readData must come first.
	 */
	public Racer(String dirPath, String name) {
		hitbox = new Hitbox();
		collisionBox = new Hitbox();
		animation = new Steering();
		effects = new Vector();

		try {
			DataInputStream stream = new DataInputStream(GameCanvas2.openResource(this.getClass(), name));
			readData(stream, this);
			stream.close();
			stream = new DataInputStream(GameCanvas2.openResource(this.getClass(), dirPath + this.name));
			scene = new Animation(stream, dirPath);
			stream.close();
			// Gives update() a frame array to index; it does nothing when the record has no idle
			// animations.
			startIdle(0);
			// Subtracting the sprite height from drawOffsetY, which feeds the drawn y, makes the loaded
			// y the bottom edge of the sprite.
			offsetPosition(0, -scene.height);
			selectMove();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The hitbox size read from the record is replaced by the Animation's width and height.
		hitbox.width = (short) scene.width;
		hitbox.height = (short) scene.height;
	}

	/**
	 * Swaps in a different Animation by name and leaves timers, moves and current frames as they
	 * are; System.gc() afterwards lets the old one be reclaimed.
	 */
	public final void loadSprite(String dirPath, String name) {
		try {
			this.name = name;
			DataInputStream stream = new DataInputStream(GameCanvas2.openResource(this.getClass(), dirPath + this.name));
			scene = new Animation(stream, dirPath);
			stream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		System.gc();
	}

	/**
	 * Record layout: UTF name, two skipped bytes, hitbox width and height, draw offsets, hurt and
	 * attack layer bytes, maxEnergy, attack, defense, a facing byte, aiType, attackMask, delay,
	 * hurtMask, four skipped shorts, scoreValue and an AI flag byte, followed by the action lists,
	 * the named frame tables, the parts and the moves.
	 */
	private static void readData(DataInputStream inStream, Racer racer) {
		try {
			racer.name = inStream.readUTF();
			inStream.readByte();
			inStream.readByte();
			racer.hitbox.width = inStream.readShort();
			racer.hitbox.height = inStream.readShort();
			racer.drawOffsetX = inStream.readShort();
			racer.drawOffsetY = inStream.readShort();
			racer.hurtLayers = inStream.readByte();
			racer.attackLayers = inStream.readByte();
			racer.maxEnergy = inStream.readShort();
			racer.energy = racer.maxEnergy;
			racer.attack = inStream.readShort();
			racer.defense = inStream.readShort();
			racer.drawnFacingRight = inStream.readByte() != 0;
			racer.aiType = inStream.readByte();
			racer.attackMask = inStream.readShort();
			racer.delay = inStream.readShort();
			racer.hurtMask = inStream.readShort();
			inStream.readShort();
			inStream.readShort();
			inStream.readShort();
			inStream.readShort();
			racer.scoreValue = inStream.readShort();
			racer.aiControlled = inStream.readByte() != 0;
			// Eight lists of action names, one per animation kind from idle to death; each starts
			// with a byte count of UTF names, and 0 or a negative count means empty.
			Vector[] actionList = new Vector[8];

			for (int i = 0; i < actionList.length; ++i) {
				short count = (short) inStream.readByte();
				actionList[i] = new Vector();
				if (count > 0) {
					for (int j = 0; j < count; ++j) {
						actionList[i].addElement(inStream.readUTF());
					}
				}
			}

			byte length;
			String[] names = new String[length = inStream.readByte()];

			for (int index = 0; index < length; ++index) {
				names[index] = inStream.readUTF();
				// Each table entry is a UTF name followed by a short count of FrameData.
				FrameData[] frames = new FrameData[inStream.readShort()];

				for (int k = 0; k < frames.length; ++k) {
					frames[k] = new FrameData(inStream);
				}

				// replace every action name matching this entry with its frame array
				for (int list = 0; list < actionList.length; ++list) {
					for (int pos = 0; pos < actionList[list].size(); ++pos) {
						if (actionList[list].elementAt(pos) instanceof String && names[index].equals((String) actionList[list].elementAt(pos))) {
							// Replaces the name in place with the frames, so the list keeps its
							// order; for example, a list holding punch and kick, with an entry
							// kick of 4 frames, becomes punch followed by FrameData[4]. A later
							// entry with the same name finds no string left to replace.
							actionList[list].insertElementAt(frames, pos);
							actionList[list].removeElementAt(pos + 1);
						}
					}
				}
			}

			// Names still left as strings had no table entry and are printed; toActions then fails
			// its cast on them, and the outer catch prints the error, leaving the later animation
			// arrays, parts and moves unset.
			for (int list = 0; list < actionList.length; ++list) {
				for (int pos = 0; pos < actionList[list].size(); ++pos) {
					if (actionList[list].elementAt(pos) instanceof String) {
						System.out.println("某些動作未被對應!! " + (String) actionList[list].elementAt(pos));
					}
				}
			}

			racer.idleAnims = toActions(actionList[0]);
			racer.walkAnims = toActions(actionList[1]);
			racer.jumpAnims = toActions(actionList[2]);
			racer.attackAnims = toActions(actionList[3]);
			racer.hurtAnims = toActions(actionList[4]);
			racer.guardAnims = toActions(actionList[5]);
			racer.specialAnims = toActions(actionList[6]);
			racer.deathAnims = toActions(actionList[7]);
			readParts(inStream, racer);
			readMoves(inStream, racer);
		} catch (IOException ex) {
			ex.printStackTrace();
			System.out.println("" + 0);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("" + 0);
		}

	}

	/**
	 * Wraps each frame array of a list in a SpriteParts; a null or empty list gives null, which
	 * setAnimation treats as no animation.
	 */
	private static SpriteParts[] toActions(Vector framesVector) {
		if (framesVector != null && framesVector.size() > 0) {
			SpriteParts[] actions = new SpriteParts[framesVector.size()];

			for (int i = 0; i < framesVector.size(); ++i) {
				actions[i] = new SpriteParts();
				actions[i].parts = (FrameData[]) framesVector.elementAt(i);
			}

			return actions;
		} else {
			return null;
		}
	}

	private static void readParts(DataInputStream inStream, Racer racer) {
		try {
			byte length;
			if ((length = inStream.readByte()) > 0) {
				racer.parts = new DataBlock[length];

				for (int i = 0; i < length; ++i) {
					racer.parts[i] = new DataBlock(inStream);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void readMoves(DataInputStream inStream, Racer racer) {
		try {
			byte length;
			if ((length = inStream.readByte()) > 0) {
				racer.moves = new MoveNode[length];

				for (int i = 0; i < length; ++i) {
					racer.moves[i] = new MoveNode(inStream, 0, 0);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void setMoveIndex(int index) {
		moveIndex = (byte) index;
		selectMove();
	}

	/**
	 * Does nothing when GameCanvas2.isTampered1() is true. A negative delay given while no
	 * countdown runs first resets the active moves to the root at moveIndex.
	 */
	public final void setDelay(int delay) {
		if (GameCanvas2.isTampered1()) {
			return;
		}
		if (delayTimer == 0 && delay < 0) {
			selectMove();
		}

		delayTimer = (short) delay;
	}

	/**
	 * Ignored as well when isTampered1() is true.
	 */
	public final void setHold(int hold) {
		if (GameCanvas2.isTampered1()) {
			return;
		}
		holdTimer = (short) hold;
	}

	/**
	 * For example, delayTimer 2 becomes 1, then 0, with selectMove resetting to the root move,
	 * then -1 on the next tick unless looping.
	 */
	private void tickDelay() {
		if (delayTimer > 0) {
			if (--delayTimer <= 0) {
				delayTimer = 0;
				selectMove();
			}
		} else if (delayTimer == 0 && !looping) {
			delayTimer = -1;
		}

	}

	/**
	 * Without looping, a nonnegative hold collapses: 5 becomes 4 and is then set to 0, and the
	 * next tick drops it to -1 and sets delayTimer to -1. With looping, the hold counts down to
	 * -1, then delayTimer and holdTimer are reset to 0, and this repeats on every later tick.
	 */
	private void tickHold() {
		if (holdTimer >= 0) {
			if (--holdTimer < 0) {
				if (!looping) {
					delayTimer = -1;
					return;
				} else {
					delayTimer = 0;
				}
			} else if (looping) {
				return;
			}

			holdTimer = 0;
		}

	}

	/**
	 * True after a hold ran out without looping, since that leaves both timers at -1; a looping
	 * hold keeps holdTimer at 0, so it does not block.
	 */
	public final boolean isBlocked() {
		return holdTimer < 0 && delayTimer != 0;
	}

	/**
	 * Does nothing when moves is null or moveIndex is past the end, keeping the current active
	 * moves.
	 */
	private void selectMove() {
		if (moves != null && moveIndex < moves.length) {
			activeMoves = new MoveNode[1];
			activeMoves[0] = moves[moveIndex];
			activeParts = new DataBlock[1];

			for (int i = 0; i < parts.length; ++i) {
				// The last match wins; with no match, activeParts[0] stays null.
				if (activeMoves[0].partId == parts[i].flags) {
					activeParts[0] = parts[i];
				}
			}
		}

	}

	/**
	 * True when any active move has children, that is when chooseMove would descend rather than
	 * reset.
	 */
	public final boolean hasChildMoves() {
		if (activeMoves != null) {
			for (int i = 0; i < activeMoves.length; ++i) {
				if (activeMoves[i].children != null) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * index must be within activeMoves. The countdown is cleared; a move with children replaces
	 * the active set with those children, each paired with its part as in selectMove, while a leaf
	 * move returns to the root move. Ignored when isTampered1() is true.
	 */
	public final void chooseMove(int index) {
		if (GameCanvas2.isTampered1()) {
			return;
		}
		delayTimer = 0;
		if (activeMoves[index].children != null) {
			activeMoves = activeMoves[index].children;
			activeParts = new DataBlock[activeMoves.length];

			for (int j = 0; j < activeMoves.length; ++j) {
				for (int k = 0; k < parts.length; ++k) {
					if (activeMoves[j].partId == parts[k].flags) {
						activeParts[j] = parts[k];
					}
				}
			}

		} else {
			selectMove();
		}
	}

	public final Steering getSteering() {
		return animation;
	}

	public final void setPosition(int x, int y) {
		// Only sets the steering target; screenX and screenY change on the next moveClamped call.
		animation.setTarget(x, y);
	}

	/**
	 * screenX is the drawn x. With clampToScreen it is kept within 5..210 by shifting targetX.
	 * For example, targetX 0, drawOffsetX 2 and delta 0 give 2, so targetX becomes 3 and screenX
	 * becomes 5.
	 */
	public final void moveClamped(int deltaX, int deltaY) {
		screenX = (short) (animation.targetX + drawOffsetX + deltaX);
		if (clampToScreen) {
			if (screenX <= 5) {
				animation.targetX += 5 - screenX;
				screenX = (short) (animation.targetX + drawOffsetX + deltaX);
			} else if (screenX >= 210) {
				animation.targetX -= screenX - 210;
				screenX = (short) (animation.targetX + drawOffsetX + deltaX);
			}
		}

		screenY = (short) (animation.targetY + drawOffsetY + deltaY);
	}

	/**
	 * Same computation as moveClamped; on the right edge, screenX 215 moves targetX back by 5, so
	 * screenX becomes 210.
	 */
	public final void moveClampedFromState(int deltaX, int deltaY) {
		screenX = (short) (animation.targetX + drawOffsetX + deltaX);
		if (clampToScreen) {
			if (screenX <= 5) {
				animation.targetX += 5 - screenX;
				screenX = (short) (animation.targetX + drawOffsetX + deltaX);
			} else if (screenX >= 210) {
				animation.targetX -= screenX - 210;
				screenX = (short) (animation.targetX + drawOffsetX + deltaX);
			}
		}

		screenY = (short) (animation.targetY + drawOffsetY + deltaY);
	}

	/**
	 * The first argument is added to drawOffsetX and the second to drawOffsetY, each cast to
	 * short.
	 */
	private void offsetPosition(int yOffset, int xOffset) {
		drawOffsetX += (short) yOffset;
		drawOffsetY += (short) xOffset;
	}

	/**
	 * Adds in byte arithmetic and caps at 6, so 4 plus 5 gives 6; a negative value lowers it with
	 * no lower bound here, and update() resets values below 0 to 0.
	 */
	public final void addStun(int value) {
		stunTimer = (byte) (stunTimer + (byte) value);
		if (stunTimer > 6) {
			stunTimer = 6;
		}
	}

	public final void setFacing(boolean facingRight) {
		this.facingRight = facingRight;
	}

	/**
	 * Clamps the value to 0..maxEnergy.
	 */
	public final void setEnergy(int value) {
		// The cast happens before clamping, so 40000 wraps to -25536 and ends at 0.
		energy = (short) value;
		if (energy < 0) {
			energy = 0;
		} else {
			if (energy <= maxEnergy) {
				return;
			}

			energy = maxEnergy;
		}

	}

	/**
	 * Ignored while invulnerableTimer is nonzero, and startHurt sets that timer to 15 ticks. A
	 * negative amount restores energy, up to maxEnergy.
	 */
	public final void reduceEnergy(int amount) {
		// Ignored entirely when GameCanvas2.isTampered0() is true.
		if (GameCanvas2.isTampered0()) {
			return;
		}
		if (invulnerableTimer == 0) {
			// For example, with energy 50 and maxEnergy 100, amount 30 leaves 20, while amount -80
			// gives 130, clamped to 100.
			energy -= (short) amount;
			if (energy < 0) {
				energy = 0;
			} else {
				if (energy <= maxEnergy) {
					return;
				}

				energy = maxEnergy;
			}

		}
	}

	/**
	 * Switches only when a different frame array is chosen, so restarting the current animation
	 * keeps its frame and subFrame; a null, empty or too short array leaves the current animation
	 * in place.
	 */
	private void setAnimation(SpriteParts[] anims, int index) {
		if (anims != null && anims.length > 0 && index < anims.length) {
			if (frames != anims[index].parts) {
				frames = anims[index].parts;
				frameIndex = 0;
				subFrame = 0;
			}

		}
	}

	public final void startIdle(int index) {
		// Clearing looping here lets walk and attack animations start again.
		attacking = false;
		looping = false;
		locked = false;
		setAnimation(idleAnims, index);
	}

	/**
	 * While looping, the current animation is kept.
	 */
	public final void startWalk(int index) {
		if (!looping) {
			setAnimation(walkAnims, index);
		}
	}

	public final void startJump(int index) {
		setAnimation(jumpAnims, index);
	}

	public final void startAttack(int index) {
		// attacking is set even when looping keeps the current animation.
		attacking = true;
		if (!looping) {
			setAnimation(attackAnims, index);
		}
	}

	public final void startHurt(int index) {
		// The 15 ticks of invulnerability start even if there is no hurt animation.
		invulnerableTimer = 15;
		setAnimation(hurtAnims, index);
	}

	public final void startGuard(int index) {
		setAnimation(guardAnims, index);
	}

	public final void startSpecial(int index) {
		if (GameCanvas2.isTampered1()) {
			return;
		}
		setAnimation(specialAnims, index);
	}

	public final void startDeath(int index) {
		setAnimation(deathAnims, index);
	}

	/**
	 * Null until an animation has been set.
	 */
	public final Object[] getCurrentFrame() {
		return frames != null ? frames[frameIndex].objects : null;
	}

	/**
	 * Each frame shows for duration + 1 ticks; for example, 2 gives 3 ticks. frameIndex wraps
	 * after the last frame. While stunned, effects, timers and frames all stay frozen.
	 */
	public final void update() {
		if (stunTimer == 0) {
			removeDoneEffects();
			tickDelay();
			tickHold();
			if (--invulnerableTimer < 0) {
				invulnerableTimer = 0;
			}

			// Requires frames to be set, as startIdle does in the loading constructor.
			if (subFrame++ >= frames[frameIndex].duration) {
				subFrame = 0;
				if (frameIndex++ >= frames.length - 1) {
					frameIndex = 0;
				}
			}
		} else if (--stunTimer < 0) {
			stunTimer = 0;
		}

	}

	private void removeDoneEffects() {
		if (effects != null) {
			int i = 0;

			while (true) {
				if (i >= effects.size()) {
					return;
				}

				Behavior behavior;
				// Every effect is updated each tick; one is removed when update() returns true
				// while active is true, and i is not advanced then, because later elements shift
				// down.
				if ((behavior = (Behavior) effects.elementAt(i)).update() && behavior.active) {
					effects.removeElement(behavior);
				} else {
					++i;
				}
			}
		}

	}

	private void drawEffects(Graphics g, int x, int y) {
		if (GameCanvas2.isTampered1()) {
			return;
		}
		if (effects != null) {
			for (int i = 0; i < effects.size(); ++i) {
				effects.elementAt(i);
			}
		}

	}

	public final void setDead(boolean dead) {
		this.dead = dead;
	}

	public final void setShown(boolean z) {
		active = z;
	}

	/**
	 * Draws only when setShown(true) was the last call and the racer is at least partly on screen.
	 */
	public final void renderIfVisible(Graphics g) {
		// Only the horizontal range is tested: with a scene 40 wide, screenX from -39 to 239
		// draws, while -40 or 240 does not.
		if (active && (screenX > -scene.width && screenX < 240)) {
			// renderMode is 2 when the facing differs from drawnFacingRight, and 0 otherwise.
			scene.renderMode = facingRight != drawnFacingRight ? 2 : 0;
			// The racer's frame chooses the Animation frame to show, which Animation then maps
			// through its frameOrder.
			scene.frameIndex = frames[frameIndex].animFrame;
			scene.setPosition(screenX, screenY);
			scene.draw(g);
			drawEffects(g, screenX, screenY);
		}

	}

	/**
	 * Draws without the active and on-screen checks of renderIfVisible.
	 */
	public final void render(Graphics g) {
		scene.renderMode = facingRight != drawnFacingRight ? 2 : 0;
		scene.frameIndex = frames[frameIndex].animFrame;
		scene.setPosition(screenX, screenY);
		scene.draw(g);
		drawEffects(g, screenX, screenY);
	}
}
