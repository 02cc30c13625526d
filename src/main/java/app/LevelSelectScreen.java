/*
 * Draws the level menu and turns taps into level starts. paintMenu draws items 1 to 4 at the
 * current scroll offset and marks the item under the last pointer position as selectedItem. It
 * also sets each lock flag from the saved score of the level before. pointerReleased acts on that
 * selection. Its first call loads the sprite images and builds the world's extra sprites. An
 * unlocked item sets the static currentLevel that GameWorld reads, resets the game and world, and
 * shows the game canvas; a locked item shows an alert.
 */
package app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class LevelSelectScreen
{
/**
 * These values, 0 to 3, match menu items 1 to 4 minus one.
 */
public static int LEVEL_ONE = 0;
public static int LEVEL_TWO = 1;
public static int LEVEL_THREE = 2;
public static int LEVEL_FOUR = 3;
/**
 * GameWorld reads this to pick per-level behavior.
 */
public static int currentLevel;
private int screenWidth;
private int screenHeight;
public int selectedItem = 0;
private int itemCount;
private int itemWidth;
private int itemHeight;
private int drawY;
private GameController gameManager;
private int itemGap;
int scrollOffset;
private int lockIconWidth;
GameContext gameCanvas;
private boolean levelTwoLocked;
private boolean levelThreeLocked;
private boolean levelFourLocked;
private boolean firstVisit;
private int pointerX;
private int pointerY;
private int pressY;
/**
 * These flags are static, so each level's background loads once per run.
 */
private static boolean levelOneLoaded = false;
private static boolean levelTwoLoaded= false;
private static boolean levelThreeLoaded = false;;
private static boolean levelFourLoaded = false;

	LevelSelectScreen(GameController manager, int width, int height)
	{
	gameManager = manager;
    selectedItem = 0;
    // Items are drawn from index 1, so a count of 5 gives four entries.
    itemCount = 5;
    screenWidth = width;
    screenHeight = height;
    itemGap = 15;
    scrollOffset=0;
    firstVisit=true;
    gameCanvas = new GameContext(manager.midlet);
    // Sets the world's spawn interval and lanes before anything can paint it.
    gameCanvas.world.reset();
    levelTwoLocked=false;
    levelThreeLocked=false;
    levelFourLocked=false;
    }
    public final void paintMenu(Graphics g){
    itemWidth = GameImages.themeImages[1].getWidth();
    itemHeight = GameImages.themeImages[1].getHeight();
    lockIconWidth=GameImages.levelLockedImage.getWidth();
    // Items start an eighth of the way down and step by item height plus a 15-pixel gap. With a
    // 400 screen and 60-pixel items, their tops are 50, 125, 200 and 275.
    drawY = screenHeight / 8;
    g.setColor(0);
    g.fillRect(0, 0, gameManager.screenWidth, gameManager.screenHeight);
    // Cleared each frame, so a selection holds only while the pointer is over an item.
    selectedItem = -1;
    g.drawImage(GameImages.menuBackground, gameManager.screenWidth / 2, gameManager.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    for(int m = 1; m < itemCount; m++)
        {
            if(pointerX > screenWidth / 2 - itemWidth / 2 && pointerX < screenWidth / 2 + itemWidth / 2 &&
                pointerY > drawY+scrollOffset && pointerY < drawY + itemHeight+scrollOffset)
                selectedItem = m;
            g.drawImage(GameImages.themeImages[m], screenWidth / 2 - itemWidth / 2, drawY+scrollOffset, Graphics.LEFT | Graphics.TOP);
            // Items 2 to 4 need 10000 in level one, 15000 in level two and 20000 in level three.
            // The flags change only here, so pointerReleased uses the lock states from the last
            // paint.
            if(m>=2){
                if(GameContext.savedScore1<10000 && m==2){
                levelTwoLocked=true;
                g.drawImage(GameImages.levelLockedImage, screenWidth / 2 - lockIconWidth / 2, drawY+scrollOffset+5, Graphics.LEFT | Graphics.TOP);
                }else if(GameContext.savedScore1>=10000 && m==2)levelTwoLocked=false;
                if(GameContext.savedScore2<15000 && m==3){
                    levelThreeLocked=true;
                    g.drawImage(GameImages.levelLockedImage, screenWidth / 2 - lockIconWidth / 2, drawY+scrollOffset+5, Graphics.LEFT | Graphics.TOP);
                    }else if(GameContext.savedScore2>=15000 && m==3)levelThreeLocked=false;
                 if(GameContext.savedScore3<20000  && m==4){
                        levelFourLocked=true;
                        g.drawImage(GameImages.levelLockedImage, screenWidth / 2 - lockIconWidth / 2, drawY+scrollOffset+5, Graphics.LEFT | Graphics.TOP);
                        }else if(GameContext.savedScore3>=20000 && m==4)levelFourLocked=false;
            }
            drawY += itemHeight + itemGap;
        
        }
g.drawImage(GameImages.topBgPart, 0, 0, Graphics.LEFT | Graphics.TOP);
    g.drawImage(GameImages.bottomBgPart, 0, screenHeight - GameImages.bottomBgPart.getHeight(), Graphics.LEFT | Graphics.TOP);
    // Draws the back button highlighted while the pointer is over it.
    if(pointerX < 10 + GameImages.backButton.getWidth() && pointerX > 10 && pointerY > gameManager.screenHeight - 
        GameImages.backButton.getHeight() - gameManager.bottomMargin && pointerY < gameManager.screenHeight - gameManager.bottomMargin)
    	g.drawImage(GameImages.backSelected, 10, gameManager.screenHeight - GameImages.backButton.getHeight() - gameManager.bottomMargin, Graphics.LEFT | Graphics.TOP);
    else
    	g.drawImage(GameImages.backButton, 10, gameManager.screenHeight - GameImages.backButton.getHeight() - gameManager.bottomMargin, Graphics.LEFT | Graphics.TOP);
}

	protected final void pointerPressed(int nX, int nY)
	   {
	    // pressY is the reference point for the drag direction.
	    pressY = nY;
	    pointerX = nX;
	    pointerY = nY;
	   }

	protected final void pointerReleased(int x, int y)
	   {
	// A release on the back button returns to the controller screen, but the rest of this method
	// still runs.
	if(x < 10 + GameImages.backButton.getWidth() && x > 10 && y > gameManager.screenHeight - 
	    GameImages.backButton.getHeight() - gameManager.bottomMargin && y < gameManager.screenHeight - gameManager.bottomMargin){
	    System.out.println("----back---");
	    gameManager.selectedItem = 0;
	    gameManager.nextScreen=-1;
	    gameManager.showScreen(gameManager);
	}
	    
	System.out.println("befire handle ok***************************");
	    // The crack-brick sheets are split into two and three equal frames, and GameWorld checks
	    // frames 1 and 2 as their last frames.
	    if(firstVisit)
	    {
	        firstVisit=false;
	        GameImages.loadLevel1Sprites();
	        GameImages.loadCrackBrickImages();
	        GameImages.loadTeleporters();
	        GameWorld gameWorld = gameCanvas.world;

	        gameWorld.bonusSprite = new Sprite(GameImages.carrot);
	       gameWorld.bombSprite = new Sprite(GameImages.bomb);
	       gameWorld.crackBrickSprite = new Sprite(GameImages.crackBrick, 
	               GameImages.crackBrick.getWidth()/2, GameImages.crackBrick.getHeight());
	       gameWorld.secCrackBrickSprite = new Sprite(GameImages.secCrackBrick, 
	               GameImages.secCrackBrick.getWidth()/3, GameImages.secCrackBrick.getHeight());
	       gameWorld.secCrackBrickFalling = new Sprite(GameImages.secCrackBrick2, 
	               GameImages.secCrackBrick2.getWidth()/3, GameImages.secCrackBrick2.getHeight());
	       gameWorld.crackBrickFalling = new Sprite(GameImages.crackBrick2, 
	               GameImages.crackBrick2.getWidth()/2, GameImages.crackBrick2.getHeight());
	       gameWorld.cloudSprite = new Sprite(GameImages.teleporter1);
	       gameWorld.exitCloudSprite = new Sprite(GameImages.teleporter2);
	 }	        
	//Play Level One by selecting it
	if(selectedItem == 1)
	{
		// Level one shows the canvas through the display directly; the other levels go through
		// showScreen.
		currentLevel = 0;
        if(!levelOneLoaded)
            {
        	System.out.println("inside level 1 image loading");
            GameImages.loadBackground1();
            levelOneLoaded=true;
            }
        // Every level start runs resetGame and then reset on the world, in that order.
        gameCanvas.resetGame();
        gameCanvas.world.reset();
        gameManager.midlet.display.setCurrent(gameCanvas);
	}
	        
	// A locked item only shows the alert and starts nothing.
	if(levelTwoLocked && selectedItem==2){
	showLockedAlert("Score at least 10000 in the first level to unlock this level.");
	}else if(selectedItem == 2 && !levelTwoLocked)
	        {
	        currentLevel = LEVEL_TWO;
	        if(!levelTwoLoaded){
	        GameImages.loadBackground2();
	        levelTwoLoaded = true;
	        }
	        gameCanvas.resetGame();
	        gameCanvas.world.reset();
	        gameManager.showScreen(gameCanvas);
	        }
	if(levelThreeLocked && selectedItem==3){
	showLockedAlert("Score at least 15000 in the second level to unlock this level.");
	}else if(selectedItem == 3 && !levelThreeLocked)
	        {
	        currentLevel = LEVEL_THREE;
	        if(!levelThreeLoaded){
	        levelThreeLoaded = true;
	        }
	        gameCanvas.resetGame();
	        gameCanvas.world.reset();
	        gameManager.showScreen(gameCanvas);
	        }
	        //Play Level four by selecting it
	if(levelFourLocked && selectedItem==4){
	    showLockedAlert("Score at least 20000 in the third level to unlock this level.");
	    
	    }else if(selectedItem == 4 && !levelFourLocked)
	            {
	            currentLevel = LEVEL_FOUR;
	            if(!levelFourLoaded){
	            GameImages.loadRiverBackground();
	            levelFourLoaded = true;
	            }  
	            gameCanvas.resetGame();
	            gameCanvas.world.reset();
	            gameManager.showScreen(gameCanvas);
	            }  
	// Parks the pointer off screen, so the next paint selects nothing until a new press.
	pointerX=-10;
	pointerY=-10;
	}
	/**
	 * Each drag event moves the list 10 pixels: up when the pointer is above the press point, down
	 * otherwise, limited to -180 to 60. For example, a press at 200 and then drags at 190 and 180
	 * give -20.
	 */
	protected final void pointerDragged(int nX, int nY)
	{
	pointerX = nX;
	pointerY = nY;
	if(pressY > pointerY)
	scrollOffset -= 10;
	else
	scrollOffset += 10;
	if(scrollOffset >= 60) scrollOffset=60;
	else if(scrollOffset <= -180) scrollOffset=-180;
	}
	private void showLockedAlert(String text) {
		System.out.println("In alert screen");
		// The alert closes after 1500 ms, and the display then shows the controller screen.
		Alert alert = new Alert("Note", text, null, AlertType.INFO);
		alert.setTimeout(1500);
		gameManager.midlet.display.setCurrent(alert, gameManager);
	}
}
