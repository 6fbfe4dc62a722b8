package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas2;
import unnamed.GameScreen;

public class GameMIDlet extends MIDlet implements CommandListener {

	/** 畫面 (Canvas) */
	private GameScreen	gameScreen;
	
	/** MIDlet 實體 (MIDlet Instance) */
	public static GameMIDlet  instance ;
	/** 顯示器實體 (Display Instance) */
	public Display display;
	/** 啟動次數 */
	public static int launchTimeOutCount=0;
	/**
	 * 初始化 MIDlet
	 */
	public GameMIDlet()
	{
	}
	/**
	 * 啟動 (MIDP Override Method)
	 */
	public void startApp( ){
		// The first launch only starts GameCanvas2 and bumps the counter; every later startApp
		// call, such as a resume after pause, goes straight to createScreen.
		if (launchTimeOutCount == 0) {
			new GameCanvas2(this).start2();
			launchTimeOutCount++;
		}else {
			createScreen();
		}
	}
	/**
	 * 暫停 (MIDP Override Method)
	 */
	public void pauseApp( ){
	}
	/**
	 * 結束 (MIDP Override Method)
	 * @param unconditional boolean
	 */
	public void destroyApp(boolean unconditional ){}
	
	/**
	 * 事件處理 (CommandListener Override Method)
	 * @param c Command
	 * @param displayable Displayable
	 */
	public void commandAction(Command c, Displayable displayable){
		// The EXIT case has no break, so it falls into the empty default.
		switch (c.getCommandType()){
		case Command.EXIT:{
			destroyApp(true);
			notifyDestroyed();
		}
		
		default:
		}
	}
	/**
	 * 結束遊戲
	 */
	public static void exit(){
		// Any exception is caught and printed, so a quit before registerInstance only leaves a
		// stack trace.
		try{
			instance.destroyApp(true);
			instance.notifyDestroyed();
			// Clearing instance makes a second quit throw inside the try and land in the catch.
			instance = null;
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public void registerInstance(){ 
		instance = this; 
	}
	public void createScreen(){
		// The guard keeps repeated calls from starting a second game thread on the same display.
		if (gameScreen == null){
			// 取得 Display 實體
			display = Display.getDisplay(this);
			// 設定展示畫面內容 (setContent)
			gameScreen = new GameScreen( display );
			// 設定 Thread 運作的物件
			Thread gameThread = new Thread(gameScreen);
			// 啟動遊戲執行緒 (Game START!)
			gameThread.start();
		}
	}
	public void initGame() {
		registerInstance();
		
	}

	public void startGame() {
		createScreen();		
	}
}
