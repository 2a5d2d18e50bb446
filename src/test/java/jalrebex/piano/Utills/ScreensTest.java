/*
 * Robolectric tests for the screens around the piano: the launcher, the main menu, the settings
 * list and the saved-track list. The shared helpers open, next and row, which PianoTest also uses,
 * build an activity, drain the main looper, and read the next started intent or a list row's text.
 * Settings tests go through pick, which clicks a row and a dialog item and then follows the
 * settings screen's own restart. Static Options fields are reset before each test.
 */
package jalrebex.piano.Utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import jalrebex.piano.R;
import jalrebex.piano.SplashExit3.StartActivity;
import jalrebex.piano.activity.HomeActivity;
import jalrebex.piano.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    @Before
    public void reset()
    {
        // Options fields are static. Each test starts from 11 keys with every flag off.
        Options.nOptionsKeysCount = 11;
        Options.bOptionsSubtitles = Options.bShowFullKeyboard = Options.bConfigurationChanged = false;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent)
    {
        // setup runs create, start and resume. The idle then runs anything those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent next(Activity activity)
    {
        // Idles first so any start posted by a click has happened. The shadow then hands back
        // started intents one at a time, in order.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String row(Activity activity, int position, int textId)
    {
        ListView list = activity.findViewById(R.id.listview_list);
        // getChildAt counts the rows on screen, so position works only for rows already laid out.
        return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
    }

    @Test
    public void launcherOpensMainMenu() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so this checks which screen
        // the app opens first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertTrue(start instanceof StartActivity);

        start.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());
    }

    @Test
    public void mainMenuLoadsSoundsShowsBannerAndOpensEachScreen()
    {
        // Nulling the pool shows that the main menu creates it.
        SoundsManager.getInstance().m_SoundPool = null;
        MainActivity main = open(MainActivity.class, null);
        assertNotNull(SoundsManager.getInstance().m_SoundPool);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adsize).getVisibility());

        int[] buttons = { R.id.btn_piano, R.id.btn_audio, R.id.btn_setting, R.id.back1 };
        Class<?>[] screens = { HomeActivity.class, LoadTrack.class, Options.class, StartActivity.class };
        for (int i = 0; i < buttons.length; i++)
        {
            // Each button must start its own screen, in this order.
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a newly opened main menu hides the banner.
        shadowOf(cm).setActiveNetworkInfo(null);
        main = open(MainActivity.class, null);
        assertEquals(View.GONE, main.findViewById(R.id.adsize).getVisibility());
    }

    /** Clicks a settings row and a dialog item, then opens the screen that the choice restarts. */
    static Options pick(Options options, int position, int item)
    {
        ListView list = options.findViewById(R.id.listview_list);
        // The position is also passed as the item id.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Each choice here marks the keyboard for a rebuild. The flag is cleared so the next pick
        // checks it afresh.
        assertTrue(Options.bConfigurationChanged);
        Options.bConfigurationChanged = false;
        // The settings screen restarts itself to show the choice, and the new instance is
        // returned.
        Intent restart = next(options);
        assertEquals(Options.class.getName(), restart.getComponent().getClassName());
        return open(Options.class, restart);
    }

    @Test
    public void settingsStoreAndShowEachChoice()
    {
        Options options = open(Options.class, null);
        assertEquals("Keys: 11", row(options, 1, R.id.options_item_secondary));

        // The first item of the keys dialog gives 8 keys.
        options = pick(options, 1, 0);
        assertEquals(8, Options.nOptionsKeysCount);
        assertEquals("Keys: 8", row(options, 1, R.id.options_item_secondary));

        // The first dialog item turns the option on, here and for the full keyboard row.
        options = pick(options, 2, 0);
        assertTrue(Options.bOptionsSubtitles);
        assertEquals("Enabled", row(options, 2, R.id.options_item_secondary));

        options = pick(options, 3, 0);
        assertTrue(Options.bShowFullKeyboard);
        assertEquals("Enabled", row(options, 3, R.id.options_item_secondary));

        // Back goes to the main menu.
        options.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(options).getComponent().getClassName());
    }

    @Test
    public void languageChoiceRestartsSettingsInThatLanguage()
    {
        // Dialog item 1 switches to Polish, so the rows after the restart read in Polish.
        Options options = pick(open(Options.class, null), 0, 1);
        assertEquals("Język", row(options, 0, R.id.options_item_primary));
        assertEquals("Klawisze: 11", row(options, 1, R.id.options_item_secondary));
        assertEquals("Wyłączone", row(options, 2, R.id.options_item_secondary));

        // Item 0 returns to English.
        options = pick(options, 0, 0);
        assertEquals("Language", row(options, 0, R.id.options_item_primary));
        assertEquals("Disabled", row(options, 2, R.id.options_item_secondary));
    }

    @Test
    public void savedTrackIsListedRenamedPlayedAndDeleted() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        Vector<RecordItem> notes = new Vector<RecordItem>(Arrays.asList(new RecordItem(39, 0), new RecordItem(43, 2500)));
        new File(app.getFilesDir(), "tracks").mkdirs();
        // An empty track file sits beside the saved one, yet the list shows a single row before
        // deletion and none after.
        assertTrue(new File(app.getFilesDir(), "tracks/empty.snd").createNewFile());
        // Two notes, the second 2500 ms after the first. The length string is passed directly.
        assertTrue(new TracksTools(app).SaveTrackToFile("Song", "0:02", notes));

        LoadTrack list = open(LoadTrack.class, null);
        assertEquals("Song", row(list, 0, R.id.loadtrack_item_primary));
        assertEquals("Duration: 0:02", row(list, 0, R.id.loadtrack_item_secondary));

        ListView rows = list.findViewById(R.id.listview_list);
        // The rename dialog takes the new name from its EditText, and the list restarts to show
        // it.
        rows.getChildAt(0).findViewById(R.id.loadtrack_item_changebar).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Tune");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        list = open(LoadTrack.class, next(list));
        assertEquals("Tune", row(list, 0, R.id.loadtrack_item_primary));
        assertEquals("Duration: 0:02", row(list, 0, R.id.loadtrack_item_secondary));

        rows = list.findViewById(R.id.listview_list);
        rows.getChildAt(0).findViewById(R.id.play).performClick();
        // Play marks the file for HomeActivity and starts that screen.
        assertTrue(LoadTrack.bFileLoading);
        assertEquals(HomeActivity.class.getName(), next(list).getComponent().getClassName());
        TracksTools tools = new TracksTools(app);
        // LoadTrack reads the marked file and returns the renamed track.
        assertTrue(tools.LoadTrack());
        assertEquals("Tune", tools.g_loadedTrackName);
        assertEquals(2, tools.g_loadedTrackData.size());
        assertEquals(43, tools.g_loadedTrackData.get(1).id);
        assertEquals(2500, tools.g_loadedTrackData.get(1).time);
        // Cleared so no later HomeActivity in this run plays the track.
        LoadTrack.bFileLoading = false;

        rows.getChildAt(0).findViewById(R.id.loadtrack_item_removebar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        list = open(LoadTrack.class, next(list));
        // After the confirmed removal, the track file is gone and the list is empty.
        assertFalse(LoadTrack.fTrack.exists());
        assertEquals(0, ((ListView) list.findViewById(R.id.listview_list)).getCount());

        list.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(list).getComponent().getClassName());
    }
}
