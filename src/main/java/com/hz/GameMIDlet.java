/*
 * Entry point: stores itself and its Display statically and, on first start, shows a MainCanvas
 * that runs on its own thread.
 */
package com.hz;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;

public class GameMIDlet extends MIDlet{
	public static Display	display;
	public static GameMIDlet instance;
	
	public GameMIDlet(){
		GameMIDlet.instance = this;
		display = Display.getDisplay(this);
	}
	
	public void destroyApp(boolean arg0) {
	}

	public void pauseApp() {
	}

	public void startApp() {
		// The check keeps a single canvas and thread when startApp runs again after a pause.
		if(MainCanvas.instance==null){
			MainCanvas.instance = new MainCanvas();
			display.setCurrent(MainCanvas.instance);
			new Thread(MainCanvas.instance).start();
		}
	}

}
