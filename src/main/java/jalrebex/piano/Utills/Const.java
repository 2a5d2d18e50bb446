/*
 * Shared constants: indices for scaled button images, piano key counts, recorder/player state
 * codes, menu item ids and two timing values. Implementing the interface brings them into scope
 * unqualified.
 */
package jalrebex.piano.Utills;

public interface Const
{
    public final static boolean GOOGLE=true;

    public final static String TAG = "wrobel";
     
    public final static int SCALED_BUTTON_OFF = 0;
    public final static int SCALED_BUTTON_ON = 1;
    public final static int SCALED_SMALLBUTTON_OFF = 2;
    public final static int SCALED_SMALLBUTTON_ON = 3;
    public final static int SCALED_BUTTON_WRONG = 4;
    public final static int SCALED_SMALLBUTTON_WRONG = 5;
     
    /**
     * 52 white plus 36 black keys gives the 88 keys of a standard piano.
     */
    public final static int PIANOWHITEKEYSCOUNT = 52;
    public final static int PIANOBLACKKEYSCOUNT = 36;
     
    /**
     * State codes chain by +1, so IDLE, RECORDING and PLAYING are 0, 1 and 2 and must stay
     * distinct.
     */
    public final static int IDLE = 0;
    public final static int RECORDING = IDLE+1;
    public final static int PLAYING = RECORDING+1;
     
    /**
     * Menu ids run 1 to 4 in the same chained way.
     */
    public final static int MENU_SETTINGS = 1;
    public final static int MENU_OUR_APPLICTIONS = MENU_SETTINGS+1;
    public final static int MENU_ABOUT = MENU_OUR_APPLICTIONS+1;
    public final static int MENU_EXIT = MENU_ABOUT+1;
     
    public final static int PLAYER_KEYSFADINGTIME = 80;
    public static final int RECORDER_BLINKINGTIME = 250; 
}
