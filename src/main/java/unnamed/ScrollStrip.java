package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ScrollStrip {

	private Sprite sprite; 
	
	private byte frameIndex = 0;
	public boolean horizontal = false;
	
	public byte[] frameSequence;
	
	private byte spacing = 1;
	
	private short origin = 0, target = 0, offset = 0;
	
	private short[] clipRect = {0, 0, 0, 0};
	
	private short[] savedClip = {0, 0, 0, 0};
	
	private short startX, startY;
	
	/**
	 * Frame width and height here are frame counts across and down, since the sprite is built from
	 * the image size divided by them.
	 */
	public final void load(int x, int y, String imagePath, int frameWidth, int frameHeight) {
		
		try {
			final Image spriteImg = Image.createImage(imagePath);
			sprite = new Sprite(spriteImg, spriteImg.getWidth()/frameWidth, spriteImg.getHeight()/frameHeight);
            System.gc();
		} catch (IOException e) {
			System.err.println("Failed loading images");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		startX = (short) x;
		startY = (short) y;
		
		clipRect[0] = (short) startX;
		clipRect[1] = (short) startY;
		
		origin = startX;
		
		// If the image fails to load, sprite stays null and this line throws.
		sprite.setPosition(startX, startY);
	}
	
	public final void setClipSize(int w, int h) {
		clipRect[2] = (short) w;
		clipRect[3] = (short) h;
	}
	
	public final void slideOut() {
		// Slide distance is one frame plus spacing.
		target = (short) -(((horizontal)?sprite.getWidth():sprite.getHeight()) + spacing);	
	}
	
	public final void slideIn() {
		target = (short) (((horizontal)?sprite.getWidth():sprite.getHeight()) + spacing);	
	}
	
	private void step() {
		if(!isAtTarget()) {
			offset += computeStep(offset, target);
		}
	}
	
	public final boolean isAtTarget() {
		if(offset == target) 
			return true;
		
		return false;
	}
	
	public final void paint(Graphics g) {
		
		step();
		
		// The caller's clip is saved and restored at the end, so painting the strip never changes
		// the clip for later drawing.
		savedClip[0] = (short) g.getClipX();
		savedClip[1] = (short) g.getClipY();
		savedClip[2] = (short) g.getClipWidth();
		savedClip[3] = (short) g.getClipHeight();
		
		g.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
		
		if(target == 0) {
			
			for(int i = 0; i < frameSequence.length; i++) {
				
				if(horizontal) {
					sprite.setPosition(origin + i*(sprite.getWidth() + spacing), sprite.getY());
				} else {
					sprite.setPosition(sprite.getX(), origin + i*(sprite.getHeight() + spacing));
				}
				
				// Past the sprite's frame count, the sequence starts again from its first entry.
				sprite.setFrame((i < sprite.getRawFrameCount())?frameSequence[i]:frameSequence[i - sprite.getRawFrameCount()]);
				
				sprite.paint(g);
			}
			
		} else if(target < 0) {
			
			// One extra frame is drawn past the end so that, while sliding, a copy of the first
			// frame enters behind the strip.
			for(int i = 0; i < frameSequence.length + 1; i++) {// +1 for the frame thats scrolling off screen
				
				if(horizontal) {
					sprite.setPosition(origin + i*(sprite.getWidth() + spacing) + offset, sprite.getY());
				} else {
					sprite.setPosition(sprite.getX(), origin + i*(sprite.getHeight() + spacing) + offset);
				}
				
				sprite.setFrame((i < frameSequence.length)?frameSequence[i]:frameSequence[0]);
				
				sprite.paint(g);
			}
			
			// When the slide completes, offset and target reset and the sequence is rotated, so
			// the next paint draws the still strip in its new order.
			if(offset == target) {
				offset = 0;
				target = 0;
				moveFirstToEnd(frameSequence);
			}
			
		} else {
			
			for(int i = frameSequence.length -1; i >= -1; i--) {// -1 for the frame thats scrolling on screen
				
				if(horizontal) {
					sprite.setPosition(origin + i*(sprite.getWidth() + spacing) + offset, sprite.getY());
				} else {
					sprite.setPosition(sprite.getX(), origin + i*(sprite.getHeight() + spacing) + offset);
				}
				
				sprite.setFrame((i >= 0)?frameSequence[i]:frameSequence[frameSequence.length-1]);
				
				sprite.paint(g);
			}
			
			if(offset == target) {
				offset = 0;
				target = 0;
				moveLastToFront(frameSequence);
			}
			
		}

		g.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
	}
	
	public final int currentFrame() {
		return frameSequence[frameIndex];
	}
	
	/**
	 * Each pass swaps slot 0 with slot i by add and subtract; over all passes the first element
	 * moves to the end and the rest shift left.
	 */
	private static void moveFirstToEnd(byte[] arg0) {
		for(int i = arg0.length-1; i > 0; i--) {
			arg0[0] = (byte) (arg0[0] + arg0[i]);
			arg0[i] = (byte) (arg0[0] - arg0[i]);
			arg0[0] = (byte) (arg0[0] - arg0[i]);
		}
	}
	
	/**
	 * Swaps with the last slot in turn, moving the last element to the front and shifting the rest
	 * right.
	 */
	private static void moveLastToFront(byte[] arg0) {
		for(int i = 0; i < arg0.length-1; i++) {
			arg0[i] = (byte) (arg0[i] + arg0[arg0.length-1]);
			arg0[arg0.length-1] = (byte) (arg0[i] - arg0[arg0.length-1]);
			arg0[i] = (byte) (arg0[i] - arg0[arg0.length-1]);
		}
	}
	
	/**
	 * Steps half the remaining distance, then by 1 once within 2; for example, from 0 to 20 it
	 * moves 10, 5, 2, 1, 1, 1 and lands exactly.
	 */
	private static short computeStep(int current, int max) {
		final int diff = max - current;
		
		if(diff == 0)
			return 0;
		
		if(diff > 2 || diff < -2) {
			return (short)(diff >> 1);
		} else if(diff > 0) {
			return 1;
		} else {
			return -1;
		}
	}
}
