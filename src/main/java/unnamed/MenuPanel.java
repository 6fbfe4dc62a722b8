/*
 * Draws and drives a popup panel on a shared Graphics: a three-item menu, yes/no prompts, a volume
 * slider and a scrollable text box. open() picks the mode, saves the current clip and calls
 * layoutBox to place sprites and set a new clip. handleInput and paintScreen then branch on that
 * same mode each frame until close() clears active and restores the saved clip. For the text box,
 * setText must run before open, so that layoutBox can center the box by its size and paintMessage
 * has wrapped lines to draw. Volume changes are written to the shared ActionContext and announced
 * to the current scene through GameScreen.dispatchEvent(11).
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

public final class MenuPanel
{

    private Graphics g;
    public ActionContext gameData;
    /**
     * Counts calls to handleInput; input is acted on only when the count passes tickInterval, so
     * with 1 the panel reacts on every second call.
     */
    private byte inputTick;
    private byte tickInterval;
    private Sprite faceSprite;
    private Sprite menuSprite;
    private Sprite messageSprite;
    private Sprite yesNoSprite;
    private Sprite volumeSprite;
    private Sprite volumeMarkSprite;
    private Sprite arrowSprite;
    /**
     * Clip rectangle (x, y, width, height) captured by open and put back by close.
     */
    private short savedClip[];
    /**
     * Offsets of the two yes/no buttons from the face sprite's top-left corner.
     */
    private short yesNoOffsets[][];
    /**
     * Highlighted row in the menu (0 to 2) or the yes/no answer (0 or 1); it stays readable after
     * close.
     */
    public byte selection;
    /**
     * Volume in steps from 0 to 5; the stored volume is this value times 20.
     */
    private short volumeLevel;
    private Vector lines;
    /**
     * Wrapped text built by setText; scrollOffset indexes into it.
     */
    private String textLines[];
    private byte scrollOffset;
    private byte visibleLines;
    private byte lineHeight;
    private short boxWidth;
    private short boxHeight;
    /**
     * Blink timing for the scroll arrows: with a delay of 3 they are hidden for 3 paints and shown
     * for 3.
     */
    private byte scrollDelay;
    private byte scrollTick;
    private short borderColor[];
    private short boxX;
    private short boxY;
    private boolean comboAccepted;
    private boolean comboCompleted;
    /**
     * Sequences of the direction codes that handleMenuInput assigns (8 up, 2 down, 4 left, 6
     * right); a full match sets comboAccepted or comboCompleted.
     */
    private final byte combo1[] = {
        8, 8, 2, 2, 4, 6, 4, 6, 2, 8
    };
    private final byte combo2[] = {
        4, 6, 4, 6, 4, 4, 4, 2, 8
    };
    /**
     * Count of how many leading elements of each sequence have been matched so far.
     */
    private byte combo1Pos;
    private byte combo2Pos;
    private byte keyCode;
    public boolean active;
    /**
     * Current panel kind: 1 menu, 2 text box, 3 to 6 yes/no prompts, 7 volume; other values draw
     * and handle nothing.
     */
    private byte mode;

    public MenuPanel(Graphics graphics, ActionContext desc)
    {
        g = null;
        inputTick = 0;
        tickInterval = 1;
        savedClip = (new short[] {
            0, 0, 0, 0
        });
        yesNoOffsets = (new short[][] {
            {
                25, 60
            }, {
                48, 60
            }
        });
        selection = 0;
        volumeLevel = 0;
        scrollOffset = 0;
        visibleLines = 10;
        lineHeight = 15;
        boxWidth = 0;
        boxHeight = 0;
        scrollDelay = 3;
        scrollTick = 0;
        borderColor = (new short[] {
            26, 112, 174
        });
        comboAccepted = false;
        comboCompleted = false;
        combo1Pos = 0;
        combo2Pos = 0;
        keyCode = 0;
        active = false;
        mode = 0;
        g = graphics;
        gameData = desc;
        lines = new Vector();
        loadImages();
    }

    /**
     * Splits each strip into frames: six menu rows, two message frames, four yes/no frames, five
     * volume marks and two arrows. If an image fails to load, loading stops there and every later
     * sprite stays null.
     */
    private void loadImages()
    {
        try
        {
            Image image = Image.createImage("/images/face_menu.png");
            faceSprite = new Sprite(image, image.getWidth(), image.getHeight());
            image = Image.createImage("/images/sysmenu_w.png");
            menuSprite = new Sprite(image, image.getWidth(), image.getHeight() / 6);
            image = Image.createImage("/images/msg.png");
            messageSprite = new Sprite(image, image.getWidth(), image.getHeight() / 2);
            image = Image.createImage("/images/yesno.png");
            yesNoSprite = new Sprite(image, image.getWidth(), image.getHeight() / 4);
            image = Image.createImage("/images/volume.png");
            volumeSprite = new Sprite(image, image.getWidth(), image.getHeight());
            image = Image.createImage("/images/volume_mark.png");
            volumeMarkSprite = new Sprite(image, image.getWidth() / 5, image.getHeight());
            image = Image.createImage("/images/arrow_small.png");
            arrowSprite = new Sprite(image, image.getWidth() / 2, image.getHeight());
            System.gc();
        }
        catch(IOException ex)
        {
            System.err.println("Failed loading images in InjectScreen");
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Positions sprites for the current mode and sets the clip. Passing -1 for both box
     * coordinates centers the box in a 240 by 273 area; for example, a box width of 200 gives x =
     * (240 - 200) >> 1 = 20.
     */
    private void layoutBox()
    {
        if(boxX == -1 && boxY == -1)
        {
            boxX = (short)(240 - boxWidth >> 1);
            boxY = (short)(273 - boxHeight >> 1);
        }
        // The face sprite is anchored to the bottom-left corner; the menu, prompt and volume
        // sprites are placed relative to it.
        faceSprite.setPosition(0, 273 - faceSprite.getHeight());
        switch(mode)
        {
        case 1: // '\001'
            // Reopening the menu resets the highlighted row and any partly typed key sequence.
            selection = 0;
            combo1Pos = 0;
            combo2Pos = 0;
            break;

        case 2: // '\002'
            // The text box draws its own background and a three-pixel border once, then returns
            // early, so its clip stays the box itself rather than the face area.
            g.setClip(boxX, boxY, this.boxWidth, this.boxHeight);
            g.setColor(250, 250, 250);
            g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
            g.setColor(borderColor[0], borderColor[1], borderColor[2]);
            for(int border = 0; border < 3; border++)
                g.drawRect(g.getClipX() + 5 - border, g.getClipY() + 5 - border, g.getClipWidth() - 10 + border * 2, g.getClipHeight() - 10 + border * 2);

            arrowSprite.setPosition(boxX + this.boxWidth - 15, boxY + 10);
            return;

        case 3: // '\003'
            selection = 0;
            messageSprite.setPosition(faceSprite.getX() + 17, faceSprite.getY() + 33);
            messageSprite.setFrame(0);
            break;

        case 4: // '\004'
            selection = 0;
            messageSprite.setPosition(faceSprite.getX() + 17, faceSprite.getY() + 33);
            messageSprite.setFrame(0);
            break;

        case 5: // '\005'
            selection = 0;
            messageSprite.setPosition(faceSprite.getX() + 17, faceSprite.getY() + 33);
            messageSprite.setFrame(1);
            break;

        case 6: // '\006'
            selection = 0;
            messageSprite.setPosition(faceSprite.getX() + 17, faceSprite.getY() + 33);
            messageSprite.setFrame(2);
            break;

        case 7: // '\007'
            volumeSprite.setPosition(faceSprite.getX() + 12, faceSprite.getY() + 39);
            // Converts the stored volume to steps, for example 40 / 20 = 2.
            volumeLevel = (short)(gameData.volume / 20);
            break;

        default:
            return;
        }
        // Reached only by modes 1 and 3 to 7, so later painting is limited to the face sprite's
        // area.
        g.setClip(faceSprite.getX(), faceSprite.getY(), faceSprite.getWidth(), faceSprite.getHeight());
    }

    /**
     * Always returns false; results are read from active and selection.
     */
    public final boolean handleInput(int keyStates, int codeFromScreen)
    {
        if(++inputTick > tickInterval)
        {
            inputTick = 0;
            switch(mode)
            {
            case 1: // '\001'
                handleMenuInput(keyStates, codeFromScreen);
                break;

            case 2: // '\002'
                handleScrollInput(keyStates, codeFromScreen);
                break;

            case 3: // '\003'
            case 4: // '\004'
            case 5: // '\005'
            case 6: // '\006'
                handleYesNoInput(keyStates, codeFromScreen);
                break;

            case 7: // '\007'
                handleVolumeInput(keyStates, codeFromScreen);
                break;
            }
        }
        return false;
    }

    /**
     * UP and DOWN wrap selection around 0..2 (UP from 0 gives 2). Each direction also sets keyCode
     * for sequence matching, while FIRE leaves keyCode at 0 and never affects a sequence.
     */
    private void handleMenuInput(int keyStates, int codeFromScreen)
    {
        keyCode = 0;
        if((keyStates & GameCanvas.UP_PRESSED) != 0)
        {
            if(--selection < 0)
                selection = 2;
            keyCode = 8;
        } else
        if((keyStates & GameCanvas.DOWN_PRESSED) != 0)
        {
            if(++selection > 2)
                selection = 0;
            keyCode = 2;
        } else
        if((keyStates & GameCanvas.LEFT_PRESSED) != 0)
            keyCode = 4;
        else
        if((keyStates & GameCanvas.RIGHT_PRESSED) != 0)
            keyCode = 6;
        else
        if((keyStates & GameCanvas.FIRE_PRESSED) != 0)
        {
            if(selection == 0)
                close();
            else
            if(selection == 1)
            {
                // Switches to the volume or prompt layout without calling open, so close later
                // restores the clip saved when the menu opened.
                mode = 7;
                layoutBox();
            } else
            if(selection == 2)
            {
                mode = 5;
                layoutBox();
            }
        }
        if(keyCode > 0)
        {
            // A wrong key resets to 0 without checking whether it starts the sequence again. For
            // example, pressing UP three times moves combo1Pos 0, 1, 2, then back to 0, because
            // combo1[2] is 2.
            combo1Pos = combo1[combo1Pos] != keyCode ? 0 : (byte)(combo1Pos + 1);
            combo2Pos = combo2[combo2Pos] != keyCode ? 0 : (byte)(combo2Pos + 1);
            // On a full match the flag stays set until clearFlags, and matching starts over.
            if(combo1Pos == combo1.length)
            {
                comboAccepted = true;
                combo1Pos = 0;
            }
            if(combo2Pos == combo2.length)
            {
                comboCompleted = true;
                combo2Pos = 0;
            }
        }
    }

    /**
     * Keeps scrollOffset between 0 and textLines.length - visibleLines. For example, 12 lines with
     * 8 visible allow offsets 0 to 4. If the text is shorter than the window, DOWN undoes its own
     * step.
     */
    private void handleScrollInput(int keyStates, int codeFromScreen)
    {
        if((keyStates & GameCanvas.UP_PRESSED) != 0)
        {
            scrollOffset--;
            if(scrollOffset < 0)
                scrollOffset = 0;
        } else
        if((keyStates & GameCanvas.DOWN_PRESSED) != 0)
        {
            scrollOffset++;
            if(scrollOffset + visibleLines > textLines.length)
                scrollOffset--;
        } else
        if((keyStates & GameCanvas.LEFT_PRESSED) != 0)
            ;
        else
        if((keyStates & GameCanvas.RIGHT_PRESSED) != 0)
            ;
        else
        if((keyStates & GameCanvas.FIRE_PRESSED) != 0 || codeFromScreen == GameConstants.rightSoftKey)
            close();
    }

    /**
     * LEFT and RIGHT each flip selection between 0 and 1, since there are only two answers.
     */
    private void handleYesNoInput(int keyStates, int codeFromScreen)
    {
        if((keyStates & GameCanvas.UP_PRESSED) != 0)
            ;
        else
        if((keyStates & GameCanvas.DOWN_PRESSED) != 0)
            ;
        else
        if((keyStates & GameCanvas.LEFT_PRESSED) != 0)
        {
            selection++;
            if(selection > 1)
                selection = 0;
        } else
        if((keyStates & GameCanvas.RIGHT_PRESSED) != 0)
        {
            selection--;
            if(selection < 0)
                selection = 1;
        } else
        if((keyStates & GameCanvas.FIRE_PRESSED) != 0)
        {
            // In mode 3 the answer sets the volume to 40 or 0 and tells the current scene through
            // event 11.
            if(mode == 3)
            {
                gameData.volume = (short) (selection != 0 ? 40 : 0);
                GameScreen.dispatchEvent(11);
            }
            close();
        } else
        if(codeFromScreen == GameConstants.rightSoftKey)
        {
            // The soft keys answer directly: right forces 0 and left forces 1 before closing.
            selection = 0;
            close();
        } else
        if(codeFromScreen == GameConstants.leftSoftKey)
        {
            selection = 1;
            close();
        }
    }

    /**
     * LEFT and RIGHT store the volume at once, from 0 to 100 in steps of 20. Closing with the
     * right soft key therefore keeps the last level chosen rather than undoing it.
     */
    private void handleVolumeInput(int keyStates, int codeFromScreen)
    {
        if((keyStates & GameCanvas.UP_PRESSED) != 0)
            ;
        else
        if((keyStates & GameCanvas.DOWN_PRESSED) != 0)
            ;
        else
        if((keyStates & GameCanvas.LEFT_PRESSED) != 0)
        {
            volumeLevel--;
            if(volumeLevel < 0)
                volumeLevel = 0;
            gameData.volume = (short) (volumeLevel * 20);
            GameScreen.dispatchEvent(11);
        } else
        if((keyStates & GameCanvas.RIGHT_PRESSED) != 0)
        {
            volumeLevel++;
            if(volumeLevel > 5)
                volumeLevel = 5;
            gameData.volume = (short) (volumeLevel * 20);
            GameScreen.dispatchEvent(11);
        } else
        if((keyStates & GameCanvas.FIRE_PRESSED) != 0)
        {
            gameData.volume = (short) (volumeLevel * 20);
            // This method is reached only in mode 7, so this test always passes here.
            if(mode == 7)
                GameScreen.dispatchEvent(11);
            close();
        } else
        if(codeFromScreen == GameConstants.rightSoftKey)
            close();
    }

    private void close()
    {
        active = false;
        g.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
    }

    /**
     * Draws with the Graphics it is given, asks GameScreen to flush on its next loop, and always
     * returns false.
     */
    public final boolean paintScreen(Graphics g)
    {
        switch(mode)
        {
        case 1: // '\001'
            faceSprite.paint(g);
            paintMenu(g);
            break;

        case 2: // '\002'
            paintMessage(g);
            break;

        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
            faceSprite.paint(g);
            messageSprite.paint(g);
            paintYesNo(g);
            break;

        case 7: // '\007'
            faceSprite.paint(g);
            volumeSprite.paint(g);
            if(volumeLevel > 0)
            {
                // Draws one mark per volume step; mark v uses frame v and sits (mark width + 3) *
                // v pixels to the right, so a full volume of 5 uses all five frames.
                for(int v = 0; v < volumeLevel; v++)
                {
                    volumeMarkSprite.setPosition(volumeSprite.getX() + 24 + (volumeMarkSprite.getWidth() + 3) * v, volumeSprite.getY() + 21);
                    volumeMarkSprite.setFrame(v);
                    volumeMarkSprite.paint(g);
                }
            }
            break;
        }
        GameScreen.instance.requestRepaint();
        return false;
    }

    private void paintYesNo(Graphics g)
    {
        // The frame pair is (2, 1) when selection is nonzero and (0, 3) when it is zero, so the
        // two buttons change look together.
        yesNoSprite.setPosition(faceSprite.getX() + yesNoOffsets[0][0], faceSprite.getY() + yesNoOffsets[0][1]);
        yesNoSprite.setFrame(selection != 0 ? 2 : 0);
        yesNoSprite.paint(g);
        yesNoSprite.setPosition(faceSprite.getX() + yesNoOffsets[1][0], faceSprite.getY() + yesNoOffsets[1][1]);
        yesNoSprite.setFrame(selection != 0 ? 1 : 3);
        yesNoSprite.paint(g);
    }

    private void paintMenu(Graphics g)
    {
        // The menu strip holds the three rows in frames 0 to 2 and their highlighted forms in
        // frames 3 to 5.
        for(int i = 0; i < 3; i++)
        {
            menuSprite.setPosition(faceSprite.getX() + 25, faceSprite.getY() + 35 + i * menuSprite.getHeight());
            menuSprite.setFrame(selection != i ? i : i + 3);
            menuSprite.paint(g);
        }

    }

    private void paintMessage(Graphics g)
    {
        this.g.setColor(250, 250, 250);
        // Fills inside the five-pixel margin of the box clip that layoutBox set in mode 2.
        this.g.fillRect(this.g.getClipX() + 5, this.g.getClipY() + 5, this.g.getClipWidth() - 10, this.g.getClipHeight() - 10);
        this.g.setColor(borderColor[0], borderColor[1], borderColor[2]);
        for(int i = 0; i < visibleLines; i++)
            if(scrollOffset + i >= 0 && scrollOffset + i < textLines.length)
                g.drawString(textLines[scrollOffset + i], this.g.getClipX() + 7, this.g.getClipY() + 10 + i * lineHeight, 20);

        // The arrows use the tick value from before the increment. With a delay of 3, values 0 to
        // 2 hide them and 3 to 5 show them, and the reset at 6 repeats the cycle.
        if(scrollTick++ >= scrollDelay)
        {
            if(scrollOffset > 0)
            {
                arrowSprite.setPosition(arrowSprite.getX(), this.g.getClipY() + 10);
                arrowSprite.setFrame(0);
                arrowSprite.paint(g);
            }
            // The down arrow shows only when at least one line lies below the window.
            if(scrollOffset + visibleLines <= textLines.length - 1)
            {
                arrowSprite.setPosition(arrowSprite.getX(), this.g.getClipY() + this.g.getClipHeight() - 15);
                arrowSprite.setFrame(1);
                arrowSprite.paint(g);
            }
            if(scrollTick >= scrollDelay * 2)
                scrollTick = 0;
        }
    }

    /**
     * Saves the clip before layoutBox changes it, so close can restore it.
     */
    public final void open(int mode, int boxX, int boxY)
    {
        this.mode = (byte)mode;
        this.boxX = (short)boxX;
        this.boxY = (short)boxY;
        savedClip[0] = (short)g.getClipX();
        savedClip[1] = (short)g.getClipY();
        savedClip[2] = (short)g.getClipWidth();
        savedClip[3] = (short)g.getClipHeight();
        active = true;
        layoutBox();
    }

    /**
     * A null array leaves the previous text in place. Box modes should call this before open,
     * because layoutBox and paintMessage use the size and lines it stores.
     */
    public final void setText(String text[], int boxWidth, int boxHeight)
    {
        if(text == null)
            return;
        String tmp[] = new String[text.length];
        for(int i = 0; i < text.length; i++)
            tmp[i] = text[i] == "" ? "" : new String(text[i]);

        this.boxWidth = (short)boxWidth;
        this.boxHeight = (short)boxHeight;
        scrollOffset = 0;
        lineHeight = (byte)Font.getDefaultFont().getHeight();
        // Two rows are kept free for the margins. For example, a height of 150 with 15-pixel lines
        // gives 10 - 2 = 8 visible lines.
        visibleLines = (byte)(this.boxHeight / lineHeight);
        visibleLines -= 2;
        lines.removeAllElements();
        // Break every line into pieces that fit the box width
        for(int l = 0; l < tmp.length; l++)
        {
            int stringWidth = 0;
            for(int k = 0; k < tmp[l].length(); k++)
            {
                stringWidth += Font.getDefaultFont().charWidth(tmp[l].charAt(k));
                // Cuts before character k once the running width reaches the box width minus that
                // character's width. Setting k to -1 restarts the scan on the remainder. With
                // 6-pixel characters and a width of 60, the first piece holds 8 characters.
                if(stringWidth >= boxWidth - Font.getDefaultFont().charWidth(tmp[l].charAt(k)))
                {
                    lines.addElement(tmp[l].substring(0, k));
                    tmp[l] = tmp[l].substring(k);
                    stringWidth = 0;
                    k = -1;
                }
            }
            // The remainder is always added, so an empty input line becomes a blank row.
            if(tmp[l].length() > 0 || tmp[l].equals(""))
                lines.addElement(tmp[l]);
        }

        String buff[] = new String[lines.size()];
        for(int i = 0; i < lines.size(); i++)
            buff[i] = (String)lines.elementAt(i);

        // The Vector is only scratch space; the array is what gets kept.
        lines.removeAllElements();
        textLines = buff;
    }

    public final boolean isMode(byte cMode)
    {
        return mode == cMode;
    }

    /**
     * Resets both flags set by completing a key sequence in the menu.
     */
    public final void clearFlags()
    {
        if(comboAccepted)
            comboAccepted = false;
        if(comboCompleted)
            comboCompleted = false;
    }
}
