/*
 * Moves and repaints the nine platform slots each frame, and sends each slot back up when it
 * passes the bottom. paintSprites places every slot at its base offset plus the scroll values
 * shared in GameContext. It counts each wrap of slot 2, and that count drives lane spawns and
 * decides when the bonus, bomb and cloud appear. reset must run before the first paint, since it
 * sets the spawn interval, the held lanes, the lane table and the x range. The bonus, bomb,
 * crack-brick and cloud sprites are assigned by the level select screen.
 */
package app;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Scrolls nine platform sprites in slots 1 to 9; slot 0 is unused, and slots 4 and 8 can become
 * the two crack-brick sprites.
 */
public final class GameWorld {
    public Sprite sprites[];
    /**
     * Counts wraps of slot 2 past the bottom; its remainders pick spawn, bonus, bomb and cloud
     * turns.
     */
    private int spawnCount;
    private int spawnInterval;
    public Sprite secCrackBrickSprite;
    Sprite bonusSprite;
    Sprite bombSprite;
    public Sprite crackBrickSprite;
    public Sprite crackBrickFalling;
    public Sprite secCrackBrickFalling;
    public Sprite cloudSprite;
    public Sprite exitCloudSprite;
	private Graphics g;
    private Random random;
    /**
     * Starts at 1 after reset and rises by one per lane spawn, to at most 5; it gates the crack
     * bricks, the bonus and the cloud.
     */
    int level = 1;
    private String swapValue;
    private int spriteY;
    private int refY;
    private int refX;
    private int refX2;
    private int refY2;
    private boolean secCrackBrickActive;
    private boolean crackBrickActive;
    private int crackBrickFallOffset = 0;
    private int crackBrickFallLimit;
    private int secCrackBrickFallOffset = 0;
    private int secCrackBrickFallLimit;
    /**
     * Holds the x of each slot; the drawn y adds the shared scroll values to that slot's entry in
     * yOffsets.
     */
    private int xPositions[];
    private int yOffsets[];
    private boolean movingRight = true;
    private int spriteWidth;
    private int maxRandomX;
    private boolean firstFrame = true;
    private int screenWidth;
    private int screenHeight;
    /**
     * Holds the lane chosen by each spawn, stored at index level; the zeros left by reset match no
     * slot, since slots start at 1.
     */
    private int laneIndexes[];
    
    /**
     * Holds slot numbers as decimal strings; reset seeds 2, 4, 6 and 8, and each spawn appends one
     * more.
     */
    private Vector heldLanes;
    
    GameWorld(int width, int height, Graphics graphics)
    {
	g = graphics;
	screenWidth = width;
	screenHeight = height;
	sprites = new Sprite[10];

        // Slot 0 gets no sprite. Each slot gets a collision box 5 pixels high along its top edge,
        // starting 5 pixels in.
        for(int q = 1; q < 10; q++)
        {
            sprites[q] = new Sprite(GameImages.brickImages[q], GameImages.brickImages[q].getWidth(), GameImages.brickImages[q].getHeight());
            sprites[q].defineCollisionRectangle(5, 0, GameImages.brickImages[q].getWidth(), 5);
        }

        random = new Random();
        heldLanes = new Vector();
    	xPositions = new int[10];
    	yOffsets = new int[10];
    }
    
