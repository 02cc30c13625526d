/*
 * Holds the game's images and a few shared values in static fields, so any class can read them
 * without an instance. The constructor loads the images needed first: the player sprites, the menu
 * background, the rainbow background and ten brick images. Each static load method fills one more
 * group on demand, such as menu buttons, clouds or game-over art. Every loader wraps its loads in
 * a single try block, so the first failing createImage ends that block and prints a message. The
 * group's remaining fields keep their old values, which are null if they were never loaded.
 */
package app;

import javax.microedition.lcdui.Image;

/**
 * Class that contains the images used in the game.
 */

public final class GameImages {

   public static Image logo;

   public static Image splash;

   public static Image playButton;
   public static Image pauseButton;
   public static Image backButton;
   public static Image backSelected;
   //main menu
   public static Image buttonSelected;
   public static Image buttonUnselected;
   public static Image menuBackground;

   //level1
   public static Image background1;
   public static Image frontSprite;
   public static Image leftSprite;
   public static Image rightSprite;
   public static Image carrot;
   public static Image boostUpSprite;
   public static Image bomb;

   public static Image crackBrick;
   public static Image crackBrick2;

   public static Image secCrackBrick;
   public static Image secCrackBrick2;
   public static Image teleporter1;
   public static Image teleporter2;
   public static Image sprite1;


   /**
    * Sized to ten by the constructor, and each slot gets its own Image object created from the
    * same brick file.
    */
   public static Image brickImages[];

   public static Image background2;

   public static Image riverBackground;
   public static Image rainbowBackground;

      public static Image cloud1;
   public static Image cloud1Second;
   public static Image hutCloud;
   public static Image hutCloud2;
   public static Image rainbowCloud;
   public static Image rainbowCloud2;
   public static Image riverCloud;
   public static Image riverCloud2;

   //theme selection
   public static Image themeImages[];
   public static Image topBgPart;
   public static Image bottomBgPart;
   public static Image levelLockedImage;

   //gameover
   public static Image gameOverBg;
   public static Image gameOverTitle;
   public static Image mainMenuSelected;
   public static Image mainMenuUnselected;
   public static Image replaySelected;
   public static Image replayUnselected;
   public static Image yourScore;
   public static Image submitSelected;
   public static Image submitUnselected;


    /**
     * Shared score value kept with the images; it starts at 0 and nothing in this class changes
     * it.
     */
    public static int finalScore = 0; 

    public static Image playSelected;
    public static Image playUnselected;
    public static Image optionSelected;
    public static Image optionUnselected;
    public static Image exitSelected;
    public static Image exitUnselected;
    public static Image freeAppsSelected;
    public static Image freeAppsUnselected;

    /**
     * Read in parallel with buttonOffsetsY: index i gives the pair (buttonOffsetsX[i],
     * buttonOffsetsY[i]), so index 1 is (91, 88) and index 3 is (11, 193).
     */
    public static int buttonOffsetsX[] = {8, 91, 193, 11};
    public static  int buttonOffsetsY[] = {47, 88, 48, 193};


    /**
     * Assigns static fields from an instance constructor, so building a GameImages object is what
     * loads this first group; building a second one reloads them and replaces both arrays with
     * fresh, empty ones.
     */
    GameImages() {

        try {
            // Both arrays are created before any image load, so they exist even when a later load
            // in this block throws.
            brickImages = new Image[10];
            themeImages = new Image[5];
            frontSprite= Image.createImage("/Front_Sprite.png");
            leftSprite= Image.createImage("/Left_Sprite.png");
            rightSprite=Image.createImage("/Right_Sprite.png");
            boostUpSprite= Image.createImage("/Boost_Up_Sprite.png");

            sprite1= Image.createImage("/1.png");
           

            rainbowBackground = Image.createImage("/Background_Rainbow.jpg");

            menuBackground=Image.createImage("/themeSelection/Background.jpg");
            // Fills all ten brick slots; since this loop is the last step of the try block, an
            // exception here leaves only the remaining brick slots unset.
            for(int i=0; i<10; i++) {
                brickImages[i] = Image.createImage("/Brick_Normal.png");
            }

         } catch (Exception ex) {
              // Only a message is printed; the object is still built, and any field not reached
              // before the failure stays null.
              System.out.println("Exception in Image Loading---------------------");
         }
    }

    /**
     * Loads the two level-1 pickups; if the carrot image fails, the bomb load is not attempted.
     */
    public static void loadLevel1Sprites() {
        try {
            carrot=Image.createImage("/Carrot.png");
            bomb=Image.createImage("/Bomb.png");
        } catch (Exception ex) {
              System.out.println("error in level 1");
         }
    }

