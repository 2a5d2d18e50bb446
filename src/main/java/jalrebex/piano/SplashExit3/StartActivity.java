/*
 * Shows the start layout and opens MainActivity each time its Start button is tapped; nothing here
 * finishes this screen, so it stays beneath the main menu on the back stack.
 */
package jalrebex.piano.SplashExit3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jalrebex.piano.R;
import jalrebex.piano.activity.MainActivity;

/**
 * The launcher's start screen. Its Start button opens the main menu.
 */
public class StartActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
            }
        });
    }
}