    public final void paintSprites(Graphics graphics)
    {
       // Goes from slot 9 down to 1; on the first frame after reset, slot q starts at offset q*42,
       // so slot 9 sits lowest at 378.
       for(int q = 9; q > 0; q--){
        if(firstFrame)
        {
            yOffsets[q] = q * 42;
            xPositions[q] = randomX();
        }
        spriteY = yOffsets[q] + GameContext.scrollOffset + GameContext.distance + GameContext.powerLevel;
           
        if(LevelSelectScreen.currentLevel != 0){
        // Frame 1 is the last of the two frames the crack-brick sheet is cut into. Once it shows,
        // the slot-4 brick is hidden and a falling copy drops 30 pixels per frame. With a
        // 400-pixel screen and the brick at y 300, the limit is 100, so the offset runs 0, 30, 60,
        // 90, 120 and stays at 150.
        if( crackBrickSprite.getFrame() == 1 && q == 4 && level >= 4 && crackBrickActive){
        	sprites[4].setVisible(false);
            refY = sprites[4].getRefPixelY();
            refX = sprites[4].getRefPixelX();
        	crackBrickFalling.setFrame(1);
    		crackBrickFalling.setRefPixelPosition(refX, refY + crackBrickFallOffset);
        	crackBrickFallLimit = screenHeight - refY;
        	if(crackBrickFallOffset <= crackBrickFallLimit + 20)
        	crackBrickFallOffset+=30;
        	crackBrickFalling.paint(g);
        }
        // Runs the same fall for the slot-8 brick, keyed to frame 2, the last of its three frames.
        if( secCrackBrickSprite.getFrame() == 2  && q == 8 && level >= 4 && secCrackBrickActive){
        	sprites[8].setVisible(false);
            refY2 = sprites[8].getRefPixelY();
            refX2 = sprites[8].getRefPixelX();
        	secCrackBrickFalling.setFrame(2);
    		secCrackBrickFalling.setRefPixelPosition(refX2, refY2 + secCrackBrickFallOffset);
        	secCrackBrickFallLimit = screenHeight - refY2;
        	if(secCrackBrickFallOffset <= secCrackBrickFallLimit + 20)
        	secCrackBrickFallOffset+=30;
        	secCrackBrickFalling.paint(g);
        }
        // Once swapped in, the crack-brick sprites stay in their slots until reset rebuilds
        // slots 4 and 8.
        if( q == 4 && level >= 4 && crackBrickActive)
        	sprites[q] = crackBrickSprite;
        if( q == 8 && level >= 4 && secCrackBrickActive)
        	sprites[q] = secCrackBrickSprite;
        }
        // In level four, from level 4 on, slot 6 slides 5 pixels per frame and turns at the edges.
        // With a 240 screen and a 60 brick, x 180 becomes 185, passes 180, flips and is pulled
        // back to 180 in the same frame.
        if(q == 6 && LevelSelectScreen.currentLevel == LevelSelectScreen.LEVEL_FOUR && level>=4){
        	int x = xPositions[q];
        	if(movingRight)
    			x += 5;

    		if(x > screenWidth - spriteWidth)
    			movingRight = false;
    		if(!movingRight)
    			x -= 5;

    		if(x <= 0)
    			movingRight = true;
    		xPositions[q] = x;
        }

        sprites[q].setRefPixelPosition(xPositions[q], spriteY);

        sprites[q].paint(graphics);
        // A slot within 15 pixels of the bottom moves up one screen height and gets a new x, so an
        // offset of 360 on a 400 screen becomes -40.
        if(spriteY >= screenHeight - 15)
        {
            //*** REPOSITIONING BRICKS THAT GONE BEYOND THE SCREEN BOUNDARIES
            yOffsets[q] -= screenHeight;
            xPositions[q] = randomX();

// Slots in laneIndexes from index 1 up to the held-lane count minus one are placed at least two
// screen widths to the right, off screen.
for(int c = 1; c < heldLanes.size(); c++){
      	  if(q == laneIndexes[c])
      	  {
      		  xPositions[q] = randomX()+2*screenWidth;
      		  	break;
      	  }
        }
            if(q == 2){ //call only once each time when sorting is needed
                spawnCount++;
                // Every spawnInterval-th wrap of slot 2, while level is at most 4, sorts the held
                // lanes by number and then adds one free lane; before reset, spawnInterval is 0
                // and the modulo throws ArithmeticException.
                if(spawnCount%spawnInterval == 0 && level<=4){
                	for(int i=0;i<heldLanes.size();i++){
                		for(int j=i+1;j<heldLanes.size();j++){
            				if(Integer.parseInt((String)heldLanes.elementAt(j))<Integer.parseInt((String)heldLanes.elementAt(i))){
            					swapValue=(String)heldLanes.elementAt(j);
            					heldLanes.setElementAt(heldLanes.elementAt(i), j);
            					heldLanes.setElementAt(swapValue, i);
            				}
            			}
            		}
                	// With 4 lanes held, the pick starts at 2 to 5, then is shifted up past each
                	// held lane at or below it.
                	int lane=2 + random.nextInt(8-heldLanes.size());
                	// Each held lane at or below the pick bumps it up by one, which relies on the
                	// sort above. With lanes 2, 4, 6 and 8, picks 2, 3, 4 and 5 become 3, 5, 7 and
                	// 9.
                	for(int l=0;l<heldLanes.size() && lane >= Integer.parseInt((String)heldLanes.elementAt(l));l++,lane++);
                	laneIndexes[level] = lane;
                	heldLanes.addElement(String.valueOf(laneIndexes[level]));
                	level++;
                	
                }
               
            }
            // Each wrap of slot 4 in levels two to four shows the crack brick again, on frame 0,
            // and restarts its fall.
            if( q == 4 && LevelSelectScreen.currentLevel != 0 ){
            	crackBrickFallOffset = 0;
            	crackBrickSprite.setFrame(0);
            	crackBrickSprite.setVisible(true);
            }
            
            // Becomes active from a slot-2 wrap once level is above 2, but the swap and the fall
            // above also need level 4.
            if(q == 2 && level > 2 )crackBrickActive = true;
           if( q == 8 && LevelSelectScreen.currentLevel != 0 ){
            	secCrackBrickFallOffset = 0;
            	secCrackBrickSprite.setFrame(0);
            	secCrackBrickSprite.setVisible(true);
            	secCrackBrickActive = true;
            }
            
            
        }
        
       }
        // The bonus rides above slot 2 on every eighth count once level passes 2, and is parked
        // off screen when slot 2 is low. The bonus and the bomb paint on the constructor's
        // Graphics.
        if(spawnCount%8 == 0 && level>2){
        	if(!GameContext.jumping) bonusSprite.setVisible(true);
        	if(sprites[2].getRefPixelY() - GameImages.carrot.getHeight() > screenHeight-72){
        		bonusSprite.setRefPixelPosition(-100, -100);
        		bonusSprite.setVisible(false);
        	}
        	else{
        	bonusSprite.setRefPixelPosition(sprites[2].getRefPixelX()+(GameImages.brickImages[0].getWidth()/2), sprites[2].getRefPixelY() - GameImages.carrot.getHeight()+7);
        	bonusSprite.paint(g);
        	}
        }
        // The bomb follows the same pattern every sixth count, including count 0, before any wrap.
        if(spawnCount%6 == 0 ){
        	if(!GameContext.caught) bombSprite.setVisible(true);
        	if(sprites[2].getRefPixelY() - GameImages.bomb.getHeight() - 10  > screenHeight-60){
        		bombSprite.setRefPixelPosition(-100, -100);
        		bombSprite.setVisible(false);
        	}
        	else{
        	bombSprite.setRefPixelPosition(sprites[2].getRefPixelX(), sprites[2].getRefPixelY() - GameImages.bomb.getHeight() - 10 );
        	bombSprite.paint(g);
        	}
        }
        // In levels three and four, the cloud sits centered above slot 2 on every fifteenth count;
        // once set invisible, its paint draws nothing.
        if(spawnCount%15 == 0 && (LevelSelectScreen.currentLevel == LevelSelectScreen.LEVEL_THREE || LevelSelectScreen.currentLevel == LevelSelectScreen.LEVEL_FOUR) && level > 1 )
        {
        	cloudSprite.setVisible(true);
        	cloudSprite.setRefPixelPosition(screenWidth/2-50, sprites[2].getRefPixelY() - GameImages.teleporter1.getHeight());
        	if(sprites[2].getRefPixelY() - GameImages.teleporter1.getHeight() > screenHeight-60)
        		cloudSprite.setVisible(false);

        	cloudSprite.paint(g);
        }
        firstFrame = false;
        }
    /**
     * Returns 0 to maxRandomX inclusive, so a brick stays on screen; nextInt throws
     * IllegalArgumentException if the brick is wider than the screen.
     */
    private int randomX()
    {
        return random.nextInt(maxRandomX + 1);
    }
    

