package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Phases used here: 1 start, 2 fade out, 3 fade in, 4 typing, 6 page full, 7 text ended, 8 end
 * image, 9 finished.
 */
public final class StoryScene extends Scene {

	private Graphics screenGraphics = null;
	private ActionContext owner;
	private Scene overlay = null;
	
	private Image offscreenImage;
	public Graphics offscreenGraphics;
	
	private int[] scanline;
	
    public MidiPlayer music;
    
	private Sprite arrow;
	
	private byte blinkTimer = 0, blinkPeriod = 1;
	
	private Vector lines;
	private StringBuffer currentLine;
	private Font font;
	
	private short charIndex = 0;
	private short lineStart = 0;
	
	private Image endImage;
	
	private String[] storyText = new String[]{
		"「他們是咒法術的駕馭者、喚靈獸的使役者，並且來自古老神祕的組織，世人稱為－降魔師.......」 ",
		"雷級降魔師_凜，在降魔師公會的委任之下，來到了神祕的遺跡_楓月城，奉命破壞藏於城中核心的魔物，阻止封印中的 '混沌' 甦醒..... ",
		"再次封印了古老魔物 '混沌'，凜完成了艱距的任務，只是....降魔師的宿命尚未結束，這....將只是個開始..... ",
	};
	
	private String[] songNames = new String[] {
		"title.mid", 
		"title.mid", 
		"title.mid",
	};
	
	private String storyNames[] = new String[] {
		"story01", 
		"story02", 
		"story03",
	};
	
	private byte storyIndex = 0;
	
	private byte[] currentSeq;
	
	/**
	 * Each sequence holds indices into storyText and songNames, so every value must stay below
	 * their length of 3.
	 */
	private byte[] seqStory = new byte[] {0, 1};
	private byte[] seqPause = new byte[] {2};
	private byte[] seqFinal = new byte[] {2};
	private byte[] seqCredits = new byte[] {2};
	private byte[] seqAlt = new byte[] {2};
	
	private byte phase, result;
	
	public StoryScene(Graphics g, ActionContext owner) {
		screenGraphics = g;
		this.owner = owner;
		phase = 0;
		result = 0;
		
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		screenGraphics.setFont(font);
		
		scanline = new int[256];
		phase = 1;
		currentSeq = seqStory;
		
		loadResources();
	}
	
