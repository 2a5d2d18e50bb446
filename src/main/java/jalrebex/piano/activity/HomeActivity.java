/*
 * Builds the keyboard views, then turns touches on them into sounds and, while recording, into
 * RecordItem entries in m_Track. The single field m_nState moves between IDLE, RECORDING and
 * PLAYING. Record and Play each act only from IDLE or from their own state, so pressing the other
 * button part-way through is ignored. Playback posts every note on m_Player at once, and stopping
 * clears that handler. Other screens set the static flags LoadTrack.bFileLoading and
 * Options.bConfigurationChanged; onCreate and onResume read and clear them to play a chosen track
 * or rebuild the keyboard.
 */
package jalrebex.piano.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.Vector;

import jalrebex.piano.R;
import jalrebex.piano.Utills.Const;
import jalrebex.piano.Utills.LoadTrack;
import jalrebex.piano.Utills.LockedScrollView;
import jalrebex.piano.Utills.Options;
import jalrebex.piano.Utills.RecordItem;
import jalrebex.piano.Utills.SoundsManager;
import jalrebex.piano.Utills.TextViewEx;
import jalrebex.piano.Utills.TracksTools;

/**
 * The piano: 88 keys, A0 to C8, numbered 0 to 87 in pitch order, built in code inside a
 * LockedScrollView. Each key's tag holds its number. The recorder keeps each pressed key with the
 * ms since the note before it, and the player plays the last recording or loaded track. The
 * action bar's menu opens the settings and the information pages.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Indexed by (key number + 9) % 12, since key 0 is an A, the tenth name. Names with a sharp
     * mark the black keys.
     */
    private static final String[] NOTES = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };

    /**
     * Replaced on each BuildKeyboard. Play looks keys up through it, so it must point at the
     * keyboard on screen.
     */
    private LockedScrollView m_Scroll;
    /**
     * Full white-key stride in pixels. Each white key is drawn one pixel narrower, and the arrows
     * scroll by seven of these.
     */
    private int m_nKeyWidth;

    /**
     * Record and Play read this to decide whether a click starts, stops or does nothing.
     */
    private int m_nState = Const.IDLE;
    /**
     * Holds recorded or loaded notes, each with the ms since the previous note, so running sums
     * give offsets. It is null until the first recording or load, which Play checks.
     */
    private Vector<RecordItem> m_Track;
    /**
     * Uptime of the last recorded note, or of the recording's start before the first note.
     */
    private long m_lLastNoteTime;
    private View m_Record;
    private final Handler m_Blinker = new Handler();
    private final Handler m_Player = new Handler();

    /**
     * Reposts itself every period, flipping the button between full and 0.3 alpha until Record or
     * onDestroy removes it.
     */
    private final Runnable m_Blink = new Runnable() {
        @Override
        public void run() {
            m_Record.setAlpha(m_Record.getAlpha() == 1 ? 0.3f : 1);
            m_Blinker.postDelayed(this, Const.RECORDER_BLINKINGTIME);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.btn_play).setOnClickListener(this);
        m_Record = findViewById(R.id.btn_record);
        m_Record.setOnClickListener(this);

        BuildKeyboard();

        // The track list sets this flag before opening this screen. It is cleared first so that a
        // later onCreate does not replay the track. If loading fails, the keyboard just stays
        // idle.
        if (LoadTrack.bFileLoading)
        {
            LoadTrack.bFileLoading = false;
            TracksTools tools = new TracksTools(this);
            if (tools.LoadTrack())
            {
                m_Track = tools.g_loadedTrackData;
                // Starts at once, since m_nState is still IDLE right after creation.
                Play();
            }
        }
    }

    /**
     * White keys fill the screen's width, nOptionsKeysCount of them, or all 52 with the full
     * keyboard, which also locks the scroller. Black keys are narrower and shorter, over the gaps.
     */
    private void BuildKeyboard()
    {
        int nScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer division: a 1080-pixel screen with 11 keys gives 98-pixel keys and 2 spare
        // pixels.
        m_nKeyWidth = nScreenWidth / (Options.bShowFullKeyboard ? Const.PIANOWHITEKEYSCOUNT : Options.nOptionsKeysCount);
        int nBlackWidth = m_nKeyWidth * 2 / 3;
        int nBlackHeight = getResources().getDisplayMetrics().heightPixels / 3;

        FrameLayout keyboard = new FrameLayout(this);
        keyboard.setBackgroundColor(0xff607d8b);
        int nWhite = 0;

        // Walks all keys in pitch order. nWhite counts the white keys placed so far, so it gives
        // both a white key's position and the gap a black key sits over.
        for (int i = 0; i < Const.PIANOWHITEKEYSCOUNT + Const.PIANOBLACKKEYSCOUNT; i++)
        {
            // Key 0 maps to index 9, "A". Key 3 maps to 12 % 12 = 0, "C", where the octave number
            // (i + 9) / 12 first reaches 1.
            int nNote = (i + 9) % 12;
            View key = new View(this);
            // The tag is the key number as an Integer. onTouch passes it to SoundsManager, and
            // Play finds keys by it.
            key.setTag(i);
            key.setOnTouchListener(this);
            FrameLayout.LayoutParams params;

            if (NOTES[nNote].length() > 1)
            {
                key.setBackgroundResource(R.drawable.key_black);
                params = new FrameLayout.LayoutParams(nBlackWidth, nBlackHeight);
                // Centred on the boundary before white key nWhite. With 98-pixel keys and 65-pixel
                // black keys, A#0 (nWhite 1) starts at 98 - 32 = 66.
                params.leftMargin = nWhite * m_nKeyWidth - nBlackWidth / 2;
                // black keys stay after all white keys and labels, so they lie over them
                keyboard.addView(key, params);
                continue;
            }

            key.setBackgroundResource(R.drawable.key_white);
            // One pixel narrower than the stride, so the keyboard's background shows as a line
            // between keys.
            params = new FrameLayout.LayoutParams(m_nKeyWidth - 1, ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = nWhite * m_nKeyWidth;
            // Explicit indexes keep each label right after its key: white key nWhite at child 2 *
            // nWhite, its label at 2 * nWhite + 1.
            keyboard.addView(key, 2 * nWhite, params);

            TextViewEx label = new TextViewEx(this);
            label.setText(NOTES[nNote] + (i + 9) / 12);
            label.setGravity(Gravity.CENTER);
            // The label is always created and only hidden, so child indexes stay the same whatever
            // the setting.
            label.setVisibility(Options.bOptionsSubtitles ? View.VISIBLE : View.INVISIBLE);
            params = new FrameLayout.LayoutParams(m_nKeyWidth - 1, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = nWhite * m_nKeyWidth;
            keyboard.addView(label, 2 * nWhite + 1, params);

            nWhite++;
        }

        m_Scroll = new LockedScrollView(this);
        // With the full keyboard every white key already fits the width, so scrolling is switched
        // off.
        if (Options.bShowFullKeyboard)
            m_Scroll.setScrollingDisabled();
        m_Scroll.addView(keyboard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout piano = findViewById(R.id.piano);
        // Clears the earlier scroller, so a rebuild from onResume replaces the keyboard instead of
        // stacking a second one. The scroll position starts over.
        piano.removeAllViews();
        piano.addView(m_Scroll);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_left:
                // Seven white keys make one octave.
                m_Scroll.scrollBy(-7 * m_nKeyWidth, 0);
                break;
            case R.id.btn_right:
                m_Scroll.scrollBy(7 * m_nKeyWidth, 0);
                break;
            case R.id.btn_record:
                Record();
                break;
            case R.id.btn_play:
                Play();
                break;
        }
    }

    private void Record()
    {
        // From IDLE, a new track replaces the old one. While PLAYING, nothing happens.
        if (m_nState == Const.IDLE)
        {
            m_nState = Const.RECORDING;
            m_Track = new Vector<RecordItem>();
            // The first note's gap is measured from here.
            m_lLastNoteTime = SystemClock.uptimeMillis();
            // Runs the first toggle now and schedules the rest.
            m_Blink.run();
        }
        else if (m_nState == Const.RECORDING)
        {
            m_nState = Const.IDLE;
            m_Blinker.removeCallbacks(m_Blink);
            // Blinking may stop on the dim phase, so full alpha is restored.
            m_Record.setAlpha(1);
            // The dialog saves only on OK. Cancelling keeps the track in m_Track for Play.
            SaveTrack();
        }
    }

    private void SaveTrack()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.msg_savetitle));
        builder.setMessage(getString(R.string.msg_save));

        final EditText editText = new EditText(this);

        builder.setView(editText);

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Sums the gaps in ms, then truncates to whole seconds. Gaps of 500, 1000 and 1500
                // ms give 3000 ms, or 3 s, shown as 0:03.
                long lSeconds = 0;
                for (RecordItem item : m_Track)
                    lSeconds += item.time;
                lSeconds /= 1000;

                // Seconds under ten get a leading zero, so 65 s becomes 1:05.
                new TracksTools(HomeActivity.this).SaveTrackToFile(editText.getText().toString(),
                        lSeconds / 60 + ":" + (lSeconds % 60 < 10 ? "0" : "") + lSeconds % 60, m_Track);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);

        builder.create().show();
    }

    /**
     * In IDLE, plays each note of the track at its time and lights its key; in PLAYING, stops.
     */
    private void Play()
    {
        if (m_nState == Const.PLAYING)
        {
            // Drops every pending note and the closing task, so the state is reset here. Key
            // releases already posted on the key views still run.
            m_Player.removeCallbacksAndMessages(null);
            m_nState = Const.IDLE;
            return;
        }
        // Ignored while recording, and before any track exists.
        if (m_nState != Const.IDLE || m_Track == null)
            return;

        m_nState = Const.PLAYING;
        long lTime = 0;
        for (final RecordItem item : m_Track)
        {
            // Gaps add up to each note's offset from now: gaps of 500, 1000 and 1500 schedule
            // notes at 500, 1500 and 3000 ms.
            lTime += item.time;
            m_Player.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundsManager.getInstance().playSound(item.id);
                    // Found by tag in the current keyboard, whether or not that key is scrolled
                    // into view.
                    final View key = m_Scroll.findViewWithTag(item.id);
                    key.setPressed(true);
                    // The release is posted on the key itself, not on m_Player, so clearing
                    // m_Player leaves it in place.
                    key.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            key.setPressed(false);
                        }
                    }, Const.PLAYER_KEYSFADINGTIME);
                }
            }, lTime);
        }
        // Posted last with the last note's delay, so the handler runs it after that note and frees
        // the player. On an empty track it runs at once.
        m_Player.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_nState = Const.IDLE;
            }
        }, lTime);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // The pressed state stays until ACTION_UP or ACTION_CANCEL reaches this key.
                view.setPressed(true);
                SoundsManager.getInstance().playSound((Integer) view.getTag());
                if (m_nState == Const.RECORDING)
                {
                    // times are kept between notes, so that each fits the track file's 16 bits
                    long lNow = SystemClock.uptimeMillis();
                    // m_lLastNoteTime still moves to the real time when the gap is clamped, so a
                    // 70 s pause is stored as 65535 ms and the next gap starts fresh.
                    m_Track.add(new RecordItem((Integer) view.getTag(), Math.min(lNow - m_lLastNoteTime, 0xffff)));
                    m_lLastNoteTime = lNow;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                break;
        }
        // Consuming every event keeps the later UP or CANCEL coming to this key.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(0, Const.MENU_SETTINGS, 0, R.string.settings);
        menu.add(0, Const.MENU_OUR_APPLICTIONS, 0, R.string.our_apps);
        menu.add(0, Const.MENU_ABOUT, 0, R.string.about);
        menu.add(0, Const.MENU_EXIT, 0, R.string.exit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case Const.MENU_SETTINGS:
                startActivity(new Intent(this, Options.class));
                return true;
            case Const.MENU_OUR_APPLICTIONS:
                ShowPages(ViewPagerFragment.MORE_APPS);
                return true;
            case Const.MENU_ABOUT:
                ShowPages(ViewPagerFragment.RATING);
                return true;
            case Const.MENU_EXIT:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void ShowPages(int page)
    {
        // The page is set statically before the fragment is built.
        ViewPagerFragment.setCurrentItem(page);
        // The pager covers the whole content view and goes on the back stack, so Back removes it
        // and shows the keyboard again.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new ViewPagerFragment())
                .addToBackStack(null).commit();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Set by the settings screen. It is cleared so the next resume does not rebuild again.
        if (Options.bConfigurationChanged)
        {
            Options.bConfigurationChanged = false;
            BuildKeyboard();
        }
    }

    @Override
    public void onDestroy()
    {
        // the blinking and the player stop with the screen
        m_Blinker.removeCallbacksAndMessages(null);
        m_Player.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