    /**
     * Runs before every level start; it returns the lanes to the four seeds and clears the lane
     * table.
     */
    public final void reset()
    {
    	spawnInterval = 8;
        heldLanes.removeAllElements();
        heldLanes.addElement(String.valueOf(2));
        heldLanes.addElement(String.valueOf(4));
        heldLanes.addElement(String.valueOf(6));
        heldLanes.addElement(String.valueOf(8));
    	spriteWidth = GameImages.brickImages[0].getWidth();
        maxRandomX = screenWidth - spriteWidth;
        spriteY = 0;
        refY = 0;
        refX = 0;
        refX2 = 0;
        refY2 = 0;
        crackBrickFallOffset = 0;
        secCrackBrickFallOffset = 0;
        crackBrickFallLimit = 0;
        secCrackBrickFallLimit = 0;
        level = 1;
        spawnCount = 0;
        movingRight = true;
        firstFrame = true;
        crackBrickActive = false;
        laneIndexes = new int[9];
        secCrackBrickActive = false;
        // Replaces the crack-brick sprites from the last run with plain bricks.
        sprites[4] = null;
        sprites[8] = null;
        if(sprites[4] == null)
        sprites[4] = new Sprite(GameImages.brickImages[0], GameImages.brickImages[0].getWidth(), GameImages.brickImages[0].getHeight());
        if(sprites[8] == null)
        sprites[8] = new Sprite(GameImages.brickImages[0], GameImages.brickImages[0].getWidth(), GameImages.brickImages[0].getHeight());
    }
}
