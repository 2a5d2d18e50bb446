package jalrebex.piano.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jalrebex.piano.R;
import jalrebex.piano.Utills.Const;
import jalrebex.piano.Utills.LockedScrollView;
import jalrebex.piano.Utills.Options;
import jalrebex.piano.Utills.SoundsManager;
import jalrebex.piano.Utills.TextViewEx;

/**
 * The piano: 88 keys, A0 to C8, numbered 0 to 87 in pitch order, built in code inside a
 * LockedScrollView. Each key's tag holds its number.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener
{
    private static final String[] NOTES = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };

    private LockedScrollView m_Scroll;
    private int m_nKeyWidth;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        BuildKeyboard();
    }

    /**
     * White keys fill the screen's width, nOptionsKeysCount of them, or all 52 with the full
     * keyboard, which also locks the scroller. Black keys are narrower and shorter, over the gaps.
     */
    private void BuildKeyboard()
    {
        int nScreenWidth = getResources().getDisplayMetrics().widthPixels;
        m_nKeyWidth = nScreenWidth / (Options.bShowFullKeyboard ? Const.PIANOWHITEKEYSCOUNT : Options.nOptionsKeysCount);
        int nBlackWidth = m_nKeyWidth * 2 / 3;
        int nBlackHeight = getResources().getDisplayMetrics().heightPixels / 3;

        FrameLayout keyboard = new FrameLayout(this);
        keyboard.setBackgroundColor(0xff607d8b);
        int nWhite = 0;

        for (int i = 0; i < Const.PIANOWHITEKEYSCOUNT + Const.PIANOBLACKKEYSCOUNT; i++)
        {
            int nNote = (i + 9) % 12;
            View key = new View(this);
            key.setTag(i);
            key.setOnTouchListener(this);
            FrameLayout.LayoutParams params;

            if (NOTES[nNote].length() > 1)
            {
                key.setBackgroundResource(R.drawable.key_black);
                params = new FrameLayout.LayoutParams(nBlackWidth, nBlackHeight);
                params.leftMargin = nWhite * m_nKeyWidth - nBlackWidth / 2;
                // black keys are added last, so they lie over the white ones
                keyboard.addView(key, params);
                continue;
            }

            key.setBackgroundResource(R.drawable.key_white);
            params = new FrameLayout.LayoutParams(m_nKeyWidth - 1, ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = nWhite * m_nKeyWidth;
            keyboard.addView(key, 2 * nWhite, params);

            TextViewEx label = new TextViewEx(this);
            label.setText(NOTES[nNote] + (i + 9) / 12);
            label.setGravity(Gravity.CENTER);
            label.setVisibility(Options.bOptionsSubtitles ? View.VISIBLE : View.INVISIBLE);
            params = new FrameLayout.LayoutParams(m_nKeyWidth - 1, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = nWhite * m_nKeyWidth;
            keyboard.addView(label, 2 * nWhite + 1, params);

            nWhite++;
        }

        m_Scroll = new LockedScrollView(this);
        if (Options.bShowFullKeyboard)
            m_Scroll.setScrollingEnabled();
        m_Scroll.addView(keyboard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout piano = (FrameLayout) findViewById(R.id.piano);
        piano.removeAllViews();
        piano.addView(m_Scroll);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_left:
                m_Scroll.scrollBy(-7 * m_nKeyWidth, 0);
                break;
            case R.id.btn_right:
                m_Scroll.scrollBy(7 * m_nKeyWidth, 0);
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                view.setPressed(true);
                SoundsManager.getInstance().playSound((Integer) view.getTag());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                break;
        }
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (Options.bConfigurationChanged)
        {
            Options.bConfigurationChanged = false;
            BuildKeyboard();
        }
    }
}