	private void loadResources() {
		StringBuffer path = new StringBuffer();
	
		try {
			final Image img = Image.createImage("/images/arrow_small.png");
			arrow = new Sprite(img, img.getWidth()/2, img.getHeight());
			arrow.setPosition(240 - arrow.getWidth() - 5, 273 - arrow.getHeight() - 5);
			arrow.setFrame(1);
			
			lines = new Vector();
			currentLine = new StringBuffer();
			
			offscreenImage = Image.createImage(240, 273);
			offscreenGraphics = offscreenImage.getGraphics();
			offscreenGraphics.setFont(font);
			
			path.delete(0, path.length());
			
			System.gc();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void startStory() {
		try {
			if(storyIndex == 0) {
				// Music is created only for the first story of a sequence, and the song is picked
				// by the sequence's first entry.
				music = new MidiPlayer(new StringBuffer().append("/sounds/").append(songNames[currentSeq[0]]).toString(), "audio/midi");
			    music.setLooping(true);
			    music.setVolume(owner.volume);
			    music.play(1);
			}
			
			// The end image is loaded only when phase is already 8, so phase must be set before
			// this call.
			if(phase == 8) {
				endImage = Image.createImage(new StringBuffer().append("/images/end.png").toString());
			}
			
			charIndex = 0;
			lineStart = 0;
			lines.removeAllElements();
			currentLine.delete(0, currentLine.length());
			System.gc();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public final boolean processInput() {
		// Keys are read only on the tick where the arrow blink toggles, which with blinkPeriod 1
		// is every second call.
		if(++blinkTimer > blinkPeriod) {
			blinkTimer = 0;
			arrow.setVisible(!arrow.isVisible());
			
			switch(phase) {
				case 4:
				case 6:
				case 7:
				case 8:
					handleKey(owner.keyStates, owner.keyCode);
					break;
			}
		}
		
		return false;
	}
	
	private void handleKey(int keyStates, int keyCode) {
		if(overlay != null) {
			overlay.processInput();
			return;
		}
		
		if((keyStates & GameCanvas.UP_PRESSED) != 0) {
			return;
		}
		
		if((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
			return;
		}
		
		if((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
			return;
		}
		
		if((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
			return;
		}
		
		if((keyStates & GameCanvas.FIRE_PRESSED) != 0) {
			if(phase == 6) {// next page
				lines.removeAllElements();
				phase = 4;
			} else if(phase == 7) {// next story
				// In any sequence other than seqStory and seqCredits, confirming at the end of the
				// text does nothing.
				if(currentSeq != seqStory) {
					if(currentSeq == seqCredits) {
						phase = 8;
						startStory();
					}
				} else {
					storyIndex++;
					
					// Past the last entry of seqStory the scene finishes with result 5 instead of
					// loading another story.
					if(storyIndex < currentSeq.length) {
						startStory();
						phase = 4;
					} else {
						phase = 9;
						result = 5;
					}
				}
			} else if(phase == 8) {
				phase = 9;
				result = 2;
			}
		}
	}
	
	public final boolean update() {
		if(phase == 4) {// typing out letters
			typeNextChar();
		} else if(phase == 9) {
			finish();
		}
		
		return false;
	}
	
	private void typeNextChar() {
		// One character is appended per update, and charIndex moves on only if the line still
		// fits.
		currentLine.append(storyText[currentSeq[storyIndex]].charAt(charIndex));
		final String line = currentLine.toString();
		
		// A character that pushes the line over 200 pixels is taken back off, the line is stored,
		// and the same character starts the next line on the following update.
		if(font.stringWidth(line) > 200) {
			currentLine.deleteCharAt(currentLine.length() - 1);
			
			lines.addElement(currentLine.toString());
			currentLine.delete(0, currentLine.length());
			
			// Each stored line takes font height plus 2 pixels; a page is full once that total
			// passes 50.
			if(lines.size()*(font.getHeight()+2) > 50) {
				lines.lastElement();
				lineStart = (short)(charIndex - lineStart);
				phase = 6;// page full, wait.
			}
		} else {
			charIndex++;
			
			// Reaching the end of the text sets phase 7, so charAt is never called past the last
			// character.
			if(charIndex == storyText[currentSeq[storyIndex]].length()) {
				phase = 7;// end of text, wait.
			}
		}
	}
	
	public final boolean render(Graphics g) {

		switch(phase) {
			case 1:// start
				phase = 4;
				break;
				
			case 2:// fade out
				fadeOut(g, 10);
				phase = 4;
				break;
				
			case 3:// fade in, then finish
				fadeIn(g, 10);
				phase = 9;
				break;
				
			case 4:// typing out letters
			case 6:// page full
			case 7:// waiting for next
				
				// renders the text box
				renderText(g);
				
				// force a repaint()
				GameScreen.instance.requestRepaint();
				break;
			case 8:// end image
				renderEnd(g);
				// force a repaint()
				GameScreen.instance.requestRepaint();
				break;
		}
		
		return false;
	}
	
	private void renderEnd(Graphics g) {
		offscreenGraphics.setColor(0, 0, 0);
		offscreenGraphics.fillRect(0, 0, offscreenImage.getWidth(), offscreenImage.getHeight());
		
		offscreenGraphics.drawImage(endImage, 0, 0, 20);
		
		g.drawImage(offscreenImage, owner.offsetX, owner.offsetY, 20);
	}
	
	private void renderText(Graphics g) {
		offscreenGraphics.setColor(0, 0, 0);
		offscreenGraphics.fillRect(0, 0, offscreenImage.getWidth(), offscreenImage.getHeight());
		
		offscreenGraphics.setColor(255, 255, 255);
		
		// Stored lines start at y 75 and step by font height plus 2; the line still being typed is
		// drawn one row below the last stored line.
		if(lines.size() == 0) {
			offscreenGraphics.drawString(currentLine.toString(), 10, 75, 20);
		} else {
			for(int i = 0; i < lines.size(); i++) {
				offscreenGraphics.drawString((String)lines.elementAt(i), 10, 75 + i*(2+font.getHeight()), 20);
				// add the in progress line
				if(i == lines.size()-1) {
					offscreenGraphics.drawString(currentLine.toString(), 10, 75 + (i+1)*(2+font.getHeight()), 20);
				}
			}
		}
		
		if(phase == 6 || phase == 7) {
			arrow.paint(offscreenGraphics);
		}
		
		g.drawImage(offscreenImage, owner.offsetX, owner.offsetY, 20);
	}
	
	private void fadeIn(Graphics g, int arg0) {
		int a = 0;
		
		for(int i = 0; i < arg0; i++) {
			fillPattern(g, scanline, a);
			
			GameScreen.instance.repaintNow();
			
			final int alpha = a >> 24;
			a = getColor(arg0, alpha);
		}
	}
	
	private void fadeOut(Graphics g, int arg0) {
		int a = 0xFF << 24;
		
		for(int i = 0; i < arg0; i++) {
			renderText(g);
			
			fillPattern(g, scanline, a);
			
			GameScreen.instance.repaintNow();
			
			final int alpha = a >> 24;
			a = getColor(-arg0, alpha);
		}
	}
	
	private void fillPattern(Graphics g, int[] arg0, int arg1) {
		int srcX = 0;
		int tileSize = 16;
		int w = owner.width;
		int h = owner.height;
		int x2 = w;
	    int y2 = h;
		
		// Cache texture scanline
	    if (arg0[0] != arg1) {
	      // The scanline is refilled only when its first entry differs from the new colour, so a
	      // repeated colour skips the loop.
	      for (int i = arg0.length - 1; i >= 0; i--) {
	        arg0[i] = arg1;
	      }
	    }

	    // Tiles are 16 by 16 and the loops stop at screen width and height, so a partial last tile
	    // still covers the edge.
	    for (int y = 0; y < y2; y += tileSize) {
	      for (int x = 0; x < x2; x += tileSize) {
	        // Draw a tile of the texture, starting at the top-left
	        g.drawRGB(arg0, srcX, tileSize, x, y, tileSize, tileSize, true);
	      }
	    }
	}
	
    static final int getColor(int fadingtime, int alpha){

    	// For fadingtime 10, a is 25, so each call adds 25 to alpha before shifting it into the
    	// top byte.
    	final int a = 255/fadingtime;
    	int ret = ( alpha + a << 24) + 0;
    	
        return ret;
    }
	
	private void finish() {
		if(music != null) {
			music.stop();
		}
		done = true;
	}
	
	public final boolean isFinished() {
		return done;
	}
	
	public final byte getStatus() {
		return result;
	}
	
	public final void onAction(int arg0) {

		switch(arg0) {
			case 3:// chapter1
				currentSeq = seqStory;
				startStory();
				break;

			case 5:
				currentSeq = seqAlt;
				startStory();
				break;
				
			case 7:
				currentSeq = seqPause;
				startStory();
				break;
				
			case 8:// final story
				currentSeq = seqFinal;
				startStory();
				break;
				
			case 9:
				currentSeq = seqCredits;
				startStory();
				break;
				
			case 10:
			case 11:
				music.setVolume(owner.volume);
				break;

			default:
				break;
		}
	}
}
