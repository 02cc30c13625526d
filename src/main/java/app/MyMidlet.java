/*
 * Builds the images, display, splash, settings, controller, high-score screen and touch engine
 * once when constructed, then shows the splash. startApp and pauseApp do nothing.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.TouchControls;

public class MyMidlet extends MIDlet {
public GameController gameManager;
public Display display;
public Layout splashCanvas;
SettingsStore settingsStore;
HighScoreScreen highScoreScreen;
private TouchControls engine;

public MyMidlet(){
	new GameImages();
    display = Display.getDisplay(this);
    this.splashCanvas = new Layout(this);
    this.settingsStore = new SettingsStore();
    this.gameManager = new GameController(this);
    this.highScoreScreen = new HighScoreScreen(this);
    this.engine = new TouchControls(this, this.gameManager);
   
    TouchControls.configure(240, 400, 2, 300);
    TouchControls.setScreenSize(240, 400);
    // With touch controls enabled, the splash is shown through TouchControls instead of
    // setCurrent.
    if(TouchControls.isEnabled()) {
  	 TouchControls.show(this.splashCanvas);
  	 return;
  }
  display.setCurrent(this.splashCanvas);
}

protected void startApp()
{}

protected void pauseApp() 
{}


public void destroyApp(boolean unconditional) 
{

notifyDestroyed();

}

}
