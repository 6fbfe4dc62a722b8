package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Play scene. Loads the level of context.slot into a TileMapView and the player into an
 * ActorGroup, fires the map's triggers as the camera reaches them and runs the sprites each
 * frame. The slot moves on when a level starts, so saveState keeps the next level and
 * saveAfterDecrement this one. A cleared level goes on to the next (5) or, after the last, to
 * the ending (9); game over, or quit from the system menu, returns to the title (2).
 */
public final class GameplayState extends Scene {

    /** Level tables, one per slot. */
    private static final String[] LEVELS = {"/file/level1", "/file/level2"};

    /**
     * null until the first SoundItem runs; finish stops it and onAction sets its volume.
     */
    public MidiPlayer music;
    public MenuPanel menu;
    public TileMapView view;
    public ActorGroup group;
    public Racer player;
    public Graphics screenGraphics;
    private ActionContext context;
    /**
     * The whole scene is drawn here first, then copied to the screen in one call.
     */
    private Image screenImage;
    /** The trigger whose items run, and the index of the next trigger to fire. */
    private ItemLoader trigger;
    /**
     * Index into view.cells; a value equal to cells.length means every trigger has fired.
     */
    private short nextTrigger = 0;
    private FadeEffect fade;
    /**
     * Scene to go to once done: 2 title, 5 next level, 9 ending.
     */
    private byte nextState = 0;

    public GameplayState(Graphics g, ActionContext context) {
        this.context = context;
        screenImage = Image.createImage(240, 273);
        screenGraphics = screenImage.getGraphics();
        menu = new MenuPanel(screenGraphics, context);
        view = new TileMapView();
        // Read before slot++, so slot 0 loads level1.
        view.load(new DataTable(LEVELS[context.slot]), 0, 0);
        view.setOffset(0, 0);
        // From here slot names the next level, which update compares with LEVELS.length.
        context.slot++;
        // The player is the target of every enemy rule, so it is added before any trigger runs.
        group = new ActorGroup();
        group.addBackgroundSprite("player");
        player = group.targetSprite;
        // One armour: the first time the player is down, it gets up again.
        player.armorLevel = 1;
        // On the ground line the spawners use, near the map's left end.
        player.setPosition(40, view.baseY + view.groundY);
        // Sets attack and move tree before the first frame.
        applyWeapon();
    }

    /**
     * The current weapon's level sets the player's attack and picks its move tree.
     */
    private void applyWeapon() {
        // Tables are indexed [weapon][level], e.g. weapon 0 gives attack 11 at level 0 and 25 at
        // level 1.
        byte weapon = context.stageIndex;
        player.attack = context.stageBonus[weapon][context.stageProgress[weapon]];
        player.setMoveIndex(context.gridB[weapon][context.stageProgress[weapon]]);
    }

