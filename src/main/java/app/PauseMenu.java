/*
 * Draws a four-button pause screen and turns pointer input into actions on the shared GameContext.
 * pointerPressed and pointerReleased record the pointer position. paint hit-tests that position
 * against each button, highlights the one under it and stores its index in selectedIndex.
 * pointerReleased then acts on that stored index, so a paint must run between press and release
 * for a tap to pick a button. After acting, the release handler moves the pointer off-screen so
 * the next paint highlights nothing.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.TouchControls;

public final class PauseMenu {

    /**
     * Index 0 resumes, 1 toggles vibration, 2 toggles sound and 3 returns to the main menu; each
     * label names the action a tap would take, so "Sound Off" shows while sound is on.
     */
    String[] highlightedLabels;
    String[] labels;
    private int itemWidth;
    private int itemHeight;
    private int itemSpacing;
    private Font labelFont;
    private int itemX;
    private int itemY;
    private int screenWidth;
    private int screenHeight;
    private int pointerX;
    private int pointerY;
    int selectedIndex=0;
    private GameContext game;
    /**
     * Both are static, so they are shared by every instance; they start true and each tap on the
     * matching button in pointerReleased flips one.
     */
    public static boolean soundOn=true;
    public static boolean vibrationOn=true;

    public PauseMenu(GameContext game)
    {
        this.game = game;
        screenWidth = game.width;
        screenHeight = game.height;

        highlightedLabels = new String[4];
        labels = new String[4];

        highlightedLabels[0] = "Resume";
        highlightedLabels[2] = "Sound Off";
        highlightedLabels[1] = "Vib. Off";
        highlightedLabels[3] = "Main Menu";
        
        labels[0] = "Resume";        
        labels[2] = "Sound Off";
        labels[1] = "Vib. Off";
        labels[3] = "Main Menu";

        // Reads the unselected button's size, so GameImages.loadMenuImages must have run before
        // this menu is built; every button is drawn and hit-tested at this one size.
        itemWidth = GameImages.buttonUnselected.getWidth();
        itemHeight = GameImages.buttonUnselected.getHeight();
        itemSpacing = 25;
        labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
    }

    //Main paint routine of menu. Draws background,items and handles selected item.
    public final void paint(Graphics g) {
// Fill the background with black
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Cleared on each paint so that when the pointer lies on no button, no index stays
        // selected from an earlier frame.
        selectedIndex=-1;
        
        itemX = 0;

        // First column starts 5 pixels below topOffset. The second column starts at 25,
        // so the two columns are staggered vertically.
        itemY = 5+game.topOffset;
        
        g.drawImage(GameImages.menuBackground,screenWidth/2,screenHeight/2,Graphics.HCENTER|Graphics.VCENTER);
        // Draw menu.
        for (int i = 0; i < labels.length; i++) {
            // Draw button.
            if (pointerX > itemX && pointerX < itemX + itemWidth &&
                pointerY > itemY && pointerY < itemY + itemHeight) {
                selectedIndex=i;
                g.drawImage(GameImages.buttonSelected,
                        itemX, itemY, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xCE9100);
                g.setFont(labelFont);
                // Centers the label: for an itemWidth of 100 and a string 40 wide, x is itemX + 50
                // - 20 = itemX + 30; the same halving centers it vertically.
                g.drawString(highlightedLabels[i],
                            itemX + itemWidth / 2 - labelFont.stringWidth(highlightedLabels[i]) / 2,
                            itemY + ((itemHeight / 2) -
                            labelFont.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(GameImages.buttonUnselected,
                        itemX, itemY, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x0392C6);
                g.setFont(labelFont);
                g.drawString(labels[i],
                            itemX + itemWidth / 2 - labelFont.stringWidth(labels[i]) / 2,
                            itemY + ((itemHeight / 2) -
                            labelFont.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            }

            itemY += (itemHeight + itemSpacing);
            // After the second item, continue in a second column.
            if(i==1){
                // The second column sits one button width plus half the spacing to the right, and
                // integer division makes that gap 25/2 = 12 pixels.
                itemX += (itemWidth + itemSpacing/2);
                itemY =25+game.topOffset;
            }
        }
        if(TouchControls.isEnabled())
        {
            // Each bar is capped at 40 pixels high before it is painted, so a taller stored size
            // is cut to 40 while its width is kept.
            TouchControls.setBounds(screenWidth,screenHeight,0, screenHeight-2);
            if (TouchControls.getTopHeight() > 40) {
                TouchControls.setTopSize(TouchControls.getTopWidth(), 40);
            }
            TouchControls.paintTop(g);
            if (TouchControls.getBottomHeight() > 40) {
                TouchControls.setBottomSize(TouchControls.getBottomWidth(), 40);
            }
            TouchControls.paintBottom(g);
        }
    }

    // Pointer pressed event handler.
    protected final void pointerPressed(int x, int y) {

        pointerX = x;
        pointerY = y;
        // Forward events to individual widgets.
        if(TouchControls.isEnabled()) {
            // Top bar hit test, then the bottom bar's.
            if (pointerX > 0 && pointerX < screenWidth && pointerY > 0
                && pointerY < TouchControls.getTopHeight()) {
                if(TouchControls.isEnabled())
                    TouchControls.setTopPressed(true);
            } else if (pointerX > 0 && pointerX < screenWidth &&
               pointerY > screenHeight - TouchControls.getBottomHeight()
               && pointerY < screenHeight) {
                   if(TouchControls.isEnabled())
                        TouchControls.setBottomPressed(true);
            } else {
                // A press outside both bars clears both pressed flags.
                TouchControls.setTopPressed(false);
                TouchControls.setBottomPressed(false);
            }
        }

    }


    // Pointer released event handler.
    protected final void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        // Forward events to individual widgets.
        if(TouchControls.isEnabled()) {  //TOUCH SCREEN
            // A release inside a bar fires that bar's action and then clears its pressed flag; the
            // top and bottom tests are separate ifs, so each is checked on every release.
            if (pointerX > 0 && pointerX < screenWidth && pointerY > 0
               && pointerY < TouchControls.getTopHeight()) {
                if(TouchControls.isEnabled())
                    TouchControls.fireTopAction();
                TouchControls.setTopPressed(false);
            }
	    if (TouchControls.isEnabled()
	        && pointerX > 0 && pointerX < screenWidth
	        && pointerY > screenHeight - TouchControls.getBottomHeight()
	        && pointerY < screenHeight) {
	            if(TouchControls.isEnabled())
	                    TouchControls.fireBottomAction();
	        TouchControls.setBottomPressed(false);
	    }
        }
        // The hit area is the back button's size in the bottom-right corner, raised by topOffset;
        // a tap there marks the game finished and drops its thread reference, and the
        // selectedIndex checks below still run afterwards.
        if (pointerX > screenWidth - GameImages.backButton.getWidth() && pointerX < screenWidth &&
            pointerY > screenHeight - GameImages.backButton.getHeight() -game.topOffset &&
            pointerY < screenHeight-game.topOffset) {
                game.finished=true;
                game.thread=null;
        }

            System.out.println("inside pointer r");

            // Acts on the index found by the last paint, not on the release coordinates
            // themselves.
            if(selectedIndex == 2) {// sound toggle
                if(!soundOn) {
                    highlightedLabels[2] = "Sound Off";
                    labels[2] = "Sound Off";
                    // Sound is slot 1 of the manager's menuLabels but slot 2 here, and vibration
                    // is the reverse; both menus are updated together so they show the same
                    // wording.
                    game.midlet.gameManager.menuLabels[1] = "Sound Off";
                    soundOn=true;
                }
                else if (soundOn) {
                    highlightedLabels[2] = "Sound On";
                    labels[2] = "Sound On";
                    game.midlet.gameManager.menuLabels[1] = "Sound On";
                    soundOn = false;
                }
            } else if(selectedIndex==1) { // vibration toggle
            if(!vibrationOn) {
                highlightedLabels[1] = "Vib.Off";
                labels[1] = "Vib.Off";
                game.midlet.gameManager.menuLabels[2] = "Vib.Off";
                
                vibrationOn=true;
            }
            else if (vibrationOn){
                highlightedLabels[1] = "Vib.On";
                labels[1] = "Vib.On";                
                game.midlet.gameManager.menuLabels[2] = "Vib.On";
                vibrationOn = false;
            }
        } else if (selectedIndex == 0) {
            // Puts the game back into play. The game canvas is still current, as this menu is
            // painted on it; setting it current again would have the host hide it once more,
            // which pauses the game again.
            GameContext.running = true;
            game.state=game.playState;

        } else if (selectedIndex == 3) {
            // Ends the level-select game canvas and clears its thread, resets the manager's
            // selection to its first item, and then shows the manager screen.
            game.midlet.gameManager.levelSelect.gameCanvas.finished=true;
            game.midlet.gameManager.levelSelect.gameCanvas.thread=null;
            game.midlet.gameManager.selectedItem=0;
            game.midlet.display.setCurrent(game.midlet.gameManager);
        }
        // Resets the selection and parks the pointer at -10, -10, outside every button, so the
        // next paint highlights nothing until a new press.
        selectedIndex=-1;
        pointerX = -10;
        pointerY = -10;
    }   
   
}
