/*
 * Runs the title screen: looping music, an animated title and a horizontally sliding seven-item
 * menu strip, then a hand-off to another state. The constructor sets screenState 20, so the first
 * render fades the title in from black and moves to state 2. In state 2, input slides the strip or
 * picks an item, and an item that leaves sets state 22 with a nextState. Render in state 22
 * darkens the screen and moves to 6, where update marks the scene done so the caller can read
 * getStatus. While the menu panel is active it takes over both input and drawing.
 */
package unnamed;

import game.GameMIDlet;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainMenuState extends Scene {
   public MidiPlayer music;
   private Scene overlay = null;
   private ActionContext context = null;
   private MenuPanel menu;
   private Image screenImage;
   public Graphics screenGraphics;
   private Hitbox hitBox;
   private Animation titleSprites;
   private ScrollStrip titleMenu;
   private byte frameCounter = 0;
   /**
    * Input runs only when frameCounter exceeds frameDelay; with frameDelay 1 that is every second
    * call.
    */
   private byte frameDelay = 1;
   /**
    * One 16 by 16 ARGB tile, reused by fillBuffer for each fade step.
    */
   private int[] fadeBuffer;
   private byte screenState = 0;
   /**
    * Value returned by getStatus: 3 for a new game, 5 for a loaded save, 50 for items 5 and 6, and
    * 0 until a choice is made.
    */
   private byte nextState;

   public MainMenuState(ActionContext context) {
      this.nextState = 0;
      this.context = context;
      this.fadeBuffer = new int[256];
      this.screenState = 20;
      this.hitBox = new Hitbox();
      this.hitBox.set(GameConstants.titleHitBoxOrigin[0], GameConstants.titleHitBoxOrigin[1], 80, 20);
      this.loadResources();
   }

   /**
    * Music, the title animation stream and the menu strip are loaded inside one try. An
    * IOException prints a message, and the steps after the try still run.
    */
   private void loadResources() {
      DataInputStream stream = null;
      if(GameCanvas2.isTampered0()) {
         ;
      } else {
         try {
            this.music = new MidiPlayer("/sounds/title.mid", "audio/midi");
            stream = new DataInputStream(GameCanvas2.openResource(this.getClass(), "/file/newsprite/title"));
            this.titleSprites = new Animation(stream, "/file/newsprite/");
            stream.close();
            this.titleMenu = new ScrollStrip();
            this.titleMenu.load(96, 210, "/images/title_menu.png", 1, 7);
            this.titleMenu.frameSequence = new byte[]{0, 1, 2, 3, 4, 5, 6};
            this.titleMenu.horizontal = true;
            this.titleMenu.setClipSize(58, 16);
            // Off-screen buffer shared with the menu panel; it is drawn at the context.offsetX and
            // context.offsetY offset.
            this.screenImage = Image.createImage(240, 273);
            this.screenGraphics = this.screenImage.getGraphics();
         } catch (IOException e) {
            System.err.println("Failed loading images! 1");
         }

         this.titleSprites.frameIndex = 5;
         this.menu = new MenuPanel(this.screenGraphics, this.context);
         this.music.setLooping(true);
         this.music.setVolume(this.context.volume);
         this.music.play(1);
      }
   }

   /**
    * Returns false on every path.
    */
   public final boolean processInput() {
      if(++this.frameCounter > this.frameDelay) {
         this.frameCounter = 0;
         if(this.menu.active) {
            this.menu.handleInput(this.context.keyStates, this.context.keyCode);
            return false;
         }

         switch(this.screenState) {
         case 2:
            this.handleKeys(this.context.keyStates, this.context.keyCode);
         }
      }

      return false;
   }

   /**
    * Only the first matching key in the chain acts. Up and down do nothing, and left or right
    * slide the strip only once its previous slide has finished; fire or the right soft key picks
    * the current item.
    */
   private void handleKeys(int keys, int keyCode) {
      if(this.overlay != null) {
         this.overlay.processInput();
      } else if((keys & GameCanvas.UP_PRESSED) != 0) {
         ;
      } else if((keys & GameCanvas.DOWN_PRESSED) != 0) {
         ;
      } else if((keys & GameCanvas.LEFT_PRESSED) != 0) {
         if(this.titleMenu.isAtTarget()) {
            this.titleMenu.slideIn();
         }
      } else if((keys & GameCanvas.RIGHT_PRESSED) != 0) {
         if(this.titleMenu.isAtTarget()) {
            this.titleMenu.slideOut();
         }
      } else if((keys & GameCanvas.FIRE_PRESSED) != 0 || keyCode == GameConstants.rightSoftKey) {
         this.handleMenuChoice();
      }

   }

   /**
    * Acts only in state 2, using the strip's currentFrame as the picked item. Item 0 resets
    * progress and leaves with 3, 1 loads and leaves with 5 only if a save exists, 2 opens menu 7,
    * 3 shows help and 4 shows credits. Item 5 opens the Corp-URL property through platformRequest
    * and leaves with 50, and 6 leaves with 50.
    */
   private void handleMenuChoice() {
      if(GameCanvas2.isTampered0()) {
         ;
      } else if(this.screenState == 2) {
         if(this.titleMenu.currentFrame() == 0) {
            this.screenState = 22;
            this.nextState = 3;
            this.context.resetProgress();
         } else if(this.titleMenu.currentFrame() == 1) {
            this.context.loadState();
            if(this.context.hasSave) {
               this.screenState = 22;
               this.nextState = 5;
            }
         } else {
            if(this.titleMenu.currentFrame() == 2) {
               this.menu.open(7, -1, -1);
               return;
            }

            if(this.titleMenu.currentFrame() == 3) {
               this.menu.setText(GameConstants.helpLines, GameConstants.panelSize[0], GameConstants.panelSize[1]);
               this.menu.open(2, -1, -1);
               return;
            }

            if(this.titleMenu.currentFrame() == 4) {
               String[] lines;
               (lines = new String[GameConstants.creditLines.length])[0] = GameConstants.creditLines[0];
               lines[1] = new String(GameConstants.creditLines[1] + GameMIDlet.instance.getAppProperty("MIDlet-Name"));
               lines[2] = GameConstants.creditLines[2] + GameMIDlet.instance.getAppProperty("MIDlet-Vendor");
               lines[3] = GameConstants.creditLines[3] + GameMIDlet.instance.getAppProperty("MIDlet-Version");
               lines[4] = GameConstants.creditLines[4];
               lines[5] = GameConstants.creditLines[5] + GameMIDlet.instance.getAppProperty("Corp-URL");
               lines[6] = GameConstants.creditLines[6];
               lines[7] = GameConstants.creditLines[7];
               this.menu.setText(lines, GameConstants.panelSize[0], GameConstants.panelSize[1]);
               this.menu.open(2, -1, -1);
               return;
            }

            if(this.titleMenu.currentFrame() == 5) {
               this.screenState = 22;
               this.nextState = 50;

               try {
                  GameMIDlet.instance.platformRequest(GameMIDlet.instance.getAppProperty("Corp-URL"));
               } catch (Exception e) {
                  e.printStackTrace();
               }

               return;
            }

            if(this.titleMenu.currentFrame() == 6) {
               this.screenState = 22;
               this.nextState = 50;
            }
         }
      }

   }

   /**
    * State 6 is reached only through the state 22 fade in render; finishTransition then sets done
    * and stops the music.
    */
   public final boolean update() {
      if(this.menu.active) {
         return false;
      } else {
         if(this.screenState == 2) {
            ;
         } else if(this.screenState == 6) {
            this.finishTransition();
         }

         return false;
      }
   }

   public final boolean render(Graphics g) {
      if(this.menu.active) {
         this.menu.paintScreen(this.screenGraphics);
         // Anchor 20 is Graphics.TOP | Graphics.LEFT.
         g.drawImage(this.screenImage, this.context.offsetX, this.context.offsetY, 20);
         return false;
      } else if(this.overlay != null) {
         this.overlay.render(g);
         return false;
      } else {
         switch(this.screenState) {
         case 2:
            this.drawTitle(g);
            GameScreen.instance.requestRepaint();
            return false;
         // Each fade blocks for all its steps, repainting after each one, before the state
         // advances.
         case 20:
            this.fadeOut(g, 10);
            this.screenState = 2;
            return false;
         case 22:
            this.fadeIn(g, 10);
            this.screenState = 6;
            return false;
         default:
            return false;
         }
      }
   }

   private void drawTitle(Graphics g) {
      this.screenGraphics.setColor(0, 0, 0);
      this.screenGraphics.fillRect(0, 0, this.screenImage.getWidth(), this.screenImage.getHeight());
      this.titleSprites.draw(this.screenGraphics);
      this.titleMenu.paint(this.screenGraphics);
      g.drawImage(this.screenImage, this.context.offsetX, this.context.offsetY, 20);
   }

   /**
    * Alpha rises by 255 / steps per pass. With 10 steps the first fill uses 0, fully transparent,
    * then ((0 >> 24) + 25) << 24 gives alpha 25, then 50, up to 225 on the last fill.
    */
   private void fadeIn(Graphics g, int steps) {
      int color = 0;

      for(int i = 0; i < steps; ++i) {
         this.fillBuffer(g, this.fadeBuffer, color);
         GameScreen.instance.repaintNow();
         color = (color >> 24) + 255 / steps << 24;
      }

   }

   /**
    * Starts at opaque black, alpha 255, and lowers alpha by 25 per pass with 10 steps. -16777216
    * >> 24 is -1, and (-1 - 25) << 24 leaves alpha 230, so the fills run 255, 230 and on down to
    * 30, each over a freshly drawn title.
    */
   private void fadeOut(Graphics g, int steps) {
      int color = -16777216;

      for(int i = 0; i < steps; ++i) {
         this.drawTitle(g);
         this.fillBuffer(g, this.fadeBuffer, color);
         GameScreen.instance.repaintNow();
         color = (color >> 24) - 255 / steps << 24;
      }

   }

   /**
    * The tile is refilled only when its color changes. With width 240 and height 273, tiles land
    * at x 0 to 224 and y 0 to 272, 15 by 18 of them.
    */
   private void fillBuffer(Graphics g, int[] buffer, int color) {
      // context.width and context.height serve as the fill area. It is covered in 16-pixel tiles,
      // rounded up.
      short width = this.context.width;
      short height = this.context.height;
      if(buffer[0] != color) {
         for(int i = buffer.length - 1; i >= 0; --i) {
            buffer[i] = color;
         }
      }

      for(int y = 0; y < height; y += 16) {
         for(int x = 0; x < width; x += 16) {
            // processAlpha is true, so the tile's alpha blends over the picture already drawn.
            g.drawRGB(buffer, 0, 16, x, y, 16, 16, true);
         }
      }

   }

   private void finishTransition() {
      super.done = true;
      this.music.stop();
   }

   public final boolean isFinished() {
      return super.done;
   }

   public final byte getStatus() {
      return this.nextState;
   }

   public final void onAction(int action) {
      switch(action) {
      case 10:
      // Both actions reapply volume from context.volume.
      case 11:
         this.music.setVolume(this.context.volume);
      default:
      }
   }
}
