/*
 * Shows the per-frame duration choices in durationLabels as a list through duration_adapter, after
 * picking a banner ad source. onCreate reads check_ad from the first entry of
 * Splash_Screen.chatstyle_data: "admob" adds an AdMob banner to l_adview, and "fb" adds a Facebook
 * banner to adViewContainer and also preloads an interstitial through MyApplication. Each banner
 * method catches and ignores its own exceptions, so a failed ad leaves the list screen working.
 */
package app.videoeditor.magicvideoeditor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Diwali_Video_duration_activity extends AppCompatActivity {
    /**
     * Public and static so other code can read the same labels; onCreate passes this array to
     * duration_adapter.
     */
    public static String[] durationLabels = {
            "0.2 Second/Frame",
            "0.5 Second/Frame",
            "0.8 Second/Frame",
            "1.0 Second/Frame (recommended)",
            "1.5 Second/Frame",
            "2.0 Second/Frame",
            "2.5 Second/Frame",
            "3.0 Second/Frame",
            "3.5 Second/Frame",
            "4.0 Second/Frame"
    };

    Context context;

    private LinearLayout btn_back;
    ListView listView;
    private com.google.android.gms.ads.AdView mAdView5;
    private AdView mAdView6;

    public void loadbanner() {

        try {
            // A banner is built only when this flag is set; otherwise the method adds nothing.
            if (Ziontech_Const.ADMOB_FETCH_IDS) {
                final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdUnitId(Ziontech_Const.ADMOB_BANNER_AD);
                adView.setAdSize(AdSize.BANNER);
                adView.loadAd(adRequest);

                // The layout must contain l_adview as a LinearLayout, or the lookup throws and the
                // banner is dropped.
                LinearLayout adContainer = findViewById(R.id.l_adview);
                adContainer.addView(adView);
            }
        } catch (Exception e) {

        }
    }

    public void loadfbbanner() {
        try {

            RelativeLayout adContainer3 = findViewById(R.id.adViewContainer);
            // The ad unit id comes from the first chatstyle_data entry; a null or empty list
            // throws here, and the catch leaves the screen with no banner.
            final String bannerId_paid = Splash_Screen.chatstyle_data.get(0).fb_bannerad;

            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, bannerId_paid, com.facebook.ads.AdSize.BANNER_320_50);

            // Add the ad view to your activity layout
            adContainer3.addView(adView);

            // Request an ad
            adView.loadAd();

        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diwali_duration_activity);

// Any check_ad value other than "admob" or "fb" shows no banner, and both require isActive_adMob.
if (Ziontech_Const.isActive_adMob && Splash_Screen.chatstyle_data != null){
            if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("admob")) {
                loadbanner();
            } else if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb")) {
                loadfbbanner();

            }
        }

        if (Splash_Screen.chatstyle_data == null) {

        } else {
            // The Facebook interstitial is preloaded whenever check_ad is "fb", even if
            // isActive_adMob is false.
            if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb")) {
                MyApplication.loadfbinter4(this);

            }
        }


        ColorUtils.darkenStatusBar(Diwali_Video_duration_activity.this, R.color.colorPrimaryDark);
        context = this;

        btn_back = findViewById(R.id.ll_video_frame_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the activity that started it.
                finish();
            }
        });
        listView = findViewById(R.id.listView);
        duration_adapter adapter  = new duration_adapter(this, durationLabels );
        listView.setAdapter(adapter);


    }
}
