/*
 * Application-wide hub that sets up libraries at startup, plays one audio track at a time,
 * preloads interstitial ads in five slots and fetches a list of promoted apps from a web service.
 * Activities reach it through static fields. When an ad is dismissed, its listener reads the
 * slot's fAd code and fCtx context, opens the chosen screen and, for most codes, loads a fresh ad
 * for that slot. Audio goes through startAudio, stopAudio and pauseAudio, which share the single
 * mAudioPlayer field. FatchStartApps fills arrAdDataStart and the admob IDs in Ziontech_Const,
 * then reports to the listener given to setStartAdListener.
 */
package app.videoeditor.magicvideoeditor;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import app.videoeditor.magicvideoeditor.entity.VideoEntity;
import app.videoeditor.magicvideoeditor.gallery.GalleryActivity;
import app.videoeditor.magicvideoeditor.music.MusicActivity;
import app.videoeditor.magicvideoeditor.music.OnPlayAudioListener;
import app.videoeditor.magicvideoeditor.system.VideoMaker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.onesignal.OneSignal;
import com.wonderkiln.blurkit.BlurKit;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main application
 */
@SuppressLint("WrongConstant")
public class MyApplication extends Application {

    /**
     * The one player that startAudio plays through; stopAudio sets it back to null, so every use
     * must allow for null.
     */
    public MediaPlayer mAudioPlayer;
    public Bitmap bitmapOld;
    /**
     * Action codes read when the matching ad is dismissed: fAd2 uses 2 to 5, fAd3, fAd4 and fAd5
     * use 1, fAd6 uses 1 and 2; 0 or any other value makes the dismissal do nothing and start no
     * new load.
     */
    public static int fAd2 = 0;
    public static int fAd3 = 0;
    public static int fAd4 = 0;
    public static int fAd5 = 0;
    public static int fAd6 = 0;
    /**
     * Set to the application context in onCreate, and each ad loader builds its InterstitialAd on
     * one of them, so the ads are tied to the application rather than an activity.
     */
    private static Context context2;
    private static Context context3;
    private static Context context4;
    private static Context context5;
    private static Context context6;
    /**
     * Its first three characters become the duration_val extra when slot 3 is dismissed with fAd3
     * at 1, so at that moment it must hold at least three characters or substring throws.
     */
    public static String lstpos;
    /**
     * Sent as the extra.video.entity extra after slot 5 is dismissed with fAd5 at 1, holding
     * whatever value it has at that moment, null included.
     */
    public static VideoEntity lstpos1 ;
    private AudioManager mAudioManager;

    /**
     * Contexts the dismissal listeners start activities from; each must be set before its ad is
     * dismissed with a matching code, or startActivity is called on null.
     */
    public static Context fCtx2 = null;
    public static Context fCtx3 = null;
    public static Context fCtx4 = null;
    public static Context fCtx5 = null;
    public static Context fCtx6 = null;
    /**
     * Latest ad of each slot; every loadfbinterN call replaces its field with a new instance,
     * including the reload after a handled dismissal.
     */
    public static InterstitialAd interstitialAd2;
    public static InterstitialAd interstitialAd3;
    public static InterstitialAd interstitialAd4;
    public static InterstitialAd interstitialAd5;
    public static InterstitialAd interstitialAd6;
    /**
     * Filled by FatchStartApps with one AdDataStart per service entry, and cleared only when a
     * reply with success 1 arrives.
     */
    public static ArrayList<AdDataStart> arrAdDataStart = new ArrayList<>();

    public MyApplication() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here so that secondary dex files are on the class path before
        // onCreate or any other code loads classes from them.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Application creating
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        context2 = getApplicationContext();
        context3 = getApplicationContext();
        context4 = getApplicationContext();
        context5 = getApplicationContext();
        context6 = getApplicationContext();
        BlurKit.init(this);
        MultiDex.install(this);

