/*
 * Holds a sprite animation read from a binary stream: its size, sprite sheets, layers, frames and
 * lists of short triples. drawSprite() takes frames[frameOrder[frameIndex]] and lets that frame
 * paint itself, either straight onto the target Graphics at (x, y) or, when buffering applies,
 * into an offscreen image whose pixels are then made transparent or tinted and copied out with
 * drawRGB. Callers set frameIndex, renderMode and the position before calling draw(). The buffer
 * is created on the first buffered draw and reused after that.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Animation {
	/**
	 * Defaults only until readData overwrites them; width and height also set the clip rectangle
	 * and the offscreen buffer size.
	 */
	public short width = 100;
	public short height = 100;
	public SpriteSheet[] images;
	public SpriteDef[] frames;
	public Sprite2[] layers;
	public boolean clipToBounds;
	public Vector animations;
	public int x;
	public int y;
	public int frameIndex;
	/**
	 * Maps frameIndex to an index in frames; the constructor makes it the identity, so frameIndex
	 * 3 draws frames[3].
	 */
	public short[] frameOrder;
	public boolean visible = true;
	public boolean useTint;
	public boolean forceBuffer;
	/**
	 * Buffering happens only when useBuffer is true and either the current frame is marked
	 * buffered or forceBuffer is set.
	 */
	public boolean useBuffer = true;
	/**
	 * With useTint, 0 ORs tintColor into each pixel, 1 ANDs it, and any other value replaces the
	 * pixel with tintColor.
	 */
	public byte blendMode;
	public Image buffer;
	public Graphics bufferGraphics;
	public int[] pixels;

	/**
	 * With this all-ones default, OR turns every non-background pixel white and AND leaves pixels
	 * unchanged.
	 */
	public int tintColor = 0xFFFFFFFF;

	/**
	 * Passed to each frame's paint; Racer sets 2 when its facing differs from drawnFacingRight and
	 * 0 otherwise.
	 */
	public int renderMode = 0;


	public Animation(DataInputStream inStream, String dirPath) {
		this.readData(inStream, dirPath);
		// readData must run first, because frameOrder is sized from frames.
		this.frameOrder = new short[this.frames.length];

		for (int i = 0; i < this.frameOrder.length; ++i) {
			this.frameOrder[i] = (short) i;
		}

	}

	/**
	 * Reads in order: width and height as shorts, a byte count of sprite sheets each loaded by an
	 * int id from dirPath plus imagecontent/, a short count of layers, a short count of frames,
	 * the clip flag, then a byte count of entries, each a discarded UTF name and a short count of
	 * short triples stored as short[n][3] in animations.
	 */
	private void readData(DataInputStream inStream, String dirPath) {
		try {
			this.width = inStream.readShort();
			this.height = inStream.readShort();
			this.images = new SpriteSheet[inStream.readByte()];

			for (int i = 0; i < this.images.length; ++i) {
				this.images[i] = SpriteSheet.load(inStream.readInt(), dirPath + "imagecontent/");
			}

			this.layers = new Sprite2[inStream.readShort()];

			for (int i = 0; i < this.layers.length; ++i) {
				this.layers[i] = new Sprite2(inStream);
			}

			this.frames = new SpriteDef[inStream.readShort()];

			for (int i = 0; i < this.frames.length; ++i) {
				this.frames[i] = new SpriteDef(inStream);
			}

			this.clipToBounds = inStream.readBoolean();
			this.animations = new Vector();
			byte length = inStream.readByte();
			for (int i = 0; i < length; ++i) {
				inStream.readUTF();
				short[][] values = new short[inStream.readShort()][3];

				for (int j = 0; j < values.length; ++j) {
					values[j][0] = inStream.readShort();
					values[j][1] = inStream.readShort();
					values[j][2] = inStream.readShort();
				}

				this.animations.addElement(values);
			}

		} catch (IOException ex) {
			// An IOException is printed with dirPath and not rethrown, so fields not yet read keep
			// their earlier values.
			System.err.println(dirPath);
			ex.printStackTrace();
		}
	}

	public final SpriteDef getCurrentFrame() {
		return this.frames[this.frameOrder[this.frameIndex]];
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	private void drawSprite(Graphics g) {
		if (this.visible) {
			// The caller's clip is saved here and restored at the end, so clipToBounds does not
			// carry over to later drawing.
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipWidth = g.getClipWidth();
			int clipHeight = g.getClipHeight();
			if (this.clipToBounds) {
				g.setClip(this.x, this.y, this.width, this.height);
			}

			SpriteDef frame = this.frames[this.frameOrder[this.frameIndex]];
			if (this.useBuffer && (frame.buffered || this.forceBuffer)) {
				this.ensureBuffer();
				// Clears the whole buffer with bufferGraphics' current color, black unless
				// changed, so the previous frame does not show through.
				this.bufferGraphics.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
			}

			if (this.useBuffer && (frame.buffered || this.forceBuffer)) {
				// Buffered frames paint at 0,0 inside the buffer; drawRGB below places the buffer
				// at (x, y).
				frame.paint(this.bufferGraphics, this, 0, 0, renderMode);
			} else {
				frame.paint(g, this, this.x, this.y, renderMode);
			}

			if (this.useBuffer && (frame.buffered || this.forceBuffer)) {
				this.buffer.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);

				for (int i = 0; i < this.pixels.length; ++i) {
					// 0xFF000000 is opaque black, the cleared background, so it becomes fully
					// transparent; any opaque black the frame itself drew is dropped too.
					if (this.pixels[i] == -16777216) {
						this.pixels[i] = 0;
					} else if (this.useTint) {
						if (this.blendMode == 0) {
							// For example, pixel 0xFF102030 with tintColor 0xFFFF0000 gives
							// 0xFFFF2030 here, and 0xFF100000 with AND.
							this.pixels[i] = this.tintColor | this.pixels[i];
						} else if (this.blendMode == 1) {
							this.pixels[i] = this.tintColor & this.pixels[i];
						} else {
							this.pixels[i] = this.tintColor;
						}
					}
				}

				// processAlpha true makes the zeroed pixels transparent, so only the drawn parts
				// cover the target.
				g.drawRGB(this.pixels, 0, this.buffer.getWidth(), this.x, this.y, this.buffer.getWidth(), this.buffer.getHeight(), true);
			}

			g.setClip(clipX, clipY, clipWidth, clipHeight);
		}
	}

	public final void draw(Graphics g) {
		this.drawSprite(g);
	}

	private void ensureBuffer() {
		// Created once at width by height and reused; later changes to width or height do not
		// resize it.
		if (this.buffer == null) {
			this.buffer = Image.createImage(this.width, this.height);
			this.bufferGraphics = this.buffer.getGraphics();
			this.pixels = new int[this.width * this.height];
		}

	}
}
