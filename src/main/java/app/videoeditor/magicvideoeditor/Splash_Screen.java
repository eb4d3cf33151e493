/*
 * Shows a full-screen splash for six seconds, checks storage and camera permissions, then fetches
 * this package's ad configuration and opens the next screen. Start clears the shared
 * chatstyle_data list and, when online, posts the request. The reply's first row picks an AdMob
 * splash interstitial, a Facebook one or none. Its check_localad flag then picks
 * TapToStartActivity or Diwali_FirstActivity, once the ad closes or fails. Offline starts and
 * failed or unusable replies add a no-ads entry and open Diwali_FirstActivity. duration_adapter
 * reads chatstyle_data.get(0), so this activity must have filled the list before then.
 */
package app.videoeditor.magicvideoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Screen extends AppCompatActivity {

    /**
     * Both hold this activity: mContext is used for the package name and the permission checks,
     * activity for the permission request.
     */
    private Context mContext;
    private Activity activity;

    /**
     * Delay in milliseconds before the permission check, counted from onCreate: 6000 is six
     * seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 6000;

    // Ad configuration fetched from the server at startup; the first entry is used across the app.
    public static ArrayList<Snaptube_Model> chatstyle_data = new ArrayList<>();

    /**
     * AdMob splash interstitial, created and loaded in Admob_callSplashAd; its own listener reads
     * the field back to show it.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;


    /**
     * Sends the config post; it is created with the activity, so each splash instance has its own
     * client.
     */
    AsyncHttpClient client_snaptube = new AsyncHttpClient();
    /**
     * Flag from the latest reply; only 1 goes on to parse the data array.
     */
    int success = 0;

    /**
     * Overwritten on each parsed row, so after the loop these hold the last row's values; the
     * routing reads chatstyle_data.get(0), not these fields.
     */
    boolean check_localad;
    String check_ad;

    /**
     * Shared by requestPermission and onRequestPermissionsResult; a result that carries any other
     * code is ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must run before setContentView, as Android rejects window feature requests once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splace__screen);

        mContext = this;
        activity = this;


        // The Handler binds to the main looper, so the runnable runs on the UI thread after the
        // delay; nothing removes the callback, so it fires even after the activity is left.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash left with Back during the wait opens nothing.
                if (isFinishing()) {
                    return;
                }
                try {
                    // Devices above API 21 check the permissions first; older ones grant them at
                    // install.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        if (checkPermission()) {
                            Start();
                        } else {
                            requestPermission();
                        }
                    } else {
                        Start();
                    }
                } catch (Exception e) {
                }

            }
        }, SPLASH_DISPLAY_LENGTH);


    }


    /**
     * Online, the next screen is chosen once the config request returns. Offline skips the
     * request and adds the no-ads entry before opening Diwali_FirstActivity. Entries from an earlier
     * launch in the same process are dropped first, so index 0 is always this launch's.
     */
    public void Start() {
        chatstyle_data.clear();

        if (isConnected()) {
            try {
                // Returns at once; the next screen is opened later from the reply's callbacks.
                getdata_Snaptube();
            } catch (Exception ignored) {

            }
        } else {
            addNoAdsEntry();
            Intent dashboard = new Intent(Splash_Screen.this, Diwali_FirstActivity.class);
            // NO_ANIMATION with finish() replaces the splash without a transition and drops it
            // from the back stack, so Back from the next screen does not return here.
            dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(dashboard);
            finish();
        }
    }

    /**
     * True only when an active network exists and reports both available and connected; a null
     * active network or any exception gives false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                connected = true;
            } else {

                connected = false;
            }
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }


    /**
     * Posts this package name and fills chatstyle_data from the reply. Only success == 1 leads to
     * a splash ad; a reply without a usable configuration takes the failure fallback.
     */
    private void getdata_Snaptube() {
        RequestParams params = new RequestParams();
        // The package name is the only parameter sent.
        params.put("packagename", mContext.getPackageName());
        // The path is appended to AD_SERVICE with no separator, so AD_SERVICE must end with "/".
        client_snaptube.post(Ziontech_Const.AD_SERVICE + "adservice/get_demoapp.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());

                try {
                    // Parses the reply's string form into a separate JSONObject, so obj does not
                    // share state with response.
                    JSONObject obj = new JSONObject(String.valueOf(response));

                    // getInt throws JSONException when "success" is missing or is neither a number
                    // nor a numeric string, which lands in the catch and the fallback.
                    success = obj.getInt("success");

                    if (success == 1) {

                        // getJSONArray throws when "data" is absent or not an array, again taking
                        // the fallback.
                        JSONArray posts = obj.getJSONArray("data");

                        for (int i = 0; i < posts.length(); i++) {


                            JSONObject obj2 = posts.getJSONObject(i);
                            Log.i("ARRAY : ", "" + obj2);

                            // Every key is read with a strict getter; a missing or mistyped key
                            // throws JSONException and ends the loop, rows added before it stay
                            // in the list, and the reply takes the failure fallback.
                            check_localad = obj2.getBoolean("check_localad");
                            check_ad = obj2.getString("check_ad");
                            String admob_interid = obj2.getString("admob_interid");
                            String admob_appid = obj2.getString("admob_appid");
                            String fb_bannerad = obj2.getString("fb_bannerad");
                            String fb_nativead = obj2.getString("fb_nativead");

                            String fb_interad_splash = obj2.getString("fb_interad_splash");
                            String fb_interad_mainbtn = obj2.getString("fb_interad_mainbtn");
                            String fb_interad_nextbtn = obj2.getString("fb_interad_nextbtn");
                            String fb_interad_slctaudio = obj2.getString("fb_interad_slctaudio");
                            String fb_interad_savabtn = obj2.getString("fb_interad_savabtn");
                            String fb_interad_homebtn = obj2.getString("fb_interad_homebtn");

                            Snaptube_Model ItemsModel = new Snaptube_Model();
                            ItemsModel.setCheck_localad(check_localad);
                            ItemsModel.setCheck_ad(check_ad);
                            ItemsModel.setAdmob_interid(admob_interid);
                            ItemsModel.setAdmob_appid(admob_appid);
                            ItemsModel.setFb_bannerad(fb_bannerad);
                            ItemsModel.setFb_interad_mainbtn(fb_interad_mainbtn);
                            ItemsModel.setFb_interad_nextbtn(fb_interad_nextbtn);
                            ItemsModel.setFb_interad_slctaudio(fb_interad_slctaudio);
                            ItemsModel.setFb_interad_savabtn(fb_interad_savabtn);
                            ItemsModel.setFb_interad_homebtn(fb_interad_homebtn);
                            ItemsModel.setFb_interad_splash(fb_interad_splash);
                            ItemsModel.setFb_nativead(fb_nativead);

                            // Rows are kept in reply order, so get(0) below is the first row of
                            // data.
                            chatstyle_data.add(ItemsModel);

                        }

                        // Only "admob" and "fb" start a splash ad; any other value goes on by
                        // check_localad, as a failed splash ad does. An empty data array makes
                        // get(0) throw and takes the failure fallback below.
                        if (chatstyle_data.get(0).check_ad.equals("admob")) {

                            // On this path the next screen opens only from the ad listener, once
                            // the ad fails to load or is closed.
                            Admob_callSplashAd();

                        } else if (chatstyle_data.get(0).check_ad.equals("fb")) {

                            FB_callsplash();

                        } else {
                            // For example, an unknown check_ad with check_localad true opens
                            // TapToStartActivity, and with false opens Diwali_FirstActivity.
                            Intent dashboard = new Intent(Splash_Screen.this, chatstyle_data.get(0).check_localad ? TapToStartActivity.class : Diwali_FirstActivity.class);
                            dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(dashboard);
                            finish();
                        }

                    } else {
                        // A reply whose success is not 1 is handled as a failure, with the reply
                        // text passed as the body.
                        onFailure(statuscode, headers, String.valueOf(response), null);
                    }

                } catch (JSONException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    onFailure(statuscode, headers, String.valueOf(response), e);
                }
            }


            @Override
            public void onFailure(int statuscode, Header[] headers, String res, Throwable t) {

                // Fall back to a configuration without remote ads.
                addNoAdsEntry();

                Intent dashboard = new Intent(Splash_Screen.this, Diwali_FirstActivity.class);
                dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(dashboard);
                finish();
                // finish() only marks the activity as finishing, so this log still runs.
                Log.e("Response : ", res);

            }

            // A request that gets no reply at all (service unreachable) ends here, not in the
            // String variant above; it takes the same fallback.
            @Override
            public void onFailure(int statuscode, Header[] headers, Throwable t, JSONObject res) {
                // String.valueOf turns a null res into the text "null", so the String variant
                // always logs text.
                onFailure(statuscode, headers, String.valueOf(res), t);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });

    }

    /**
     * Adds the configuration without remote ads, for a failed request or an unusable reply and for
     * offline starts.
     */
    private void addNoAdsEntry() {
        Snaptube_Model ItemsModel = new Snaptube_Model();

        // Although check_localad is true, both paths open Diwali_FirstActivity directly
        // rather than TapToStartActivity.
        ItemsModel.setCheck_localad(true);
        // An empty check_ad also keeps duration_adapter's getView check false, so no AdMob
        // interstitial is created there.
        ItemsModel.setCheck_ad("");
        ItemsModel.setAdmob_interid("");
        ItemsModel.setAdmob_appid("");
        ItemsModel.setFb_bannerad("");
        ItemsModel.setFb_nativead("");
        ItemsModel.setFb_interad_mainbtn("");
        ItemsModel.setFb_interad_homebtn("");
        ItemsModel.setFb_interad_savabtn("");
        ItemsModel.setFb_interad_slctaudio("");
        ItemsModel.setFb_interad_nextbtn("");
        ItemsModel.setFb_interad_splash("");
        // Appended, so it becomes index 0 only when the list was empty before.
        chatstyle_data.add(ItemsModel);
    }

    /**
     * Facebook splash interstitial; cleared once it is dismissed.
     */
    private InterstitialAd interstitialAd;

    /**
     * Loads the Facebook interstitial named by the first row's fb_interad_splash. The listener
     * shows it once loaded and, after a dismissal or an error, picks the next screen by
     * check_localad.
     */
    private void FB_callsplash() {
        interstitialAd = new InterstitialAd(this, chatstyle_data.get(0).fb_interad_splash);
        interstitialAd.loadAd();
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Same routing as the no-ad branch in onSuccess: true opens
                    // TapToStartActivity, false opens Diwali_FirstActivity.
                    if (chatstyle_data.get(0).check_localad) {
                        Intent dashboard = new Intent(Splash_Screen.this, TapToStartActivity.class);
                        dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(dashboard);
                        finish();
                    } else {
                        Intent dashboard = new Intent(Splash_Screen.this, Diwali_FirstActivity.class);
                        dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(dashboard);
                        finish();
                    }

                    interstitialAd = null;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // An error routes exactly as a dismissal does, but leaves the field set.
                    if (chatstyle_data.get(0).check_localad) {
                        Intent dashboard = new Intent(Splash_Screen.this, TapToStartActivity.class);
                        dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(dashboard);
                        finish();
                    } else {
                        Intent dashboard = new Intent(Splash_Screen.this, Diwali_FirstActivity.class);
                        dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(dashboard);
                        finish();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shown as soon as it loads, so the splash stays up until the ad network
                    // answers.
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
        } catch (Exception ignored) {

        }
    }


    /**
     * Initializes Mobile Ads with the row's admob_appid and loads an interstitial for
     * admob_interid. It moves on only from the listener: a failed load or a closed ad opens
     * TapToStartActivity when check_localad is true, otherwise Diwali_FirstActivity.
     */
    private void Admob_callSplashAd() {

        try {
            MobileAds.initialize(this, chatstyle_data.get(0).admob_appid);

            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAd.setAdUnitId(chatstyle_data.get(0).admob_interid);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shown as soon as it loads; onAdClosed then opens the next screen.
                    mInterstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    if (chatstyle_data.get(0).check_localad) {

                        Intent dashboard = new Intent(Splash_Screen.this, TapToStartActivity.class);
                        dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(dashboard);
                        finish();
                    } else {

                        Intent dashboard = new Intent(Splash_Screen.this, Diwali_FirstActivity.class);
                        dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(dashboard);
                        finish();
                    }
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {
                    if (chatstyle_data.get(0).check_localad) {
                        Intent dashboard = new Intent(Splash_Screen.this, TapToStartActivity.class);
                        dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(dashboard);
                        finish();
                    } else {
                        Intent dashboard = new Intent(Splash_Screen.this, Diwali_FirstActivity.class);
                        dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(dashboard);
                        finish();
                    }
                }

                @Override
                public void onAdOpened() {

                }
            });

        } catch (Exception ignored) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Shows a toast when created and another for each start command; START_STICKY asks the system
     * to recreate it after it is killed, and a null from onBind refuses binding.
     */
    public class AppService extends Service {
        @Override
        public void onCreate() {

            Toast.makeText(this, " MyService Created ", Toast.LENGTH_LONG).show();

        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            Toast.makeText(this, " MyService Started", Toast.LENGTH_LONG).show();

            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {

            return null;
        }
    }


    /**
     * True when both permissions are granted; otherwise both are requested.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Asks for both permissions in one dialog; the answer arrives in onRequestPermissionsResult.
     */
    private void requestPermission() {

        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);

    }

    /**
     * Both branches call Start, so the config request goes ahead whether or not the permissions
     * were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Start();
            } else {
                Start();
            }
        }
    }


}
