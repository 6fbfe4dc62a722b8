package unnamed;

import game.GameMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Main class of the game. Contains the loop that controls the execution of the game.
 * 
 */
public final class GameScreen extends GameCanvas implements Runnable
{    
    /**
     * Static so dispatchEvent can reach the current scene; null means the next loop pass builds
     * the scene chosen by nextState.
     */
    private static Scene state = null;
    private boolean repaintRequested;
    public static ActionContext gameData = null;
    public static GameScreen instance;
    private boolean exiting;
    private short gcCounter;
    public byte nextState;
    public int frameCount;
    public long frameTime;
    public long frameStart;
    public long accumulatedTime;
    
    /**
     * Constructor of the class
     * @param display
     */
    public GameScreen(Display display)
    {
        super(false);
        nextState = 0x00;
        frameCount = 0;
        frameTime = 0L;
        frameStart = 0L;
        accumulatedTime = 0L;
        display.setCurrent(this);
        setFullScreenMode(true);
        gcCounter = 0;
        nextState = 1;
        gameData = new ActionContext();
        gameData.init();
        getGraphics();
        exiting = false;
        initScreenSize();
        instance = this;
    }
    
    /**
     * Sets the offsets according to the size of the screen
     */
    private void initScreenSize()
    {
        gameData.width = (short) getWidth();
        gameData.height = (short) getHeight();
        // Screens wider than 176 centre a 240-wide layout; a 200-wide screen gives offsetX
        // (200-240)/2 = -20.
        if(gameData.width > 176)
            gameData.offsetX = (short) ((gameData.width - 240) / 2);
        // Centres a 273-high layout, e.g. height 209 gives offsetY (209-273)/2 = -32; heights 220
        // to 273 keep the old offset.
        if((gameData.height > 195 && gameData.height < 220) || gameData.height > 273)
            gameData.offsetY = (short) ((gameData.height - 273) / 2);
    }
    
    /**
     * Exits the MIDlet through GameMIDlet
     */
    private void exitGame()
    {   
        exiting = true;
        GameMIDlet.exit();
    }
    
    /**
     * Stores the current pressed key
     */
    public final void keyPressed(int key)
    {
        gameData.keyCode = key;
    }
    
    /**
     * Does nothing
     */
    public final void pointerPressed(int x, int y)
    {
    }

    /**
     * Checks each action zone hit on the screen and simulates the corresponding key pressed according to the zone
     */
    public final void pointerReleased(int xAxis, int yAxis)
    {
        // Each rectangle is {left, top, right, bottom}, inclusive; if rectangles overlap, the
        // later match overwrites keyCode.
        if(xAxis >= GameConstants.hudRects[0][0] && xAxis <= GameConstants.hudRects[0][2] && yAxis >= GameConstants.hudRects[0][1] && yAxis <= GameConstants.hudRects[0][3])
            gameData.keyCode = GameConstants.leftSoftKey;
        if(xAxis >= GameConstants.hudRects[1][0] && xAxis <= GameConstants.hudRects[1][2] && yAxis >= GameConstants.hudRects[1][1] && yAxis <= GameConstants.hudRects[1][3])
            gameData.keyCode = GameConstants.rightSoftKey;
        if(xAxis >= GameConstants.hudRects[2][0] && xAxis <= GameConstants.hudRects[2][2] && yAxis >= GameConstants.hudRects[2][1] && yAxis <= GameConstants.hudRects[2][3])
            gameData.keyCode = -8;
        if(xAxis >= GameConstants.hudRects[3][0] && xAxis <= GameConstants.hudRects[3][2] && yAxis >= GameConstants.hudRects[3][1] && yAxis <= GameConstants.hudRects[3][3])
            gameData.keyCode = -9;
    }

    /**
     * Does nothing
     */
    public final void pointerDragged(int xAxis, int yAxis)
    {
    }

    /**
     * run() is the engine of the application, this tells the execution that repeatly performs all the game functionality during all its lifespan  
     */
    public final void run()
    {   
    	Graphics g = getGraphics();
        try {
			while(!exiting)
			{
			    if(state == null)
			    {
			        // Unlisted status values leave state null, so the loop idles here, only
			        // throttling, until nextState changes.
			        switch(nextState)
			        {
			            case 1:
			                state = new SplashScreen(gameData);
			                break;

			            case 2:
			                state = new MainMenuState(gameData);
			                state.onAction(2);
			                break;

			            case 3:
			                state = new StoryScene(g, gameData);
			                state.onAction(3);
			                break;

			            case 5:
			                state = new GameplayState(g, gameData);
			                break;

			            case 9:
			                state = new StoryScene(g, gameData);
			                state.onAction(9);
			                break;

			            case 50:
			                exitGame();
			                break;

			            default:
			                break;
			        }
			    } else
			    {
			        // Input is sampled and keyCode cleared only once frame passes inputInterval, so a
			        // key press can persist across several updates.
			        if(gameData.frame > GameConstants.inputInterval)
			        {
			            gameData.keyStates = getKeyStates();
			            state.processInput();
			            gameData.keyCode = 0;
			            gameData.setFrame(0);
			            // Post-increment: the counter reaches 101 before a collection runs, i.e.
			            // about every 101 input samples.
			            if(gcCounter++ >= 100)
			            {
			                System.gc();
			                gcCounter = 0;
			            }
			        }
			        gameData.setFrame(gameData.frame + 1);
			        state.update();
			        state.render(g);
			        // The screen is flushed only when a scene asked for it during update or
			        // render, which also keeps frameTime unchanged otherwise.
			        if(repaintRequested)
			        {
			            flushGraphics();
			            repaintRequested = false;
			        }
			        // The finished scene's status becomes the next nextState; 50 ends the loop
			        // through exitGame.
			        if(state.isFinished())
			        {
			            nextState = state.getStatus();
			            state = null;
			            System.gc();
			        }
			    }
			    throttleFrame();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Requests the library to call for repaint
     */
    public final void requestRepaint()
    {
        repaintRequested = true;
    }

    /**
     * Repaints the screen in a immediate way
     */
    public final void repaintNow()
    {
        flushGraphics();
    }

    /**
     * Tells the current scene to perform an action
     * @param action
     * @return false
     */
    public static boolean dispatchEvent(int action)
    {
        if(state != null)
            state.onAction(action);
        // Always returns false, whether or not a scene was present.
        return false;
    }

    /**
     * Wrapper for the flush graphics that updates the frame timers.
     */
    public final void flushGraphics()
    {
        // frameTime measures from the previous flush to this one, so it covers the whole frame,
        // not just drawing.
        frameTime = GameCanvas2.currentMillis() - frameStart;
        accumulatedTime += frameTime;
        // Once a full second accumulates, the remainder is kept and frameCount restarts; e.g. 980
        // + 40 leaves 20.
        if(accumulatedTime / 1000L > 0L)
        {
            accumulatedTime %= 1000L;
            frameCount = 0;
        } else
            frameCount = frameCount + 1;
        frameStart = GameCanvas2.currentMillis();
        super.flushGraphics();
    }
    
    /**
     * Sleeps so that each frame lasts at least 30 ms
     */
    private void throttleFrame()
    {
        try {
            // Pads each frame to 30 ms; e.g. a 12 ms frame sleeps 18 ms. Since frameTime only
            // changes on flush, idle frames reuse the last value.
            if(frameTime < 30L)
                try {
                    Thread.sleep(30L - frameTime);
                }
                catch(InterruptedException e) {
                    e.printStackTrace();
                }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
}
