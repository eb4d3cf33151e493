/*
 * Lists video durations as animated rows and, on a tap, opens AddAudioActivity with the first
 * three characters of the chosen entry as "duration_val". The first entry of
 * Splash_Screen.chatstyle_data picks the ad shown before that screen. With "admob" this adapter
 * loads its own interstitial, whose close listener opens the screen. With "fb" it shows the
 * Facebook one held in MyApplication and stores the chosen entry there. Both getView and the click
 * handler read chatstyle_data.get(0), so that list must be filled first.
 */
package app.videoeditor.magicvideoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("WrongConstant")
public class duration_adapter extends BaseAdapter {

    Context context;
    String[] result;
    int admob;
    /**
     * Replaced by each loadinter call; the click listener reads whichever instance is current.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * This adapter's own inflater, from the activity that created it.
     */
    private LayoutInflater inflater = null;

    /**
     * Position of the last bound row; -1 makes the first row slide up from the bottom.
     */
    private int lastPosition = -1;

    /**
     * getCount is the length of duration_list, and each entry needs at least three characters,
     * since a click passes substring(0, 3).
     */
    public duration_adapter(Diwali_Video_duration_activity diwali_video_duration_activity, String[] duration_list) {

        result = duration_list;
        context = diwali_video_duration_activity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Loads into mInterstitialAd, so loadinter must have created that instance first.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * Replaces mInterstitialAd on every call; the new instance gets an ad unit, a listener and a
     * load only when isActive_adMob and ADMOB_FETCH_IDS are both true, otherwise isLoaded stays
     * false.
     */
    public void loadinter() {

        mInterstitialAd = new InterstitialAd(context);
        if (Ziontech_Const.isActive_adMob) {
            try {

                if (Ziontech_Const.ADMOB_FETCH_IDS) {
                    // Set the ad unit ID for the interstitial ad
                    mInterstitialAd.setAdUnitId(Ziontech_Const.ADMOB_INTER_AD);
                    // Set an AdListener for the interstitial ad
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(context, AddAudioActivity.class);
                            // set the new task and clear flags
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // lstpos holds the full entry, set just before show(), so this passes
                            // the same three characters a direct click would.
                            intent.putExtra("duration_val", MyApplication.lstpos.substring(0, 3));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            // Starts the next load so a later tap can show an ad again.
                            requestNewInterstitial();
                        }
                    });

                    // Load ads into Interstitial Ads
                    requestNewInterstitial();


                }


            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Keeps the row's TextView in the view's tag, so recycled rows skip findViewById.
     */
    public class Holder {
        TextView tv;
    }

    @Override
    public int getCount() {
        return result.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        // Runs on each row bind, so while online with an "admob" configuration every bind builds a
        // new interstitial and starts a new load; get(0) throws if chatstyle_data is empty.
        if (isConnected()) {
            if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("admob")) {
                loadinter();
            }
        }

        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.duration_list, null);
            holder.tv = convertView.findViewById(R.id.txt_duration);
            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }

        // Binding 4 after 3 uses up_from_bottom; binding 2 after 4 uses down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;

        holder.tv.setText(result[position]);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every configuration but "fb" takes this branch; only "admob" creates an interstitial
                // (loadinter), so the no-ads entry opens AddAudioActivity directly.
                if (!Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb")) {

                    // With ADMOB_FETCH_IDS false, loadinter set no ad unit, so the screen opens at
                    // once.
                    if (Ziontech_Const.ADMOB_FETCH_IDS) {
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            // the ad's close listener reads the chosen duration from here
                            MyApplication.lstpos = result[position];
                            mInterstitialAd.show();
                        } else {
                            Intent intent = new Intent(context, AddAudioActivity.class);
                            // set the new task and clear flags
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // An entry such as "120 sec" passes "120".
                            intent.putExtra("duration_val", result[position].substring(0, 3));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(context, AddAudioActivity.class);
                        // set the new task and clear flags
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("duration_val", result[position].substring(0, 3));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                } else if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb")) {


                    // Shows the shared Facebook ad and stores the flag, the entry and the context
                    // in MyApplication; this branch opens no screen itself.
                    if (MyApplication.interstitialAd3 != null && MyApplication.interstitialAd3.isAdLoaded()) {
                        MyApplication.interstitialAd3.show();
                        MyApplication.fAd3 = 1;
                        MyApplication.lstpos = result[position];
                        MyApplication.fCtx3 = context;

                    } else {
                        Intent intent = new Intent(context, AddAudioActivity.class);
                        // set the new task and clear flags
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("duration_val", result[position].substring(0, 3));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }


                }

            }
        });

        return convertView;
    }
}
