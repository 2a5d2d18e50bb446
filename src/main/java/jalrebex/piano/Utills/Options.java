/*
 * Settings screen that lists four options and writes each choice into public static fields shared
 * across the app: language, which is applied to the app's resources, visible key count, subtitles
 * and full keyboard. Each choice is made in a list dialog. It sets bConfigurationChanged and then
 * recreates this screen so the row summaries show the new values. When MainActivity.fb_select_show
 * is set, onCreate also loads an interstitial ad that is shown as soon as it loads and clears that
 * flag when dismissed. Back goes to MainActivity.
 */
package jalrebex.piano.Utills;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Locale;

import jalrebex.piano.R;
import jalrebex.piano.activity.MainActivity;

public class Options extends Activity implements AdapterView.OnItemClickListener
{
    /**
     * Set to true by every choice made in the dialogs below and never reset in this class.
     */
    public static boolean bConfigurationChanged = false;
    public static boolean bOptionsSubtitles;
    public static boolean bShowFullKeyboard = false;
    /**
     * Starts at 11; SetKeysCount only assigns values from 8 to 21.
     */
    public static int nOptionsKeysCount = 11;

    ImageView back1;

    private InterstitialAd interstitialAdFB;

    private Context m_Context;

    boolean fb_set_show=true;

    Handler handler=new Handler();
    Runnable runnable = new Runnable() {

        public void run() {
            if (fb_set_show==true)
            {

            }

            else { }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this screen before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_Context = this;


        SetListView();

        // The ad is requested only while MainActivity.fb_select_show is true. Dismissing it clears
        // the flag, so later onCreate calls, including those caused by RestartActivity, skip the
        // ad.
        if (MainActivity.fb_select_show)
        {
                interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
                // Set listeners for the Interstitial Ad

                interstitialAdFB.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e("TAG", "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e("TAG", "Interstitial ad dismissed.");
                        MainActivity.fb_select_show=false;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                        // The ad is displayed as soon as it finishes loading; if loading fails,
                        // onError only logs and nothing is shown.
                        interstitialAdFB.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Log.d("TAG", "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d("TAG", "Interstitial ad impression logged!");
                    }
                });

                interstitialAdFB.loadAd();
        }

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

        // Summaries are read from the static fields when the screen is created, which is why every
        // change restarts the activity instead of updating the rows.
        String strKeysCount = getString(R.string.options_keyscount_text) + " " + nOptionsKeysCount;
        String strSubtitles = bOptionsSubtitles ? getString(R.string.enabled) : getString(R.string.disabled);
        String strFullKeyboard = bShowFullKeyboard ? getString(R.string.enabled) : getString(R.string.disabled);

        // The order of these rows fixes the positions handled in onItemClick: 0 language, 1 key
        // count, 2 subtitles, 3 full keyboard.
        OptionsArray adapter = new OptionsArray(this,
                new OptionsItem[] {
                        new OptionsItem(getString(R.string.options_lang), Locale.getDefault().getDisplayLanguage()),
                        new OptionsItem(getString(R.string.options_keyscount), strKeysCount),
                        new OptionsItem(getString(R.string.options_subtitles), strSubtitles),
                        new OptionsItem(getString(R.string.options_fullkey), strFullKeyboard),

                });

        ListView list = findViewById(R.id.listview_list);
        list.setOnItemClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
    {
        if (view != null)
        {
            switch (position)
            {
                case 0:
                    SetLanguage();
                    break;
                case 1:
                    SetKeysCount();
                    break;
                case 2:
                    SetSubtitles();
                    break;
                case 3:
                    SetFullKeyboard();
                    break;

            }
        }
    }
    
    private void SetLanguage()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setTitle(getString(R.string.options_lang));
        // The five labels are in the same order as the locale cases below: English, Polish,
        // Japanese, Korean, Chinese.
        builder.setItems(new String[] { getString(R.string.options_lang_english), getString(R.string.options_lang_polish),getString(R.string.options_lang_japanese),getString(R.string.options_lang_korean),getString(R.string.options_lang_chinese) }, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

                Configuration config = new Configuration();
                Locale locale = null;
                
                // which is the tapped label's index, so 2 selects the "ja" locale; any other index
                // returns without touching the configuration.
                switch (which)
                {
                    case 0:
                        locale = new Locale("en");
                        break;
                    case 1:
                        locale = new Locale("pl");
                        break;
                    case 2:
                        locale = new Locale("ja");
                        break;
                    case 3:
                        locale = new Locale("ko");
                        break;
                    case 4:
                        locale = new Locale("zh");
                        break;


                    default:
                        return;
                }
                
                // Both the JVM default locale and the resources' configuration are changed. The
                // other fields of the new Configuration keep their defaults, and the null display
                // metrics argument leaves the metrics as they are.
                Locale.setDefault(locale);
                config.locale = locale;

                m_Context.getResources().updateConfiguration(config, null);
                
                bConfigurationChanged = true;
                
                // Recreating the screen reloads its strings in the new language.
                RestartActivity();
            }
        });
        
        builder.create().show();
    }
    
    private void SetKeysCount()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setTitle(getString(R.string.options_alertkeys_title));
        
        // Labels run from 8 to 21 in order, so index which maps to which + 8; tapping "13", at
        // index 5, stores 13.
        builder.setItems(new String[] { "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21" }, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                nOptionsKeysCount = which + 8;

                bConfigurationChanged = true;
                
                RestartActivity();
            }
        });
        
        builder.create().show();
    }
    
    private void SetSubtitles()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setTitle(getString(R.string.options_subtitles));
        
        builder.setItems(new String[] { getString(R.string.enabled), getString(R.string.disabled) }, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Index 0 is the Enabled label and 1 is Disabled, matching the order passed to
                // setItems.
                switch (which)
                {
                    case 0:
                        bOptionsSubtitles = true;
                        break;
                    case 1:
                        bOptionsSubtitles = false;
                        break;
                    default:
                        return;
                }
                
                bConfigurationChanged = true;
                
                RestartActivity();
            }
        });
        
        builder.create().show();
    }
    
    private void SetFullKeyboard()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.options_fullkey));

        builder.setItems(new String[] { getString(R.string.enabled), getString(R.string.disabled) }, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Same mapping as SetSubtitles: 0 enables, 1 disables.
                switch (which)
                {
                    case 0:
                        bShowFullKeyboard = true;
                        break;
                    case 1:
                        bShowFullKeyboard = false;
                        break;
                    default:
                        return;
                }

                bConfigurationChanged = true;

                RestartActivity();
            }
        });

        builder.create().show();
    }

    @SuppressLint("WrongConstant")
    private void RestartActivity()
    {
        // Starts a new Options without animation and finishes this one, so the summary rows are
        // rebuilt from the updated static fields and the back stack does not grow.
        Intent intent = new Intent(m_Context, Options.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        m_Context.startActivity(intent);
        ((Activity)m_Context).overridePendingTransition(0, 0);
        ((Activity)m_Context).finish();
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // super finishes this screen; MainActivity is started explicitly so back always lands
        // there.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        handler.postDelayed(runnable, 4000);
    }
}
