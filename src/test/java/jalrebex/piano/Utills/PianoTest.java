/*
 * Robolectric tests that drive the piano screen as a user would: touching keys, changing settings,
 * scrolling, recording and saving a song, playing it back from the track list, and using the menu.
 * The helpers open, next and row come from ScreensTest. The main looper's clock only moves when a
 * test calls idleFor, so delayed tasks such as blinking and playback run exactly when the test
 * chooses. recordSaveAndPlaySong is shared by two tests, which then time playback against the gaps
 * it stores.
 */
package jalrebex.piano.Utills;

import static jalrebex.piano.Utills.ScreensTest.next;
import static jalrebex.piano.Utills.ScreensTest.open;
import static jalrebex.piano.Utills.ScreensTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import jalrebex.piano.R;
import jalrebex.piano.activity.HomeActivity;
import jalrebex.piano.activity.MainActivity;
import jalrebex.piano.activity.ViewPagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class PianoTest
{
    /**
     * Opened fresh before each test. The piano and track list screens are reached from it.
     */
    MainActivity main;
    /**
     * Measured ms between recorded notes. recordSaveAndPlaySong fills it, and the playback tests
     * wait by it.
     */
    final long[] gaps = new long[3];

    @Before
    public void openMainMenu()
    {
        // Options fields are static, so each test starts from 11 keys, no labels, scrolling
        // allowed and no pending rebuild.
        Options.nOptionsKeysCount = 11;
        Options.bOptionsSubtitles = Options.bShowFullKeyboard = Options.bConfigurationChanged = false;
        main = open(MainActivity.class, null);
        // Forgets anything played so far, so wasResourcePlayed sees only the test's own sounds.
        sounds().clearPlayed();
    }

    static ShadowSoundPool sounds()
    {
        // The shadow records which sound resources were played.
        return shadowOf(SoundsManager.getInstance().m_SoundPool);
    }

    static View key(Activity piano, int number)
    {
        // Keys carry their number as an Integer tag, so a lookup by number finds them.
        return piano.findViewById(R.id.piano).findViewWithTag(number);
    }

    static void touch(View view, int action)
    {
        // A single event at time 0 and point 0,0. Only the action matters to HomeActivity.onTouch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    static LockedScrollView scroller(Activity piano)
    {
        // BuildKeyboard leaves the scroller as the only child of the piano frame.
        return (LockedScrollView) ((ViewGroup) piano.findViewById(R.id.piano)).getChildAt(0);
    }

    @Test
    public void touchedKeysShowPressedAndPlayTheirOwnSounds()
    {
        main.findViewById(R.id.btn_piano).performClick();
        HomeActivity piano = open(HomeActivity.class, next(main));

        // Key 39 must sound its own resource and no other.
        touch(key(piano, 39), MotionEvent.ACTION_DOWN);
        assertTrue(key(piano, 39).isPressed());
        assertTrue(sounds().wasResourcePlayed(R.raw.piano_39));
        assertFalse(sounds().wasResourcePlayed(R.raw.piano_40));

        touch(key(piano, 40), MotionEvent.ACTION_DOWN);
        assertTrue(sounds().wasResourcePlayed(R.raw.piano_40));
        // Releasing one key leaves another held key pressed.
        touch(key(piano, 39), MotionEvent.ACTION_UP);
        assertFalse(key(piano, 39).isPressed());
        assertTrue(key(piano, 40).isPressed());
    }

    @Test
    public void settingsShapeTheKeyboardAndAChangeRebuildsItOnResume()
    {
        // Kept as a controller so the same activity can be paused and resumed.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity piano = controller.get();
        int nScreenWidth = piano.getResources().getDisplayMetrics().widthPixels;
        ViewGroup keyboard = (ViewGroup) scroller(piano).getChildAt(0);
        // 88 keys plus one label for each white key.
        assertEquals(88 + 52, keyboard.getChildCount());
        // 11 keys, as set before each test, less the one-pixel gap.
        assertEquals(nScreenWidth / 11 - 1, key(piano, 0).getLayoutParams().width);
        // Child 1 is the label right after white key 0.
        assertEquals("A0", ((TextViewEx) keyboard.getChildAt(1)).getText().toString());
        assertEquals(View.INVISIBLE, keyboard.getChildAt(1).getVisibility());
        assertTrue(scroller(piano).isScrollable());

        Options.bShowFullKeyboard = Options.bOptionsSubtitles = true;
        // Without bConfigurationChanged the new settings wait, so the keys keep their width.
        controller.pause().resume();
        assertEquals(nScreenWidth / 11 - 1, key(piano, 0).getLayoutParams().width);

        Options.bConfigurationChanged = true;
        controller.pause().resume();
        assertFalse(Options.bConfigurationChanged);
        keyboard = (ViewGroup) scroller(piano).getChildAt(0);
        // All 52 white keys now share the screen's width.
        assertEquals(nScreenWidth / 52 - 1, key(piano, 0).getLayoutParams().width);
        // The last white key's label sits at child 2 * 51 + 1 = 103.
        assertEquals("C8", ((TextViewEx) keyboard.getChildAt(2 * 51 + 1)).getText().toString());
        assertEquals(View.VISIBLE, keyboard.getChildAt(2 * 51 + 1).getVisibility());
        assertFalse(scroller(piano).isScrollable());

        // a label too narrow for its text hides when drawn, and shows again once it is widened
        View label = keyboard.getChildAt(2 * 51 + 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(nScreenWidth, 100, Bitmap.Config.ARGB_8888));
        keyboard.draw(canvas);
        assertEquals(View.INVISIBLE, label.getVisibility());
        label.getLayoutParams().width = 40;
        label.requestLayout();
        // Runs the layout pass, so the next draw sees the new width.
        shadowOf(Looper.getMainLooper()).idle();
        keyboard.draw(canvas);
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    @Test
    public void arrowsMoveTheKeyboardByAnOctave()
    {
        HomeActivity piano = open(HomeActivity.class, null);
        // The layout width is the stride less one, so one octave is seven strides.
        int nOctave = 7 * (key(piano, 0).getLayoutParams().width + 1);

        piano.findViewById(R.id.btn_right).performClick();
        piano.findViewById(R.id.btn_right).performClick();
        assertEquals(2 * nOctave, scroller(piano).getScrollX());
        piano.findViewById(R.id.btn_left).performClick();
        assertEquals(nOctave, scroller(piano).getScrollX());
    }

    static void idleFor(long ms)
    {
        // Advances the paused main looper's clock and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Records keys 39, 43 and 46 about 0.5, 1.5 and 3 s in, saves them as "Song" and plays it from the list. */
    HomeActivity recordSaveAndPlaySong()
    {
        main.findViewById(R.id.btn_piano).performClick();
        HomeActivity piano = open(HomeActivity.class, next(main));
        View record = piano.findViewById(R.id.btn_record);
        // Start of the recording. Each gap is measured from the previous note, as onTouch measures
        // it.
        long lLast = SystemClock.uptimeMillis();
        record.performClick();
        int[] keys = { 39, 43, 46 };
        for (int i = 0; i < keys.length; i++)
        {
            idleFor(500 * (i + 1));
            // The real gap is read off the clock rather than assumed, so comparing it with the
            // loaded times can be exact.
            gaps[i] = SystemClock.uptimeMillis() - lLast;
            lLast += gaps[i];
            touch(key(piano, keys[i]), MotionEvent.ACTION_DOWN);
            touch(key(piano, keys[i]), MotionEvent.ACTION_UP);
        }
        // One blink period later, the alpha must have flipped.
        float fAlpha = record.getAlpha();
        idleFor(Const.RECORDER_BLINKINGTIME);
        assertTrue(fAlpha != record.getAlpha());
        record.performClick();
        // Stopping restores full alpha whatever blink phase it was in.
        assertEquals(1, record.getAlpha(), 0);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Song");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        main.findViewById(R.id.btn_audio).performClick();
        LoadTrack list = open(LoadTrack.class, next(main));
        assertEquals("Song", row(list, 0, R.id.loadtrack_item_primary));
        // The gaps total about 3000 ms, truncated to whole seconds.
        assertEquals("Duration: 0:03", row(list, 0, R.id.loadtrack_item_secondary));
        ((ListView) list.findViewById(R.id.listview_list)).getChildAt(0).findViewById(R.id.play).performClick();

        // Reads the track back from its file to check that ids and gaps survived saving.
        TracksTools tools = new TracksTools(list);
        tools.LoadTrack();
        for (int i = 0; i < keys.length; i++)
        {
            assertEquals(keys[i], tools.g_loadedTrackData.get(i).id);
            assertEquals(gaps[i], tools.g_loadedTrackData.get(i).time);
        }
        // Clears the recording's own sounds so only playback counts.
        sounds().clearPlayed();
        HomeActivity player = open(HomeActivity.class, next(list));
        // The player's onCreate used up the flag.
        assertFalse(LoadTrack.bFileLoading);
        return player;
    }

    @Test
    public void recordedTrackIsSavedListedAndPlayedInOrder()
    {
        HomeActivity player = recordSaveAndPlaySong();

        // The first note is due gaps[0] after the player opened.
        idleFor(gaps[0]);
        assertTrue(sounds().wasResourcePlayed(R.raw.piano_39));
        assertTrue(key(player, 39).isPressed());
        idleFor(Const.PLAYER_KEYSFADINGTIME);
        assertFalse(key(player, 39).isPressed());
        assertFalse(sounds().wasResourcePlayed(R.raw.piano_43));
        // Brings the clock to gaps[0] + gaps[1], the second note's offset.
        idleFor(gaps[1] - Const.PLAYER_KEYSFADINGTIME);
        assertTrue(sounds().wasResourcePlayed(R.raw.piano_43));
        assertFalse(sounds().wasResourcePlayed(R.raw.piano_46));
        idleFor(gaps[2]);
        assertTrue(sounds().wasResourcePlayed(R.raw.piano_46));
    }

    @Test
    public void stoppingPlaybackPartWayLeavesTheRecorderIdle()
    {
        HomeActivity player = recordSaveAndPlaySong();

        idleFor(gaps[0]);
        // Stops playback after the first note.
        player.findViewById(R.id.btn_play).performClick();
        // Long enough for every remaining note, had they stayed scheduled.
        idleFor(3000);
        assertFalse(sounds().wasResourcePlayed(R.raw.piano_43));

        // A second click plays from the start again, which works only if stopping left the state
        // IDLE.
        player.findViewById(R.id.btn_play).performClick();
        // The second note is due gaps[0] + gaps[1] after the restart.
        idleFor(gaps[0] + gaps[1]);
        assertTrue(sounds().wasResourcePlayed(R.raw.piano_43));
    }

    @Test
    public void menuOpensSettingsEachInformationPageAndExit()
    {
        HomeActivity piano = open(HomeActivity.class, null);
        Menu menu = new RoboMenu(piano);
        piano.onCreateOptionsMenu(menu);
        // Settings, more apps, about and exit.
        assertEquals(4, menu.size());
        assertEquals("About", menu.findItem(Const.MENU_ABOUT).getTitle().toString());
        int[] items = { Const.MENU_ABOUT, Const.MENU_OUR_APPLICTIONS };
        int[] pages = { ViewPagerFragment.RATING, ViewPagerFragment.MORE_APPS };
        String[] titles = { "Information", "More apps" };
        String[] stores = { "market://details?id=jalrebex.piano", "market://search?q=pub:jalrebex" };
        for (int i = 0; i < items.length; i++)
        {
            shadowOf(piano).clickMenuItem(items[i]);
            // Runs the fragment transaction so the pager exists.
            idleFor(0);
            ViewPager pager = piano.findViewById(R.id.pager);
            assertEquals(pages[i], pager.getCurrentItem());
            PagerTabStrip strip = (PagerTabStrip) pager.getChildAt(0);
            // Child 1 of the strip is the current page's title.
            assertEquals(titles[i], ((TextView) strip.getChildAt(1)).getText().toString());

            // Only the page whose left edge matches the pager's scroll is on screen, and its
            // button opens the store.
            for (int j = 1; j < pager.getChildCount(); j++)
                if (pager.getChildAt(j).getLeft() == pager.getScrollX())
                    pager.getChildAt(j).findViewById(R.id.page_button).performClick();
            Intent store = next(piano);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(stores[i], store.getDataString());

            // back, as the platform's Activity.onBackPressed does it; Robolectric's only finishes
            assertTrue(piano.getFragmentManager().popBackStackImmediate());
            // The pager is gone once its fragment is popped.
            assertNull(piano.findViewById(R.id.pager));
        }

        shadowOf(piano).clickMenuItem(Const.MENU_SETTINGS);
        assertEquals(Options.class.getName(), next(piano).getComponent().getClassName());
        shadowOf(piano).clickMenuItem(Const.MENU_EXIT);
        assertTrue(piano.isFinishing());
    }
}
