/*
 * Shows the saved tracks as a list and leaves playing, renaming and removing entries to
 * LoadTrackArray. onCreate builds the screen. The static fTrack and bFileLoading fields carry a
 * row's chosen file onward when its play button opens HomeActivity. Back, from the system or the
 * back1 image, returns to MainActivity.
 */
package jalrebex.piano.Utills;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.Vector;

import jalrebex.piano.R;
import jalrebex.piano.activity.MainActivity;

public class LoadTrack extends Activity
{
    private static final String PREFERENCES_NAME = "myPreferences";

    ImageView back1;
    private Vector<LoadTrackItem> m_Tracks;

    private Context m_Context;

    /**
     * Set together by the play button in LoadTrackArray: fTrack to the chosen track's file and
     * bFileLoading to true.
     */
    public static File fTrack;
    public static boolean bFileLoading;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        m_Context = this;

        SetListView();
    }


    private void SetListView()
    {
        setContentView(R.layout.listview_main);

        back1=findViewById(R.id.back1);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The loop below copies the tracks into an array in the same order, so a row position
        // points to the same item in both the array and m_Tracks.
        m_Tracks = new TracksTools(m_Context).LoadTracksList();

        LoadTrackItem[] items = new LoadTrackItem[m_Tracks.size()];

        int nIndex = 0;

        for (LoadTrackItem item : m_Tracks)
        {
            items[nIndex] = item;

            nIndex++;
        }

        LoadTrackArray adapter = new LoadTrackArray(m_Context, items, m_Tracks);

        ListView list = findViewById(R.id.listview_list);
        list.setAdapter(adapter);
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // super finishes this screen; MainActivity is then started explicitly, so back lands on it
        // rather than on whatever screen is below.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
