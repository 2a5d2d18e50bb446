/*
 * Main menu screen: it starts loading instrument sounds through SoundsManager, shows a banner ad
 * only when a network is up, and keeps a full-screen ad preloaded. Its buttons open the piano, the
 * saved tracks list, the options and the start screen. After the tracks list opens, the
 * full-screen ad is shown if one is ready, and closing it loads the next one.
 */
package jalrebex.piano.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jalrebex.piano.R;
import jalrebex.piano.SplashExit3.StartActivity;
import jalrebex.piano.Utills.LoadTrack;
import jalrebex.piano.Utills.Options;
import jalrebex.piano.Utills.SoundsManager;

public class MainActivity extends AppCompatActivity implements
        SoundsManager.LoadSoundsListener {
    Button btn_piano, btn_audio, btn_setting;
    ImageView iv_back;
    /**
     * Static and public, so other screens can read it; the piano and settings buttons set it to
     * true before opening.
     */
    public static boolean fb_select_show = false;
    private AdView mAdView;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 122;
    LinearLayout adsize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Must come before loadAdmobAd, which calls loadAd on this field.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();
        mAdView = findViewById(R.id.adView);
        adsize = findViewById(R.id.adsize);
        // Offline, the banner's container is hidden and no banner request is made.
        if (isOnline()) {
            adsize.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            adsize.setVisibility(View.GONE);
        }
        btn_piano = findViewById(R.id.btn_piano);
        btn_audio = findViewById(R.id.btn_audio);
        btn_setting = findViewById(R.id.btn_setting);
        iv_back = findViewById(R.id.back1);
        initPiano();
        btn_piano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fb_select_show = true;
                // Request code 0 is passed, but onActivityResult only calls the base class.
                startActivityForResult(new Intent(MainActivity.this, HomeActivity.class), 0);

            }
        });
        btn_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(MainActivity.this, LoadTrack.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Runs after the new screen starts, so the ad covers the tracks list; with no
                // loaded ad nothing is shown.
                showAdmobInterstitial();
            }
        });
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fb_select_show = true;
                startActivity(new Intent(MainActivity.this, Options.class));
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, StartActivity.class));
            }
        });
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    private void initPiano() {
        // This activity is the listener, but its two callbacks below do nothing, so the menu does
        // not wait for the sounds.
        SoundsManager.getInstance().loadSounds(this, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // RESULT_OK goes to whichever screen started this one for a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private InterstitialAd mInterstitialAdMob;
    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdClosed() {
                // Reloading on close keeps an ad ready for the next show.
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }


    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


    @Override
    public void onLoadProgress(String instrument) {

    }

    @Override
    public void onFinishLoading() {

    }
}