        // VideoMaker is given the application context, not an activity, so it can outlive any
        // screen.
        VideoMaker.create(getApplicationContext());
        // Cached for requestAudioFocus, so audio calls only work after onCreate has run.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        /*OneSignal init*/
        try {
            // Push notifications show as system notifications even while the app is in front; any
            // failure during this setup is swallowed, so startup continues without them.
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .init();
        } catch (Exception e) {

        }

    }

    /**
     * Returns this so that calls can be chained.
     */
    public MyApplication setBitmapOld(Bitmap bitmapOld) {
        this.bitmapOld = bitmapOld;
        return this;
    }

    /**
     * Focus changes are ignored: playback is neither paused nor lowered when another app takes
     * focus.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };


    /**
     * Requesting audio focus for app
     */
    public void requestAudioFocus() {
        // The result of the request is not checked, so playback starts whether or not focus is
        // granted.
        mAudioManager.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Playing audio by url
     *
     * @param url
     * @param onPlayAudioListener
     */
    public void startAudio(final String url, final OnPlayAudioListener onPlayAudioListener) {
        // Each call runs on a new thread, so the method returns at once and
        // onPlayAudioListener.duration is called on that worker thread, not the caller's.
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Stopping first keeps only one track playing, and the focus request comes
                    // before the new player exists.
                    stopAudio();
                    requestAudioFocus();
                    // create prepares the player synchronously, so this blocking step stays off
                    // the calling thread; it returns null when the URI can't be opened.
                    mAudioPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(url));

                    if (onPlayAudioListener != null) {
                        // Attached before start, so finish is called when the track plays through
                        // to its end.
                        mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                onPlayAudioListener.finish();
                            }
                        });
                    }
                    if (mAudioPlayer != null) {
                        mAudioPlayer.start();
                        if (onPlayAudioListener != null) {
                            // Duration is in milliseconds as MediaPlayer reports it, for example
                            // 215000 for a 3:35 track, or -1 when it isn't known.
                            onPlayAudioListener.duration(mAudioPlayer.getDuration());
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a URL that can't be opened, is only logged, and the
                    // listener gets no callback in that case.
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    /**
     * Stoping audio player
     */
    public void stopAudio() {
        // The player is taken out of the field now, so the release below can't reach a player
        // that startAudio creates next, and later calls don't touch a released one.
        final MediaPlayer player = mAudioPlayer;
        mAudioPlayer = null;
        // The release runs on its own thread, so the caller returns at once with mAudioPlayer
        // already null.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                if (player != null) {
                    player.release();
                }
            }
        });

        thread.start();
    }

    /**
     * Pausing audio player
     */
    public void pauseAudio() {
        try {
            // Only a playing player is paused; a paused, finished or absent one is left alone, and
            // any exception from the player is swallowed.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds slot 2 with the main-button placement ID and starts loading it, but never shows it.
     * With Ziontech_Const.isActive_adMob false nothing is built and interstitialAd2 keeps its old
     * value. Splash_Screen.chatstyle_data must have an entry 0, because it is read outside the
     * try. A load error does nothing, so the slot stays without an ad until the next call.
     */
    public static void loadfbinter2(final Context lctx)
    {
        if (Ziontech_Const.isActive_adMob){
            interstitialAd2 = new InterstitialAd(context2, Splash_Screen.chatstyle_data.get(0).fb_interad_mainbtn);

            try {
                interstitialAd2.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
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

                    // Routing uses fAd2 and fCtx2 as they are at dismissal time, and each handled
                    // code ends by loading a fresh slot 2 ad, so the next show has a new one.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if(fAd2==2){

                            // Code 2 opens GalleryActivity.
                            Intent ij = new Intent(fCtx2,GalleryActivity.class);
                            fCtx2.startActivity(ij);
                            loadfbinter2(fCtx2);
                        }
                        if(fAd2==3){

                            // Code 3 opens Diwali_MyVideoActivity.
                            Intent ij = new Intent(fCtx2,Diwali_MyVideoActivity.class);
                            fCtx2.startActivity(ij);
                            loadfbinter2(fCtx2);
                        }


                        if(fAd2==4){
                            // Code 4 opens a chooser that shares a text link to this app's store
                            // page, built from the package name, with the app name as subject.
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            share.putExtra(Intent.EXTRA_SUBJECT, fCtx2.getString(R.string.app_name));
                            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+fCtx2.getPackageName());
                            fCtx2.startActivity(Intent.createChooser(share, "Share link!"));
                            loadfbinter2(fCtx2);
                        }
                        if(fAd2==5){
                            try {
                                // Code 5 opens the more-apps link of the first entry in
                                // TapToStartActivity.arrAdDataMain. Any failure, such as an empty
                                // list or no app that can open the link, shows a toast instead,
                                // and a reload follows either way.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(TapToStartActivity.arrAdDataMain.get(0).getMore_app()));
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                fCtx2.startActivity(browserIntent);

                            } catch (Exception e) {
                                Toast.makeText(fCtx2, "please connect internet connection", Toast.LENGTH_SHORT).show();
                            }
                            loadfbinter2(fCtx2);
                        }
                    }
                });interstitialAd2.loadAd();

            }catch (Exception e){}
        }

    }
    public static void loadfbinter3(final Context lctx)
    {
        if (Ziontech_Const.isActive_adMob){
            // Slot 3 uses the next-button placement and has a single action code.
            interstitialAd3 = new InterstitialAd(context3, Splash_Screen.chatstyle_data.get(0).fb_interad_nextbtn);
            try {
                interstitialAd3.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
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

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if(fAd3==1){
                            // Code 1 opens AddAudioActivity, clearing any activities above an
                            // existing copy, with the first three characters of lstpos; for
                            // example "abcdef" is sent as "abc".
                            Intent intent = new Intent(fCtx3, AddAudioActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("duration_val",lstpos.substring(0, 3));
                            fCtx3.startActivity(intent);
                            loadfbinter3(fCtx3);
                        }
                    }
                });interstitialAd3.loadAd();
            }catch (Exception e){}
        }

    }

    public static void loadfbinter4(final Context lctx)
    {
        if (Ziontech_Const.isActive_adMob){
            // Slot 4 uses the select-audio placement; code 1 opens MusicActivity and reloads.
            interstitialAd4 = new InterstitialAd(context4, Splash_Screen.chatstyle_data.get(0).fb_interad_slctaudio);
            try {
                interstitialAd4.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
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

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if(fAd4==1){
                            Intent intent = new Intent(fCtx4, MusicActivity.class);
                            fCtx4.startActivity(intent);
                            loadfbinter4(fCtx4);
                        }
                    }
                });interstitialAd4.loadAd();
            }catch (Exception e){}
        }

    }
    public static void loadfbinter5(final Context lctx)
    {
        if (Ziontech_Const.isActive_adMob){
            // Slot 5 uses the save-button placement; code 1 opens Diwali_PreviewVideoActivity with
            // lstpos1 as an extra and reloads.
            interstitialAd5 = new InterstitialAd(context5, Splash_Screen.chatstyle_data.get(0).fb_interad_savabtn);
            try {
                interstitialAd5.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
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

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if(fAd5==1){
                            Intent intent = new Intent(fCtx5, Diwali_PreviewVideoActivity.class);
                            intent.putExtra("extra.video.entity", lstpos1);
                            fCtx5.startActivity(intent);
                            loadfbinter5(fCtx5);
                        }
                    }
                });interstitialAd5.loadAd();
            }catch (Exception e){}
        }

    }

    public static void loadfbinter6(final Context lctx)
    {
        if (Ziontech_Const.isActive_adMob){
            // Slot 6 uses the same main-button placement ID as slot 2 but keeps its own ad
            // instance and action codes.
            interstitialAd6 = new InterstitialAd(context6, Splash_Screen.chatstyle_data.get(0).fb_interad_mainbtn);
            try {
                interstitialAd6.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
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

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if(fAd6 ==1){
                            // Code 1 returns to Diwali_FirstActivity, clearing activities above it
                            // if it is already in the task, then reloads.
                            Intent intent = new Intent(fCtx6, Diwali_FirstActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            fCtx6.startActivity(intent);
                            loadfbinter6(fCtx6);
                        }
                        if(fAd6 ==2){
                            // Code 2 shares a fixed install link with the app label, read through
                            // labelRes, as subject; this branch starts no new load.
                            int appNameId = fCtx6.getApplicationInfo().labelRes;
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(Intent.EXTRA_SUBJECT, fCtx6.getString(appNameId));
                            share.putExtra(Intent.EXTRA_TEXT, "Install this cool application:  https://play.google.com/store/apps/details?id=app.videoeditor.magicvideoeditor");
                            fCtx6.startActivity(Intent.createChooser(share, "Share link:"));
                        }
                    }
                });interstitialAd6.loadAd();
            }catch (Exception e){}
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * One client serves every FatchStartApps call.
     */
    AsyncHttpClient client_start = new AsyncHttpClient();

    private StartAdListener startAdListener;
    /**
     * Success flag of the latest reply; only 1 counts as a good reply.
     */
    private int success;

    /**
     * Posts this app's package name to the ad service. On a reply with success 1 it rebuilds
     * arrAdDataStart and copies the first entry's admob IDs into Ziontech_Const. Results arrive
     * through the client's callbacks, not as a return value, and each ends in a listener call.
     */
    public void FatchStartApps() {
        RequestParams params = new RequestParams();
        params.put("packagename", getApplicationContext().getPackageName());
        client_start.post(Ziontech_Const.AD_SERVICE + "localadservice/getalladsnew.php", params, new JsonHttpResponseHandler() {
            @SuppressLint("WrongConstant")
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());

                try {
                    // The reply is parsed again from its text into a new object before any field
                    // is read.
                    JSONObject jsonObjectNew = new JSONObject(String.valueOf(response));
                    // If the key is missing, getInt throws, which lands in the catch and reports
                    // an error.
                    success = jsonObjectNew.getInt("success");
                    if (success == 1) {

                        JSONArray jsonArray = jsonObjectNew.getJSONArray("data");
                        // Each reply replaces the list, so a second fetch doesn't repeat the apps.
                        arrAdDataStart.clear();

                        // An empty data array leaves the list empty, sets no admob IDs and still
                        // reports onStartAdLoaded.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);

                            // Gives a rating in [4, 5): a nextDouble of 0.25 gives 0.25 * 1 + 4 =
                            // 4.25.
                            double random_rate = new Random().nextDouble() * (5 - 4) + 4;
                            // Every key must be present: a missing one throws JSONException, which
                            // is reported as an error, with the entries before it already in the
                            // list.
                            String app_name = object.getString("app_name");
                            String package_name = object.getString("package_name");
                            String app_icon = object.getString("app_icon");
                            String privacypolicy = object.getString("privacypolicy");
                            String moreapps = object.getString("moreapps");
                            String interstitial_id = object.getString("admob_inter");
                            String banner_id = object.getString("admob_banner");
                            String native_id = object.getString("admob_native");
                            String app_id = object.getString("admob_appid");

                            AdDataStart adDataStart = new AdDataStart();
                            adDataStart.setApp_name(app_name);
                            adDataStart.setPackage_name(package_name);
                            adDataStart.setApp_icon(app_icon);
                            adDataStart.setPrivacy_policy(privacypolicy);
                            adDataStart.setMore_app(moreapps);
                            adDataStart.setRandom_rate((float) random_rate);

                            // Only the first entry's admob IDs are kept; later entries' IDs are
                            // read and dropped, and ADMOB_FETCH_IDS becomes true.
                            if (i == 0) {
                                Ziontech_Const.ADMOB_INTER_AD = interstitial_id;
                                Ziontech_Const.ADMOB_BANNER_AD = banner_id;
                                Ziontech_Const.ADMOB_NATIVE_AD = native_id;
                                Ziontech_Const.ADMOB_APP_ID = app_id;
                                Ziontech_Const.ADMOB_FETCH_IDS = true;
                            }

                            arrAdDataStart.add(adDataStart);
                        }

                        // Runs only after every entry has been added.
                        if (startAdListener != null)
                            startAdListener.onStartAdLoaded();

                    } else if (startAdListener != null) {
                        // A success value other than 1 leaves the list and the IDs untouched.
                        startAdListener.onStartAdError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (startAdListener != null)
                        startAdListener.onStartAdError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A reply body that isn't a JSON object lands here and only logs and reports an
                // error.
                Log.e("Response : ", responseString);

                if (startAdListener != null)
                    startAdListener.onStartAdError();
            }

            @Override
            public void onRetry(int retryNo) {
                // Each automatic retry also reports an error, so for one fetch a listener can see
                // onStartAdError before a later onStartAdLoaded.
                super.onRetry(retryNo);
                if (startAdListener != null)
                    startAdListener.onStartAdError();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A JSON error reply keeps the base handling, then reports an error.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (startAdListener != null)
                    startAdListener.onStartAdError();
            }
        });

    }

    /**
     * The listener is stored before the request starts, so it receives this fetch's result; each
     * call starts another request.
     */
    public void setStartAdListener(StartAdListener listener) {
        this.startAdListener = listener;
        FatchStartApps();
    }

    /**
     * Outcome of FatchStartApps: onStartAdLoaded after a good reply, onStartAdError after a bad
     * flag, a parse failure, a network failure or a retry.
     */
    public interface StartAdListener {
        void onStartAdLoaded();

        void onStartAdError();
    }

    /**
     * One promoted app from the service, with a random rating from 4 up to but not including 5.
     * privacy_policy and more_app start as null, while the name, package and icon start as empty
     * strings.
     */
    public static class AdDataStart {

        String app_name = "";
        String package_name = "";
        String app_icon = "";
        String privacy_policy;
        String more_app;
        float random_rate;

        public AdDataStart() {
        }

        public float getRandom_rate() {
            return random_rate;
        }

        public void setRandom_rate(float random_rate) {
            this.random_rate = random_rate;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getPrivacy_policy() {
            return privacy_policy;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public String getMore_app() {
            return more_app;
        }

        public void setMore_app(String more_app) {
            this.more_app = more_app;
        }
    }
}