    /**
     * The input tick. An open menu takes the keys first. The left soft key opens the system
     * menu, the right one spends a rage point on the special attack and Num9 switches weapon.
     * Otherwise a player who is up, on the ground and not attacking jumps, attacks or walks.
     */
    public final boolean processInput() {
        int keys = context.keyStates;
        // The menu gets every key while open, so no move or weapon switch happens behind it.
        if (menu.active) {
            menu.handleInput(keys, context.keyCode);
        } else if (context.keyCode == GameConstants.leftSoftKey) {
            menu.open(1, -1, -1);
        } else if (context.keyCode == Canvas.KEY_NUM9) {
            // Cycles 0, 1, 2, 0; this sits before the attacking check, so it applies even
            // mid-attack.
            context.stageIndex = (byte) ((context.stageIndex + 1) % 3);
            applyWeapon();
        } else if (player.energy > 0 && player.getSteering().enabled && !player.attacking) {
            if (context.keyCode == GameConstants.rightSoftKey) {
                // With no rage the key does nothing and is not read as a walk or attack.
                if (context.rage > 0) {
                    context.rage--;
                    player.startAttack(2);
                }
            } else if ((keys & GameCanvas.UP_PRESSED) != 0) {
                jump();
            } else if ((keys & GameCanvas.FIRE_PRESSED) != 0) {
                attack();
            } else if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
                player.setFacing(false);
                player.startWalk(1);
            } else if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
                player.setFacing(true);
                player.startWalk(0);
            }
        }
        // Always false; callers get nothing from it.
        return false;
    }

    /**
     * A straight-up arc that lands where it started; the jump's landing frame returns to idle.
     */
    private void jump() {
        Steering s = player.getSteering();
        s.setMaxSpeed(60);
        s.setSpread(5);
        // tick restarts at 0, then each advanceTick adds the priority of 2.
        s.clear();
        s.setPriority(2);
        // Saves the take-off point and the ground y in limit, so the arc comes back to them.
        s.apply();
        s.anchor(s.targetY);
        // 270 points up on SinTable's y-down compass.
        s.setHeading(270);
        // Stopping also clears enabled, which blocks processInput's moves until steering is
        // enabled again.
        s.setStopped(true);
        player.startJump(0);
    }

    /**
     * The active move's part picks the attack by its first data byte. A move with children leads
     * the next attack into them, and a leaf goes back to the weapon's move.
     */
    private void attack() {
        // No active parts, or a part with no data, falls back to attack 0.
        DataBlock part = player.activeParts == null ? null : player.activeParts[0];
        player.startAttack(part == null || part.data.length == 0 ? 0 : part.data[0]);
        // The next press then uses the chosen child's part.
        if (player.activeMoves != null) {
            player.chooseMove(0);
        }
    }

    /**
     * Frozen while the menu is open. Quit confirmed with yes saves this level and ends. Otherwise
     * the camera follows the player, the triggers run, the sprites move and fight, and this
     * frame's kills feed the weapon. The group's sceneState then gives the outcome.
     */
    public final boolean update() {
        // After finish, done keeps the outcome from being decided twice.
        if (menu.active || done) {
            return false;
        }
        // Checked only once the menu has closed; mode 5 with selection 1 is the quit prompt's yes.
        if (menu.isMode((byte) 5) && menu.selection == 1) {
            // Saves the current level, not the next, because slot was already advanced.
            context.saveAfterDecrement();
            finish((byte) 2);
            return false;
        }
        // Only x scrolls; the camera follows the player's x plus its draw offset.
        view.updateScroll(player.getSteering().targetX + player.drawOffsetX, 0);
        group.setPosition(view.cameraX, 0);
        // Triggers run before the sprites move, so a spawn from this frame is updated and drawn in
        // the same frame.
        boolean passed = runTrigger();
        group.updateFrame(screenGraphics, context);
        // A level-up reapplies the weapon at once, e.g. accum 20 plus a kill worth 50 passes a
        // cost of 60, leaving level 1 with 10 over.
        if (group.score > 0 && context.addProgress(group.score)) {
            applyWeapon();
        }
        // Any other state leaves play running.
        switch (group.sceneState) {
            case 1:
                // Down with armour left: one armour is spent and the player gets up again.
                player.armorLevel--;
                player.setDead(false);
                player.setEnergy(player.maxEnergy);
                player.startIdle(0);
                break;
            case 2:
                // No enemies left: at the map's end that clears the level.
                if (passed && nextTrigger >= view.cells.length) {
                    // With two levels, clearing level1 leaves slot 1, below 2, so level2 follows.
                    if (context.slot < LEVELS.length) {
                        context.saveState();
                        finish((byte) 5);
                    } else {
                        // After the last level the save keeps that level, so continue stays in range.
                        context.saveAfterDecrement();
                        finish((byte) 9);
                    }
                }
                break;
            // Game over saves this level so continue restarts it.
            case 3:
                context.saveAfterDecrement();
                finish((byte) 2);
                break;
        }
        return false;
    }

    /**
     * The next trigger takes over once the camera has scrolled to its position. The current
     * trigger's items run in order; one that waits holds back the items after it. Returns true
     * when every item has passed.
     */
    private boolean runTrigger() {
        ItemLoader[] cells = view.cells;
        // cameraX falls as the view scrolls right, e.g. a trigger at mapX 240 fires once cameraX
        // reaches -240. A null cell only advances the index; at most one trigger advances per
        // frame.
        if (nextTrigger < cells.length && (cells[nextTrigger] == null || cells[nextTrigger].mapX <= -view.cameraX)) {
            if (cells[nextTrigger] != null) {
                trigger = cells[nextTrigger];
            }
            nextTrigger++;
        }
        if (trigger != null) {
            for (int i = 0; i < trigger.items.length; ++i) {
                Drawable item = trigger.items[i];
                // Done items are skipped; the first waiting item returns false and the items after
                // it wait.
                if (item != null && !item.done && !runItem(item)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Does the item's job. Returns false while the item waits: an enemy wave still standing, a
     * hit zone not yet hit, or a text box just opened.
     */
    private boolean runItem(Drawable item) {
        if (item instanceof ShapeItem) {
            ((ShapeItem) item).showText(view, group);
        } else if (item instanceof MarkerItem) {
            ((MarkerItem) item).spawnRandom(view, group, group.random);
        } else if (item instanceof EffectItem) {
            ((EffectItem) item).performAction(view, group);
        } else if (item instanceof ToggleItem) {
            ((ToggleItem) item).applyTo(view);
        } else if (item instanceof LayerReset) {
            LayerReset.resetIfEmpty(view, group);
        } else if (item instanceof EmptyLayer) {
            ((EmptyLayer) item).updateEmptyState(group);
            // Waits until updateEmptyState marks it done.
            return item.done;
        } else if (item instanceof SoundItem) {
            // The returned player is kept for finish and volume changes.
            music = ((SoundItem) item).play(music, context.volume);
        } else if (item instanceof FadeEffect) {
            fade = (FadeEffect) item;
            fade.setImage(screenImage, context);
        } else if (item instanceof HitZone) {
            return ((HitZone) item).checkHit(context, player, trigger.mapX);
        } else if (item instanceof TextItem) {
            TextItem text = (TextItem) item;
            menu.setText(new String[] {text.text}, text.width, text.height);
            menu.open(2, -1, -1);
            // Marked done before waiting, so the box opens once and the next frame goes on past
            // it.
            text.done = true;
            return false;
        } else {
            // MapItem and BlankPaintable have no job.
            item.done = true;
        }
        return true;
    }

    /**
     * Layers far to near in the order of their scroll speeds (paintFront and paintOverlay draw
     * crossed layers), with the sprites on the main layer. An open menu is drawn over the last
     * frame, and a fade that has just started runs over the drawn frame.
     */
    public final boolean render(Graphics g) {
        // With the menu open the scene is not redrawn, so the menu paints over the last frame kept
        // in screenImage.
        if (!menu.active) {
            view.paintFront(screenGraphics);
            view.paintOverlay(screenGraphics);
            view.paintMain(screenGraphics);
            group.drawActive(screenGraphics);
            group.drawPrimarySprites(screenGraphics);
            view.paintBack(screenGraphics);
        } else {
            menu.paintScreen(screenGraphics);
        }
        // 20 is Graphics.TOP | Graphics.LEFT.
        g.drawImage(screenImage, context.offsetX, context.offsetY, 20);
        if (fade != null && fade.done && !fade.played) {
            fade.paint(g, context.offsetX, context.offsetY);
        }
        GameScreen.instance.requestRepaint();
        return false;
    }

    /**
     * Stops the music so it does not carry into the next scene.
     */
    private void finish(byte status) {
        nextState = status;
        done = true;
        if (music != null) {
            music.stop();
        }
    }

    public final boolean isFinished() {
        return done;
    }

    public final byte getStatus() {
        return nextState;
    }

    /**
     * Actions 10 and 11 push the context volume to the playing music; any other action is ignored.
     */
    public final void onAction(int action) {
        switch (action) {
            case 10:
            case 11:
                if (music != null) {
                    music.setVolume(context.volume);
                }
                break;
        }
    }
}
