/*
 * Runs one frame of a sprite scene and reports how it ended. Sprites sit in three Racer lists
 * (background, secondary and primary) plus an effects list. updateFrame first resolves hits over
 * the previous frame's activeSprites. It then rebuilds that list while running each sprite's frame
 * actions, update, attack rules, physics and clamped move, and finally removeDead prunes dead
 * entries and sets score and sceneState. drawActive paints only what the last updateFrame
 * gathered, so it belongs after that call; secondary and primary sprites come from a name-keyed
 * template cache, while background sprites are built fresh.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ActorGroup {
   /**
    * Offset passed to every sprite's moveClamped each frame; setPosition stores it truncated to
    * short.
    */
   public short posX = 0;
   public short posY = 0;
   public RandomSource random;
   public GameCanvas2 damageHandler = null;
   public PhysicsUpdater movementTracker;
   /**
    * Set by addBackgroundSprite to the sprite it built, or to null when building failed, and
    * passed as the target of each dispatched attack rule.
    */
   public Racer targetSprite;
   /**
    * Set by the first collision pass and returned by updateFrame; cleared at the start of every
    * frame.
    */
   public boolean hitOccurred;
   /**
    * Outcome of the last frame: 0 for nothing, 1 or 3 when a dead background sprite had armor left
    * or none, and 2 when the secondary and primary lists are both empty, which replaces 1 or 3.
    */
   public byte sceneState;
   /**
    * Sum of scoreValue over sprites removed during the current frame, reset to 0 each frame; being
    * a short, a large sum wraps.
    */
   public short score;
   public Racer lastSecondarySprite;
   public Racer lastPrimarySprite;
   public Vector backgroundSprites;
   public Vector secondarySprites;
   public Vector primarySprites;
   public Vector activeSprites;
   /**
    * NamedValue entries holding template Racers keyed by name, each with an age counter that
    * findCached updates.
    */
   public Vector spriteCache;
   /**
    * Read only by the first collision pass, and cleared by updateFrame just after that pass.
    */
   public Vector collidableSprites;
   public Vector effects;
   public Vector pendingSprites;

   public ActorGroup() {
      this.hitOccurred = false;
      this.sceneState = 0;
      this.score = 0;
      this.random = new RandomSource();
      this.damageHandler = new GameCanvas2();
      this.movementTracker = new PhysicsUpdater();
      this.backgroundSprites = new Vector();
      this.secondarySprites = new Vector();
      this.primarySprites = new Vector();
      this.activeSprites = new Vector();
      this.spriteCache = new Vector();
      this.collidableSprites = new Vector();
      this.effects = new Vector();
      this.pendingSprites = new Vector();
   }

   /**
    * Linear scan by name, or null when absent. A hit resets that entry's age to 0, and every
    * entry passed over first gets its age incremented. Entries after the hit are left unchanged.
    */
   private Object findCached(String name) {
      for(int i = 0; i < this.spriteCache.size(); ++i) {
         NamedValue entry;
         if((entry = (NamedValue)this.spriteCache.elementAt(i)).matchesName(name)) {
            entry.age = 0;
            return entry.value;
         }

         ++entry.age;
      }

      return null;
   }

   /**
    * Stores the new Racer as the cache entry for name and returns that same instance. The first
    * sprite of a name is therefore the template object itself, and later ones are copies made with
    * the Racer copy constructor.
    */
   private Racer createCachedSprite(String name) {
      NamedValue entry = new NamedValue(name);
      entry.value = new Racer("/file/newsprite/", "/file/" + name);
      this.spriteCache.addElement(entry);
      return (Racer)entry.value;
   }

   /**
    * Background sprites bypass the cache and are clamped to the screen. If construction throws,
    * the error is printed, nothing is added and targetSprite becomes null.
    */
   public final void addBackgroundSprite(String name) {
      Racer sprite = null;

      try {
         (sprite = new Racer("/file/newsprite/", "/file/" + name)).clampToScreen = true;
         sprite.startIdle(0);
         this.backgroundSprites.addElement(sprite);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.targetSprite = sprite;
   }

   /**
    * On a cache hit findCached runs twice, so the hit entry ends at age 0 while every entry before
    * it ages by 2. On an exception the list is unchanged and lastSecondarySprite becomes null.
    */
   public final void addSecondarySprite(String name) {
      Racer sprite = null;

      try {
         (sprite = this.findCached(name) == null?this.createCachedSprite(name):new Racer((Racer)this.findCached(name))).startIdle(0);
         this.secondarySprites.addElement(sprite);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.lastSecondarySprite = sprite;
   }

   /**
    * Uses the same cache path and failure handling as addSecondarySprite, plus the rule for one
    * name below.
    */
   public final void addPrimarySprite(String name) {
      Racer sprite = null;

      try {
         sprite = this.findCached(name) == null?this.createCachedSprite(name):new Racer((Racer)this.findCached(name));
         // This name is kept out of drawActive before idling starts. Every other name keeps its
         // default.
         if(name.equals("enemy13_body")) {
            sprite.setShown(false);
         }

         sprite.startIdle(0);
         this.primarySprites.addElement(sprite);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.lastPrimarySprite = sprite;
   }

   /**
    * Both values are cast to short, so inputs outside -32768..32767 wrap; for example 40000
    * becomes -25536.
    */
   public final void setPosition(int x, int y) {
      this.posX = (short)x;
      this.posY = (short)y;
   }

   /**
    * Returns whether a collidable effect hit a sprite this frame. Collisions are checked before
    * activeSprites is cleared, so they test the sprites gathered on the previous call, and on the
    * first call nothing can collide.
    */
   public final boolean updateFrame(Graphics g, ActionContext context) {
      this.score = 0;
      this.hitOccurred = false;
      this.sceneState = 0;
      this.checkCollisions();
      this.activeSprites.removeAllElements();
      this.collidableSprites.removeAllElements();
      this.pendingSprites.removeAllElements();
      // A nonzero stunTimer skips frame actions and physics, but update, the clamped move and
      // collection into activeSprites still run. Within each list the order is actions, update,
      // physics, move.
      if(this.backgroundSprites != null && this.backgroundSprites.size() > 0) {
         for(int i = 0; i < this.backgroundSprites.size(); ++i) {
            Racer player;
            if((player = (Racer)this.backgroundSprites.elementAt(i)).stunTimer == 0) {
               applyFrameActions(player, context);
            }

            player.update();
            if(player.stunTimer == 0) {
               this.movementTracker.update(player.animation, player);
            }

            player.moveClamped(this.posX, this.posY);
            this.addActive(player);
         }
      }

      int index;
      Racer sprite;
      // Secondary sprites take the background steps plus the attack-rule check, which sits between
      // update and physics.
      if(this.secondarySprites != null && this.secondarySprites.size() > 0) {
         for(index = 0; index < this.secondarySprites.size(); ++index) {
            if((sprite = (Racer)this.secondarySprites.elementAt(index)).stunTimer == 0) {
               applyFrameActions(sprite, context);
            }

            sprite.update();
            // cooldownTicks counts down one per frame. Once it is 0 or less, the rule fires on every
            // frame, because nothing here resets it. targetSprite may be null.
            if(sprite.energy > 0 && sprite.getSteering().enabled && sprite.enabled) {
               if(sprite.cooldownTicks <= 0) {
                  this.damageHandler.dispatchRule(sprite, this.targetSprite);
               } else {
                  --sprite.cooldownTicks;
               }
            }

            if(sprite.stunTimer == 0) {
               this.movementTracker.update(sprite.animation, sprite);
            }

            sprite.moveClamped(this.posX, this.posY);
            this.addActive(sprite);
         }
      }

      // Primary sprites repeat the secondary steps after them, so drawActive paints them later
      // than background and secondary sprites.
      if(this.primarySprites != null && this.primarySprites.size() > 0) {
         for(index = 0; index < this.primarySprites.size(); ++index) {
            if((sprite = (Racer)this.primarySprites.elementAt(index)).stunTimer == 0) {
               applyFrameActions(sprite, context);
            }

            sprite.update();
            if(sprite.energy > 0 && sprite.getSteering().enabled && sprite.enabled) {
               if(sprite.cooldownTicks <= 0) {
                  this.damageHandler.dispatchRule(sprite, this.targetSprite);
               } else {
                  --sprite.cooldownTicks;
               }
            }

            if(sprite.stunTimer == 0) {
               this.movementTracker.update(sprite.animation, sprite);
            }

            sprite.moveClamped(this.posX, this.posY);
            this.addActive(sprite);
         }
      }

      // Effects only run their frame actions. They are not updated, moved or added to
      // activeSprites, so the sprite-against-sprite pass never sees them.
      if(this.effects != null && this.effects.size() > 0) {
         for(index = 0; index < this.effects.size(); ++index) {
            ActiveEntity effect;
            applyFrameActions(effect = (ActiveEntity)this.effects.elementAt(index), context);
         }
      }

      // Must come last, since it reads the activeSprites gathered above.
      this.removeDead(context);
      return this.hitOccurred;
   }

   private void addActive(Object sprite) {
      this.activeSprites.addElement(sprite);
   }

   /**
    * Walks activeSprites from the end so a removal does not shift entries still to be visited. A
    * dead sprite is handled by the first list found to contain it, and dead effects are then
    * dropped the same way.
    */
   private void removeDead(ActionContext context) {
      for(int i = this.activeSprites.size() - 1; i >= 0; --i) {
         Racer sprite;
         if((sprite = (Racer)this.activeSprites.elementAt(i)).dead) {
            // A dead background sprite stays in its list; only sceneState reports it, 1 with
            // armor left and 3 without.
            if(this.backgroundSprites.contains(sprite)) {
               if(sprite.armorLevel > 0) {
                  this.sceneState = 1;
               } else {
                  this.sceneState = 3;
               }
            } else if(this.secondarySprites.contains(sprite)) {
               this.secondarySprites.removeElement(sprite);
               this.lastSecondarySprite = null;
               context.tickRage();
               this.score += sprite.scoreValue;
            } else if(this.primarySprites.contains(sprite)) {
               // Removing the last primary sprite also clears all remaining secondary sprites
               // without scoring them, and the check below then sets sceneState to 2.
               this.primarySprites.removeElement(sprite);
               if(this.primarySprites.size() == 0) {
                  this.secondarySprites.removeAllElements();
               }

               context.tickRage();
               this.score += sprite.scoreValue;
               this.lastPrimarySprite = null;
            }

            this.activeSprites.removeElement(sprite);
         }
      }

      for(int i = this.effects.size() - 1; i >= 0; --i) {
         ActiveEntity effect;
         if((effect = (ActiveEntity)this.effects.elementAt(i)).dead) {
            this.effects.removeElement(effect);
         }
      }

      // Runs on every call, so when both lists are empty sceneState 2 replaces a 1 or 3 set above.
      if(this.secondarySprites.size() == 0 && this.primarySprites.size() == 0) {
         this.sceneState = 2;
      }

   }

   /**
    * Both passes need a set bit shared by attackLayers and hurtLayers and a set bit shared by
    * attackMask and hurtMask. screenY is the vertical base and screenX the horizontal base.
    */
   private void checkCollisions() {
      // collidable effects against active sprites only flag a hit
      for(int i = 0; i < this.collidableSprites.size(); ++i) {
         Entity source;
         // Only sources with a nonzero attackMask are tested. Each overlap just sets hitOccurred,
         // with no damage and no early exit.
         if((source = (ActiveEntity)this.collidableSprites.elementAt(i)).attackMask > 0) {
            for(int k = 0; k < this.activeSprites.size(); ++k) {
               Entity target = (Racer)this.activeSprites.elementAt(k);
               if((source.attackLayers & target.hurtLayers) != 0 && (source.attackMask & target.hurtMask) != 0) {
                  Hitbox sourceBox = source.collisionBox;
                  short sourceY = (short)(source.screenY + sourceBox.top);
                  // When not facing right, the box is mirrored inside the scene width. For example,
                  // screenX 100, width 40, left 5 and box width 10 give x 125 instead of 105. The
                  // target is mirrored by the source's flag so both share one facing.
                  short sourceX = source.facingRight?(short)(source.screenX + sourceBox.left):(short)(source.screenX + source.scene.width - sourceBox.left - sourceBox.width);
                  Hitbox targetBox = target.hitbox;
                  short targetY = (short)(target.screenY + targetBox.top);
                  short targetX = source.facingRight?(short)(target.screenX + targetBox.left):(short)(target.screenX + target.scene.width - targetBox.left - targetBox.width);
                  if(Hitbox.overlaps(sourceX, sourceY, sourceBox, targetX, targetY, targetBox)) {
                     this.hitOccurred = true;
                  }
               }
            }
         }
      }

      // sprite against sprite: damage, stun and knockback of the target
      for(int i = 0; i < this.activeSprites.size(); ++i) {
         Racer attacker;
         if((attacker = (Racer)this.activeSprites.elementAt(i)).attackMask > 0) {
            for(int k = 0; k < this.activeSprites.size(); ++k) {
               if(i != k) {
                  Racer target = (Racer)this.activeSprites.elementAt(k);
                  // A target qualifies only with zero invulnerableTimer, zero stunTimer and
                  // positive energy. The attacker's current frame must have at least one bone,
                  // since bones[0] defines the attack box.
                  if((attacker.attackLayers & target.hurtLayers) != 0 && target.invulnerableTimer == 0 && target.energy > 0 && (attacker.attackMask & target.hurtMask) != 0 && target.stunTimer == 0 && attacker.scene.getCurrentFrame().bones.length > 0) {
                     // The attacker's collisionBox is overwritten from the first bone of its
                     // current frame, using right as width and bottom as height, so the box
                     // follows the animation.
                     Hitbox attackBox;
                     (attackBox = attacker.collisionBox).left = attacker.scene.getCurrentFrame().bones[0].left;
                     attackBox.top = attacker.scene.getCurrentFrame().bones[0].top;
                     attackBox.width = attacker.scene.getCurrentFrame().bones[0].right;
                     attackBox.height = attacker.scene.getCurrentFrame().bones[0].bottom;
                     short attackY = (short)(attacker.screenY + attackBox.top);
                     // The attack box mirrors on facingRight XOR drawnFacingRight, but the target
                     // box mirrors on facingRight alone.
                     short attackX = attacker.facingRight != attacker.drawnFacingRight?(short)(attacker.screenX + attackBox.left):(short)(attacker.screenX + attacker.scene.width - attackBox.left - attackBox.width);
                     Hitbox targetBox = target.hitbox;
                     short targetY = (short)(target.screenY + targetBox.top);
                     short targetX = attacker.facingRight?(short)(target.screenX + targetBox.left):(short)(target.screenX + target.scene.width - targetBox.left - targetBox.width);
                     if(Hitbox.overlaps(attackX, attackY, attackBox, targetX, targetY, targetBox)) {
                        short damage;
                        // Damage is attacker.attack minus a draw bounded by target.defense,
                        // floored at 0. For example, 12 - 5 gives 7, and 3 - 5 gives 0.
                        if((damage = (short)(attacker.attack - this.random.nextInt(0, target.defense))) < 0) {
                           damage = 0;
                        }

                        target.reduceEnergy(damage);
                        // Energy at or below 0 after the hit starts special animation 0; otherwise
                        // hurt animation 0 starts.
                        if(target.energy <= 0) {
                           target.startSpecial(0);
                        } else {
                           target.startHurt(0);
                        }

                        attacker.addStun(2);
                        target.addStun(4);
                        Steering state;
                        // Both branches set the same knockback; only the heading differs, 180 when
                        // not facing right and 0 when facing right.
                        if(!attacker.facingRight) {
                           (state = target.getSteering()).setMaxSpeed(30);
                           state.setAccel(-1);
                           state.clear();
                           state.setPriority(1);
                           state.apply();
                           state.setSteer(0);
                           state.setHeading(180);
                           // Clearing enabled also stops updateFrame dispatching attack rules for
                           // the target.
                           state.enabled = false;
                        } else {
                           (state = target.getSteering()).setMaxSpeed(30);
                           state.setAccel(-1);
                           state.clear();
                           state.setPriority(1);
                           state.apply();
                           state.setSteer(0);
                           state.setHeading(0);
                           state.enabled = false;
                        }
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Draws in activeSprites order, so later entries overlap earlier ones. renderIfVisible lets
    * setShown(false) keep a sprite off screen.
    */
   public final void drawActive(Graphics g) {
      for(int i = 0; i < this.activeSprites.size(); ++i) {
         Racer sprite;
         (sprite = (Racer)this.activeSprites.elementAt(i)).renderIfVisible(g);
      }

   }

   /**
    * Draws the primary list directly with render, independent of activeSprites, and draws nothing
    * when GameCanvas2.isTampered1() returns true.
    */
   public final void drawPrimarySprites(Graphics g) {
      if(GameCanvas2.isTampered1()) {
         ;
      } else {
         for(int i = 0; i < this.primarySprites.size(); ++i) {
            Racer sprite;
            (sprite = (Racer)this.primarySprites.elementAt(i)).render(g);
         }

      }
   }

   /**
    * Takes the action objects attached to the entity's current frame and applies each in array
    * order. Because of the if-else chain, each action runs only its first matching type.
    * SkipReader, StringSkipper, TextLoader and FlagData items, and any unlisted type, are passed
    * over. An entity that is none of the three checked types gets no actions, and only
    * EffectModifier, ActionEffect, ValueApplier and OffsetModifier also receive the context.
    */
   private static void applyFrameActions(Entity entity, ActionContext context) {
      Object[] actions = null;
      if(entity instanceof Racer) {
         actions = ((Racer)entity).getCurrentFrame();
      } else {
         Entity typed;
         if(entity instanceof ActiveEntity) {
            typed = (ActiveEntity)entity;
            actions = typed.getCurrentFrame();
         } else if(entity instanceof SpriteEntity) {
            typed = (SpriteEntity)entity;
            actions = typed.getCurrentFrame();
         }
      }

      // A null or empty action array ends the call with no effect.
      if(actions != null && actions.length > 0) {
         for(int i = 0; i < actions.length; ++i) {
            Object action;
            if(!((action = actions[i]) instanceof SkipReader)) {
               if(action instanceof FlagUpdater) {
                  ((FlagUpdater)action).applyFlags(entity);
               } else if(action instanceof DeathMarker) {
                  DeathMarker.markDead(entity);
               } else if(action instanceof FrameIndexSetter) {
                  ((FrameIndexSetter)action).apply(entity);
               } else if(action instanceof AttackMaskSetter) {
                  ((AttackMaskSetter)action).apply(entity);
               } else if(action instanceof Bounds) {
                  ((Bounds)action).applyBounds(entity);
               } else if(action instanceof DelaySetter) {
                  ((DelaySetter)action).apply(entity);
               } else if(action instanceof HurtMaskSetter) {
                  ((HurtMaskSetter)action).apply(entity);
               } else if(!(action instanceof StringSkipper)) {
                  if(action instanceof ParamApplier) {
                     ((ParamApplier)action).applyEffect(entity);
                  } else if(action instanceof BoolFieldSetter) {
                     ((BoolFieldSetter)action).applyFlag(entity);
                  } else if(action instanceof EffectModifier) {
                     ((EffectModifier)action).apply(entity, context);
                  } else if(action instanceof FacingSetter) {
                     ((FacingSetter)action).applyFacing(entity);
                  } else if(action instanceof StateResetter) {
                     StateResetter.resetAnimation(entity);
                  } else if(action instanceof EnabledFlag) {
                     ((EnabledFlag)action).apply(entity);
                  } else if(!(action instanceof TextLoader)) {
                     if(action instanceof DelaySetter2) {
                        ((DelaySetter2)action).apply(entity);
                     } else if(action instanceof ActionEffect) {
                        ((ActionEffect)action).apply(entity, context);
                     } else if(action instanceof ValueApplier) {
                        ((ValueApplier)action).apply(entity, context);
                     } else if(!(action instanceof FlagData)) {
                        if(action instanceof FlagReader) {
                           ((FlagReader)action).applyFlag(entity);
                        } else if(action instanceof Velocity) {
                           ((Velocity)action).applyVelocity(entity);
                        } else if(action instanceof ToggleFlag) {
                           ((ToggleFlag)action).applyActive(entity);
                        } else if(action instanceof EnergyBoost) {
                           EnergyBoost.addEnergy(entity);
                        } else if(action instanceof OffsetModifier) {
                           ((OffsetModifier)action).apply(entity, context);
                        }
                     }
                  }
               }
            }
         }
      }

   }
}
