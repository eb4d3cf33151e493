/*
 * Plays the video given in the "extra.video.entity" extra and offers home and share buttons. Each
 * button maps to a route: 1 for home, 2 for share. When interstitialAd6 is loaded, the ad is shown
 * and the route and this activity are left in MyApplication's static fields. Otherwise the route
 * is carried out here.
 */
package app.videoeditor.magicvideoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.videoeditor.magicvideoeditor.entity.VideoEntity;

/**
 * Plays a made video. Home and share go through the "fb" interstitial of MyApplication.loadfbinter6
 * when one is loaded, else straight to their targets.
 */
public class Diwali_PreviewVideoActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_preview_video);
        // The ad is loaded only for "fb", but onClick checks interstitialAd6 regardless of this
        // setting.
        if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb")) {
            MyApplication.loadfbinter6(this);
        }
        // Both senders, AddAudioActivity and Diwali_MyVideoActivity, put a VideoEntity under this
        // key.
        VideoEntity entity = (VideoEntity) getIntent().getSerializableExtra("extra.video.entity");
        ((TextView) findViewById(R.id.tv_video_name)).setText(entity.getName());
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(entity.getPath());
        // Playback starts as soon as the path is set; no media controller is attached.
        videoView.start();
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than btn_home counts as share; only these two buttons use this listener.
        int route = v.getId() == R.id.btn_home ? 1 : 2;
        if (MyApplication.interstitialAd6 != null && MyApplication.interstitialAd6.isAdLoaded()) {
            MyApplication.interstitialAd6.show();
            MyApplication.fAd6 = route;
            MyApplication.fCtx6 = this;
        } else if (route == 1) {
            Intent intent = new Intent(this, Diwali_FirstActivity.class);
            // CLEAR_TOP returns to an existing Diwali_FirstActivity in the task and closes the
            // screens above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(getApplicationInfo().labelRes));
            // Shares the store link as plain text, not the made video file.
            share.putExtra(Intent.EXTRA_TEXT, "Install this cool application:  https://play.google.com/store/apps/details?id=app.videoeditor.magicvideoeditor");
            startActivity(Intent.createChooser(share, "Share link:"));
        }
    }
}
