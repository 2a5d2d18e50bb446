/*
 * Keeps one lazily created instance whose SoundPool holds a sound ID for each key number.
 * loadSounds fills the IDs and playSound reads them. The piano's key number indexes the array
 * directly, so loadSounds must run before any playSound.
 */
package jalrebex.piano.Utills;

import android.content.Context;
import android.media.SoundPool;

/**
 * Holds the piano's 88 key sounds, res/raw/piano_0 (A0) to piano_87 (C8), in one SoundPool that is
 * loaded once for the whole app.
 */
public class SoundsManager
{
    public interface LoadSoundsListener
    {
        void onLoadProgress(String instrument);

        void onFinishLoading();
    }

    private static SoundsManager m_Instance;

    SoundPool m_SoundPool;
    /**
     * Sized to the key count, 88, so index i holds the ID that SoundPool.load returned for raw
     * resource piano_i.
     */
    private final int[] m_SoundIds = new int[Const.PIANOWHITEKEYSCOUNT + Const.PIANOBLACKKEYSCOUNT];

    public static SoundsManager getInstance()
    {
        if (m_Instance == null)
            m_Instance = new SoundsManager();
        return m_Instance;
    }

    public void loadSounds(Context context, LoadSoundsListener listener)
    {
        // A later call skips the loading yet still reports finishing, so a caller can run it on
        // every start.
        if (m_SoundPool == null)
        {
            listener.onLoadProgress("piano");
            m_SoundPool = new SoundPool.Builder().setMaxStreams(10).build();
            for (int i = 0; i < m_SoundIds.length; i++)
            {
                int nResId = context.getResources().getIdentifier("piano_" + i, "raw", context.getPackageName());
                m_SoundIds[i] = m_SoundPool.load(context, nResId, 1);
            }
        }
        listener.onFinishLoading();
    }

    /**
     * Plays at full volume on both channels, priority 1, no loop and normal rate; key must lie in
     * 0 to 87.
     */
    public void playSound(int key)
    {
        m_SoundPool.play(m_SoundIds[key], 1, 1, 1, 0, 1);
    }
}