    public static void loadCrackBrickImages() {
        try {
            crackBrick=Image.createImage("/CrackBrick.png");
            // Loaded again from the same resource as crackBrick, giving a second field for the
            // same picture; the secCrackBrick pair below works the same way.
            crackBrick2=Image.createImage("/CrackBrick.png");
            secCrackBrick=Image.createImage("/secCrackBrick.png");
            secCrackBrick2=Image.createImage("/secCrackBrick.png");
        } catch (Exception ex) {
              System.out.println("error in level 2");
         }
    }

    public static void loadBackground2() {
        try {
            background2=Image.createImage("/BG_2.jpg");
        } catch (Exception ex) {
              System.out.println("error in level 2");
         }
    }

    public static void loadBackground1() {
        try {
            background1=Image.createImage("/BG_1.jpg");
        } catch (Exception ex) {
              System.out.println("error in level 2");
         }
    }

    public static void loadTeleporters() {
        try {
            teleporter1=Image.createImage("/Teleporters_01.png");
            teleporter2=Image.createImage("/Teleporters_02.png");
        } catch (Exception ex) {
              System.out.println("error in level 1");
         }
    }
    public static void loadRiverBackground() {
        try {
        riverBackground=Image.createImage("/Background_River.jpg");
        } catch (Exception ex) {
              System.out.println("error in level 1");
         }
    }

    public static void loadCloudImages() {
        try {
            
            // Each cloud picture is loaded twice into a pair of fields, one file per pair; the
            // printed lines only trace progress through this block.
            cloud1=Image.createImage("/clouds/1.png");System.out.println("111111111111");
            cloud1Second=Image.createImage("/clouds/1.png");System.out.println("in 222222222222222");
            hutCloud=Image.createImage("/clouds/Hut_Cloud.png");
            hutCloud2=Image.createImage("/clouds/Hut_Cloud.png");
            rainbowCloud=Image.createImage("/clouds/Rainbow_Cloud.png");
            rainbowCloud2=Image.createImage("/clouds/Rainbow_Cloud.png");
            riverCloud=Image.createImage("/clouds/River_Cloud.png");
            riverCloud2=Image.createImage("/clouds/River_Cloud.png");
         } catch (Exception ex) {
             System.out.println("Exception in main menu image loading");
         }
    }

    public static void loadMenuImages() {
        try {
            buttonSelected=Image.createImage("/menu/Button_S.png");
            buttonUnselected=Image.createImage("/menu/Button_US.png");
            logo = Image.createImage("/menu/Logo.png");
            splash = Image.createImage("/menu/Splash.jpg");
            Image closingSplash = Image.createImage("/menu/Black.png");
            playButton=Image.createImage("/menu/Play_Button.png");
            pauseButton=Image.createImage("/menu/Pause_Button.png");
            backButton=Image.createImage("/menu/Back_Button.png");
            backSelected=Image.createImage("/menu/Back_S.png");
            playSelected = Image.createImage("/menu/Play_S.png");
            playUnselected = Image.createImage("/menu/Play_US.png");
            optionSelected = Image.createImage("/menu/Option_S.png");
            optionUnselected = Image.createImage("/menu/Option_US.png");
            exitSelected = Image.createImage("/menu/Exit_S.png");
            exitUnselected = Image.createImage("/menu/Exit_US.png");
            freeAppsSelected = Image.createImage("/menu/Free_Apps_S.png");
            freeAppsUnselected = Image.createImage("/menu/Free_Apps_US.png");
        } catch (Exception ex) {
             System.out.println("Exception in main menu image loading");
         }
    }

    public static void loadGameOverImages() {
         try {
            gameOverBg=Image.createImage("/gameOver/BG.png");
            gameOverTitle=Image.createImage("/gameOver/Game_Over.png");
            mainMenuSelected=Image.createImage("/gameOver/Main_Menu_S.png");
            mainMenuUnselected=Image.createImage("/gameOver/Main_Menu_US.png");
            replaySelected=Image.createImage("/gameOver/Replay_S.png");
            replayUnselected=Image.createImage("/gameOver/Replay_US.png");

            yourScore=Image.createImage("/gameOver/Your_Score.png");
            submitSelected=Image.createImage("/gameOver/Submit_S.png");
            submitUnselected=Image.createImage("/gameOver/Submit_US.png");

            
        } catch (Exception ex) {
             System.out.println("Exception in main menu image loading");
         }
    }

    public static void loadThemeImages() {
        try {
            // Builds each path from the index, so i=3 loads /themeSelection/3.png; themeImages
            // must already exist from the constructor, or this line throws and the catch skips the
            // three loads after it.
            for(int i=1; i<5; i++)
                themeImages[i]=Image.createImage("/themeSelection/"+i+".png");
            topBgPart=Image.createImage("/themeSelection/Top_Bg_Part.png");
            bottomBgPart=Image.createImage("/themeSelection/Bottom_BG_Part.png");
            levelLockedImage=Image.createImage("/themeSelection/Level_Locked_Image.png");

        } catch (Exception ex) {
             System.out.println("Exception in theme election image loading");
         }
    }
}
