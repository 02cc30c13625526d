/*
 * Shows a full-screen image with a blinking "Tap to continue" prompt, and starts a fresh game on a
 * tap inside the screen. showNotify starts a Timer that fires every 500 ms, and hideNotify cancels
 * it. Key presses scroll a TextScroller built from the help text. Presses and releases in the
 * touch bar are tracked alongside.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.TouchControls;

// Help screen
public final class HelpScreen extends Canvas{
	private TextScroller scroller;
	private int pointerX;
	private int pointerY;
	private Timer timer;
	private int frameCount;
	/**
	 * Stays true until the first tap, which loads the theme images only once.
	 */
	private boolean started;
	private GameController game;
	/**
	 * The ">" tokens mark line breaks for TextScroller's wrapping.
	 */
	private String helpText = " >   * Insanely Addictive! This crazy Bunny loves to jump all the time. See how high up you can get the bunny by bouncing from ledge to ledge. Put a smile or unleash the bunny's wrath based on your performance. >    >    >     * How to play:  >    >     1. Tilt on Left or Right for the movement of jack and give him the way to jump. >    >     2. Collect carrots to see the bunny fly like a rocket!. >    >     3. Avoid the bombs or your game will be finished. >    >     * Settings: >    >     1. You can turn the sound/vibration ON or OFF from the settings menu in the main screen. >    >     2. You can also reset your score from the settings button. >    >    * Score: >    >     You Can see your score Locally and Globally . The score will be displayed on your score board. >     ";
	private int width;
	private int height;
	private Font font;
	
	
	public HelpScreen(GameController _game)
	{
		setFullScreenMode(true);
		game = _game;
		started = true;
        scroller = new TextScroller(helpText, getWidth(), getHeight());
        width=getWidth();
		height=getHeight();
		font=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE);
	}
public final void paint(Graphics g)
{
	g.setFont(game.font);
    g.setColor(0);
	g.fillRect(0, 0, getWidth(), getHeight());
	g.drawImage(GameImages.sprite1, width/2, height/2, Graphics.HCENTER|Graphics.VCENTER);
    g.setColor(255,255,255);
    g.setFont(font);
	// advanceFrame bumps frameCount, so the prompt shows on every other count and blinks.
	if(frameCount % 2 ==0)		
		g.drawString("Tap to continue", width/2-font.stringWidth("Tap to continue")/2, height-font.getHeight()-25, Graphics.LEFT|Graphics.TOP);
	
	g.setColor(255, 255, 255);
	if(TouchControls.isEnabled()) {
        TouchControls.configure(width, height, 0, height - 2);
        // Caps the bar height at 50 pixels before drawing.
        if(TouchControls.getBarHeight() > 50) {
             TouchControls.setBarSize(TouchControls.getBarWidth(), 50);
        }
        TouchControls.paint(g);
  }
}

public final void pointerDragged(int x, int y){
	 pointerX = x;
     pointerY = y;
     repaint();
}

public final void pointerReleased(int x, int y){
	pointerX = x;
    pointerY = y;
    	// A release in the strip from the top down to the bar height activates the controls.
    	// Afterwards the pointer is set to -10, so a stale position never counts as a hit.
    	if(pointerX > 0 && pointerX < getWidth() && pointerY > 0 && pointerY < TouchControls.getBarHeight())
		   {			   
		      if(TouchControls.isEnabled())
		      {
		            TouchControls.activate();			            
		      }
		      TouchControls.setPressed(false);
		      TouchControls.setHighlighted(false);
		}
   pointerX = -10;
   pointerY = -10;
}

public final void pointerPressed(int x, int y){
	pointerX = x;
    pointerY = y;
	if(TouchControls.isEnabled())
	   {
	      if(pointerX > 0 && pointerX < getWidth() && pointerY > 0 && pointerY < TouchControls.getBarHeight())
	      {
	         if(TouchControls.isEnabled())
	            TouchControls.setPressed(true);
	      } else
	      {        
	        TouchControls.setPressed(false);
	      }
	   }
	// Any tap strictly inside the screen resets the game and then the world, as level select does,
	// and shows the controller screen.
	if(pointerX > 0 && pointerX < width && pointerY > 0 && pointerY < height){
		if(started)
		{
			started = false;
			GameImages.loadThemeImages();
		}
		game.selectedItem=game.defaultMode;
        game.levelSelect.gameCanvas.resetGame();
        game.levelSelect.selectedItem=-1;
        game.levelSelect.scrollOffset=0;
        game.levelSelect.gameCanvas.world.reset();
        game.showScreen(game);
	} 	
	repaint();
}

public final void keyPressed(int keyCode){
	scroller.handleKey(keyCode);
	// Key code -7 switches to the controller screen after the scroll step.
	if(keyCode==-7)  // right soft key
		game.midlet.display.setCurrent(game);
	advanceFrame();
}

protected final void showNotify()
{
	// A cancelled Timer cannot be rescheduled, so hideNotify drops it and a new one is made here.
	if(timer==null){
		timer = new Timer();
		timer.schedule(new FrameTimerTask(this), 1, 500);
	}
	if(TouchControls.isEnabled())
    {
      GameController.paused = false;
      game.resume();
    }
}


protected final void hideNotify()
{
 if(timer != null)
  {
    timer.cancel();
    timer = null;
  }
 if(TouchControls.isEnabled())
   GameController.paused = true;  
 // Pauses the game only when touch controls are enabled but not active.
 if(!TouchControls.isActive())
 {
  if(TouchControls.isEnabled())
   game.pause();  
 }
}

public final void advanceFrame()
{
	frameCount ++;
	repaint();
}

}
