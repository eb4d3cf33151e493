/*
 * Serves as the video editor's home screen, with four tiles: create video, my videos, share app
 * and more apps. Each tile may show an interstitial ad before it reaches its target. On creation
 * it reads check_ad from the first entry of Splash_Screen.chatstyle_data ("admob" or "fb"), then
 * loads a native ad and an interstitial from that network. It also starts a background thread that
 * prepares video folders and effect files, and it asks for storage and camera permissions if any
 * is missing. For admob, a tap stores a pending action code in admob and shows the loaded
 * interstitial, and onAdClosed later runs the gallery, my-videos or share action. For fb, it shows
 * MyApplication.interstitialAd2 and records a code and this activity in MyApplication; with no
 * loaded ad, or offline, a tap goes straight to its target.
 */
package app.videoeditor.magicvideoeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.videoeditor.magicvideoeditor.gallery.GalleryActivity;
import app.videoeditor.magicvideoeditor.system.Config;
import app.videoeditor.magicvideoeditor.util.FileUtil;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the create and my-work tiles share the activity's onClick,
 * while the more-apps and share tiles get their own anonymous listeners set up in onCreate.
 */
@SuppressLint({"WrongConstant"})
public class Diwali_FirstActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout BtMyVideo;
    private LinearLayout SelectImage;
    private Activity activity;
    // Pending action code for the admob interstitial, set just before show(): 1 is the gallery, 2
    // is my videos, 3 is share and 4 is more apps. onAdClosed reads it to decide what to open once
    // the ad is dismissed.
    int admob;
    private LinearLayout adView;
    private Context mContext;
    // Created only by loadinter, which onCreate calls only when ads are active and check_ad is
    // "admob"; the click handlers touch it only on that same admob path.
    private InterstitialAd mInterstitialAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    // Built and configured in iniUI as non-cancelable with no title.
    private ProgressDialog progressDialog;

    public static final String EXTAR_PHOTO_PATH_LIST = "photo_id_list";

    // Loads a fresh ad into the existing interstitial. It runs at setup and after the gallery or
    // my-videos action following a closed ad, so a later tap can show a new ad.
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        this.mInterstitialAd.loadAd(adRequest);
    }

    private void loadNativeAd() {
        // Requires Splash_Screen.chatstyle_data to hold at least one entry; its fb_nativead value
        // is the placement id passed to the native ad.
        this.nativeAd = new NativeAd(this, Splash_Screen.chatstyle_data.get(0).fb_nativead);
        this.nativeAd.setAdListener(new NativeAdListener() {
            public void onLoggingImpression(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            // Renders only when the loaded ad is the one still held in nativeAd, so a callback
            // from an ad this field no longer holds is ignored.
            public void onAdLoaded(Ad ad) {
                if (Diwali_FirstActivity.this.nativeAd != null && Diwali_FirstActivity.this.nativeAd == ad) {
                    Diwali_FirstActivity.this.inflateAd(Diwali_FirstActivity.this.nativeAd);
                }
            }

            public void onAdClicked(Ad ad) {
            }
        });
        // Loading is asynchronous; nothing is shown until onAdLoaded calls inflateAd, and onError
        // leaves the container empty.
        this.nativeAd.loadAd();
    }

    private void inflateAd(NativeAd ad) {
        // Clears any earlier view registration before the ad is bound to the newly inflated unit.
        ad.unregisterView();
        this.nativeAdContainer = findViewById(R.id.native_ad_container);
        // Inflated with attachToRoot false so the root stays a LinearLayout reference, then added
        // by hand on the next line.
        this.adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fb_ad_unit, this.nativeAdContainer, false);
        // The unit must be attached first: the findViewById calls below search the activity's
        // hierarchy, so views that live in the inflated unit are found only once it is added.
        this.nativeAdContainer.addView(this.adView);
        ((LinearLayout) findViewById(R.id.native_ad_container)).addView(new AdChoicesView(this, ad, true), 0);
        AdIconView nativeAdIcon = findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        TextView socialContext = findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = findViewById(R.id.native_ad_body);
        TextView nativeAdSponsoredLabel = findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        socialContext.setText(ad.getAdSocialContext());
        // INVISIBLE keeps the button's space, so the layout does not shift.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdSponsoredLabel.setText(ad.getSponsoredTranslation());
        // Only the title and call-to-action button react to clicks; the media and icon views are
        // passed separately to registration.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(this.adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    // Only forwards to the superclass; no request code is handled here.
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // Initializes the mobile ads SDK with the app id, then builds a loader for the app-install
    // native format from Ziontech_Const.ADMOB_NATIVE_AD. On success the ad is inflated into
    // admob_big_native, populated and placed into fl_adplaceholder; on failure nothing happens and
    // the placeholder keeps whatever it held.
    public void loadadmobnativ() {
        MobileAds.initialize(this, Ziontech_Const.ADMOB_APP_ID);
        AdLoader.Builder builder = new AdLoader.Builder(this, Ziontech_Const.ADMOB_NATIVE_AD);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                FrameLayout frameLayout = Diwali_FirstActivity.this.findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView appinstallView = (NativeAppInstallAdView) Diwali_FirstActivity.this.getLayoutInflater().inflate(R.layout.admob_big_native, null);
                Diwali_FirstActivity.this.populateAppInstallAdView(nativeAppInstallAd, appinstallView);
                // Clears earlier content so a second delivered ad replaces the first rather than
                // stacking under it.
                frameLayout.removeAllViews();
                frameLayout.addView(appinstallView);
            }
        });
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    // Binds each asset view to the ad view first, then fills the text and images. setNativeAd is
    // called last, after every asset view is registered and filled.
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView nativeAppInstallAdView) {
        nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.appinstall_headline));
        nativeAppInstallAdView.setImageView(nativeAppInstallAdView.findViewById(R.id.appinstall_image));
        nativeAppInstallAdView.setBodyView(nativeAppInstallAdView.findViewById(R.id.appinstall_body));
        nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.appinstall_call_to_action));
        nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.appinstall_app_icon));
        nativeAppInstallAdView.setPriceView(nativeAppInstallAdView.findViewById(R.id.appinstall_price));
        nativeAppInstallAdView.setStarRatingView(nativeAppInstallAdView.findViewById(R.id.appinstall_stars));
        nativeAppInstallAdView.setStoreView(nativeAppInstallAdView.findViewById(R.id.appinstall_store));
        ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        // Only the first image is shown; an empty list leaves the image view as inflated.
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) nativeAppInstallAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // Optional assets (price, store, rating) come back null when absent. Their views are
        // hidden with INVISIBLE rather than left empty.
        if (nativeAppInstallAd.getPrice() == null) {
            nativeAppInstallAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAppInstallAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) nativeAppInstallAdView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }
        if (nativeAppInstallAd.getStore() == null) {
            nativeAppInstallAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAppInstallAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAppInstallAdView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }
        // The rating arrives as a Double; floatValue converts it for RatingBar, for example 4.5
        // becomes 4.5f.
        if (nativeAppInstallAd.getStarRating() == null) {
            nativeAppInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAppInstallAdView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            nativeAppInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
    }

    @SuppressLint({"ResourceAsColor"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView( R.layout.diwali_first_activity);
        // Config.init runs before anything below, since the background file work and later screens
        // may depend on it.
        Config.init(this);
        // Only one network is set up: "admob" loads its interstitial and native ad, "fb" loads a
        // native ad here and asks MyApplication to load its shared interstitial. Any other
        // check_ad value loads no ads.
        if (Ziontech_Const.isActive_adMob) {
            if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("admob")) {
                loadinter();
                loadadmobnativ();
            } else if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb")) {
                loadNativeAd();
                MyApplication.loadfbinter2(this);
            }
        }
        // File preparation runs off the main thread and is not awaited, so the UI appears while
        // folders are created and effects are copied.
        new Thread(new Runnable() {
            public void run() {
                FileUtil.createVideoFolders();
                FileUtil.copyVideoEffect();
            }
        }).start();
        // These must be assigned before the permission check below, because checkPermission and
        // requestPermission read mContext and activity.
        this.mContext = this;
        this.activity = this;
        ColorUtils.darkenStatusBar(this, R.color.colorPrimaryDark);
        // Runs only above API 21. If any of the three permissions is missing, all three are
        // requested together.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !checkPermission()) {
            requestPermission();
        }
        LinearLayout ShareVideo = findViewById(R.id.lin_sharevideo);
        // More-apps tile: online with a network configured, it shows an interstitial if one is
        // loaded, otherwise it opens the URI from
        // TapToStartActivity.arrAdDataMain.get(0).getMore_app() in a viewer. Offline, it opens
        // that URI directly.
        findViewById(R.id.lin_moreapp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Diwali_FirstActivity.this.isAdNetworkOnline()) {
                    // The admob and fb checks are separate ifs, but check_ad equals at most one of
                    // them, so only one branch runs per tap.
                    if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("admob")) {
                        Diwali_FirstActivity.this.admob = 4;
                        // When ADMOB_FETCH_IDS is false, loadinter gave the interstitial no unit
                        // or listener, so this path never tries to show it.
                        if (Ziontech_Const.ADMOB_FETCH_IDS) {
                            if (Diwali_FirstActivity.this.mInterstitialAd.isLoaded()) {
                                Diwali_FirstActivity.this.mInterstitialAd.show();
                            } else {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(TapToStartActivity.arrAdDataMain.get(0).getMore_app()));
                                    // NEW_TASK is required because the intent is started from the
                                    // application context, not an activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Diwali_FirstActivity.this.getApplicationContext().startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(Diwali_FirstActivity.this.getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            try {
                                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                intent2.setData(Uri.parse(TapToStartActivity.arrAdDataMain.get(0).getMore_app()));
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Diwali_FirstActivity.this.getApplicationContext().startActivity(intent2);
                            } catch (Exception e2) {
                                Toast.makeText(Diwali_FirstActivity.this.getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb")) {
                        // The shared interstitial may be null or still loading; in either case the
                        // tap falls through to opening the URI directly.
                        if (MyApplication.interstitialAd2 == null || !MyApplication.interstitialAd2.isAdLoaded()) {
                            try {
                                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                                intent3.setData(Uri.parse(TapToStartActivity.arrAdDataMain.get(0).getMore_app()));
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Diwali_FirstActivity.this.getApplicationContext().startActivity(intent3);
                            } catch (Exception e3) {
                                Toast.makeText(Diwali_FirstActivity.this.getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            MyApplication.interstitialAd2.show();
                            // Code 5 plus this activity are stored in MyApplication's static
                            // fields; the create, my-videos and share paths use 2, 3 and 4 in the
                            // same way.
                            MyApplication.fAd2 = 5;
                            MyApplication.fCtx2 = Diwali_FirstActivity.this;
                        }
                    }
                } else {
                    // Reached when offline or when check_ad is neither "admob" nor "fb".
                    try {
                        Intent intent4 = new Intent(Intent.ACTION_VIEW);
                        intent4.setData(Uri.parse(TapToStartActivity.arrAdDataMain.get(0).getMore_app()));
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Diwali_FirstActivity.this.getApplicationContext().startActivity(intent4);
                    } catch (Exception e4) {
                        Toast.makeText(Diwali_FirstActivity.this.getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Share tile: sends a plain-text store link built from the package name, with the app name
        // as subject, through a chooser. It follows the same ad gating as the other tiles, using
        // admob code 3 or fAd2 code 4.
        ShareVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Diwali_FirstActivity.this.isAdNetworkOnline()) {
                    if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("admob")) {
                        Diwali_FirstActivity.this.admob = 3;
                        if (Ziontech_Const.ADMOB_FETCH_IDS) {
                            if (Diwali_FirstActivity.this.mInterstitialAd.isLoaded()) {
                                Diwali_FirstActivity.this.mInterstitialAd.show();
                            } else {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                // Marks the launched share activity so it is cleared from the task
                                // if the task is reset from the launcher.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                intent.putExtra(Intent.EXTRA_SUBJECT, Diwali_FirstActivity.this.getString(R.string.app_name));
                                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + Diwali_FirstActivity.this.getPackageName());
                                Diwali_FirstActivity.this.startActivity(Intent.createChooser(intent, "Share link!"));
                            }
                        } else {
                            Intent intent2 = new Intent(Intent.ACTION_SEND);
                            intent2.setType("text/plain");
                            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            intent2.putExtra(Intent.EXTRA_SUBJECT, Diwali_FirstActivity.this.getString(R.string.app_name));
                            intent2.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + Diwali_FirstActivity.this.getPackageName());
                            Diwali_FirstActivity.this.startActivity(Intent.createChooser(intent2, "Share link!"));
                        }
                    }
                    if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb")) {
                        if (MyApplication.interstitialAd2 == null || !MyApplication.interstitialAd2.isAdLoaded()) {
                            Intent intent3 = new Intent(Intent.ACTION_SEND);
                            intent3.setType("text/plain");
                            intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            intent3.putExtra(Intent.EXTRA_SUBJECT, Diwali_FirstActivity.this.getString(R.string.app_name));
                            intent3.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + Diwali_FirstActivity.this.getPackageName());
                            Diwali_FirstActivity.this.startActivity(Intent.createChooser(intent3, "Share link!"));
                            // Returning here skips the show-and-record steps below, which run only
                            // when the shared ad is loaded.
                            return;
                        }
                        MyApplication.interstitialAd2.show();
                        MyApplication.fAd2 = 4;
                        MyApplication.fCtx2 = Diwali_FirstActivity.this;
                    }
                } else {
                    Intent intent4 = new Intent(Intent.ACTION_SEND);
                    intent4.setType("text/plain");
                    intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    intent4.putExtra(Intent.EXTRA_SUBJECT, Diwali_FirstActivity.this.getString(R.string.app_name));
                    intent4.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + Diwali_FirstActivity.this.getPackageName());
                    Diwali_FirstActivity.this.startActivity(Intent.createChooser(intent4, "Share link!"));
                }
            }
        });
        iniUI();
    }

    // The create and my-work tiles both route to this activity's onClick, which tells them apart
    // by view id.
    private void iniUI() {
        SelectImage = findViewById(R.id.lin_createvid);
        BtMyVideo = findViewById(R.id.lin_mywork);
        SelectImage.setOnClickListener(this);
        BtMyVideo.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(null);
    }

    // Counts the device as online only when an active network exists and reports both available
    // and connected. Any exception while querying it is logged and treated as offline.
    public boolean isConnected() {
        try {
            NetworkInfo activeNetwork = ((ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }

    // The ad routes are taken online with "admob" or "fb" only; the no-ads entry goes straight to the targets.
    private boolean isAdNetworkOnline() {
        // Reads check_ad each call, so it depends on chatstyle_data still holding its first entry.
        String checkAd = Splash_Screen.chatstyle_data.get(0).check_ad;
        return isConnected() && (checkAd.equals("admob") || checkAd.equals("fb"));
    }

    // Always creates the interstitial object; the unit id, the close listener and the first load
    // are set only when ADMOB_FETCH_IDS is true. Any exception during setup is swallowed, which
    // leaves the interstitial without an ad.
    public void loadinter() {
        this.mInterstitialAd = new InterstitialAd(this);
        if (Ziontech_Const.isActive_adMob) {
            try {
                if (Ziontech_Const.ADMOB_FETCH_IDS) {
                    this.mInterstitialAd.setAdUnitId(Ziontech_Const.ADMOB_INTER_AD);
                    this.mInterstitialAd.setAdListener(new AdListener() {

                        // Continues the action that was pending when the interstitial was shown
                        public void onAdClosed() {
                            // Example: tapping create sets admob to 1 and shows the ad; closing it
                            // lands here, opens GalleryActivity and then requests a new
                            // interstitial for the next tap.
                            if (Diwali_FirstActivity.this.admob == 1) {
                                Diwali_FirstActivity.this.startActivity(new Intent(Diwali_FirstActivity.this.getApplicationContext(), GalleryActivity.class));
                                Diwali_FirstActivity.this.requestNewInterstitial();
                            }
                            if (Diwali_FirstActivity.this.admob == 2) {
                                Diwali_FirstActivity.this.startActivity(new Intent(Diwali_FirstActivity.this.getApplicationContext(), Diwali_MyVideoActivity.class));
                                Diwali_FirstActivity.this.requestNewInterstitial();
                            }
                            // The share chooser opens again on close, but no new interstitial is
                            // requested on this path.
                            if (Diwali_FirstActivity.this.admob == 3) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                intent.putExtra(Intent.EXTRA_SUBJECT, Diwali_FirstActivity.this.getString(R.string.app_name));
                                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + Diwali_FirstActivity.this.getPackageName());
                                Diwali_FirstActivity.this.startActivity(Intent.createChooser(intent, "Share link!"));
                            }
                        }

                        public void onAdLoaded() {
                        }
                    });
                    requestNewInterstitial();
                }
            } catch (Exception unused) {
            }
        }
    }

    // Handles only the create and my-work tiles; clicks from any other view id match neither
    // branch and do nothing.
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.lin_createvid) {
            if (id == R.id.lin_mywork) {
                if (isAdNetworkOnline()) {
                    if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("admob")) {
                        // Set before show() so onAdClosed opens my videos once the ad is
                        // dismissed.
                        this.admob = 2;
                        if (Ziontech_Const.ADMOB_FETCH_IDS) {
                            if (this.mInterstitialAd.isLoaded()) {
                                this.mInterstitialAd.show();
                            } else {
                                startActivity(new Intent(this, Diwali_MyVideoActivity.class));
                            }
                        } else {
                            startActivity(new Intent(this, Diwali_MyVideoActivity.class));
                        }
                    }
                    if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb")) {
                        // A null or still-loading shared fb interstitial sends the user straight
                        // to my videos.
                        if (MyApplication.interstitialAd2 == null || !MyApplication.interstitialAd2.isAdLoaded()) {
                            startActivity(new Intent(this, Diwali_MyVideoActivity.class));
                            return;
                        }
                        MyApplication.interstitialAd2.show();
                        MyApplication.fAd2 = 3;
                        MyApplication.fCtx2 = this;
                        return;
                    }
                    return;
                }
                // Offline, or with no ad network configured, clicks open my videos directly.
                startActivity(new Intent(this, Diwali_MyVideoActivity.class));
            }
        } else if (isAdNetworkOnline()) {
            if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("admob")) {
                // Set before show() so onAdClosed opens the gallery once the ad is dismissed.
                this.admob = 1;
                if (Ziontech_Const.ADMOB_FETCH_IDS) {
                    if (this.mInterstitialAd.isLoaded()) {
                        this.mInterstitialAd.show();
                    } else {
                        startActivity(new Intent(this, GalleryActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, GalleryActivity.class));
                }
            }
            if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb")) {
                if (MyApplication.interstitialAd2 == null || !MyApplication.interstitialAd2.isAdLoaded()) {
                    startActivity(new Intent(this, GalleryActivity.class));
                    return;
                }
                MyApplication.interstitialAd2.show();
                // Code 2 and this activity are handed to MyApplication while the shared fb
                // interstitial is on screen.
                MyApplication.fAd2 = 2;
                MyApplication.fCtx2 = this;
            }
        } else {
            // Offline, or with no ad network configured, clicks open the gallery directly.
            startActivity(new Intent(this, GalleryActivity.class));
        }
    }

    // Each of these lifecycle overrides only delegates to its superclass.
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    // Returns true only if write storage, read storage and camera are all granted, and false as
    // soon as any one is not.
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Request code 1 tags this request; there is no handler for the permission result in this
        // class.
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
    }
}
