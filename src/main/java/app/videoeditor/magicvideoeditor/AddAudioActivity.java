/*
 * Collects the music for a new video and turns the saved frames into that video. onCreate reads
 * the seconds per frame from the "duration_val" extra and fills a row with frame thumbnails.
 * MusicActivity returns its pick through onNewIntent, which stores the path and updates the label.
 * Save runs VideoMaker on a worker thread through doBackGround, then on the UI thread either shows
 * interstitialAd5 with the made entity parked in MyApplication, or opens the preview directly.
 */
package app.videoeditor.magicvideoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.videoeditor.magicvideoeditor.asyncloader.IDoBackGround;
import app.videoeditor.magicvideoeditor.entity.VideoEntity;
import app.videoeditor.magicvideoeditor.music.MusicActivity;
import app.videoeditor.magicvideoeditor.system.VideoMaker;
import app.videoeditor.magicvideoeditor.util.FileUtil;
import app.videoeditor.magicvideoeditor.util.Logger;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows the saved frames and the chosen music; save makes the video (each frame "duration_val"
 * seconds) and opens its preview. MusicActivity hands the chosen file back through onNewIntent.
 */
public class AddAudioActivity extends BaseActivity {
    /**
     * Extra key MusicActivity uses to return the chosen audio path; onNewIntent acts only on
     * intents that carry it.
     */
    public static final String EXTRA_MUSIC = "extra.music.path";
    private float duration;
    /**
     * Null until music is picked; showMusic then shows "No music" and makeVideo makes a silent
     * video.
     */
    private String musicPath;
    /**
     * Written on the worker thread in saveVideo and read in onComplelted; an exception from
     * makeVideo leaves the assignment undone.
     */
    private VideoEntity entity;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_audio);
        // parseFloat throws on a missing or non-numeric extra, so the caller must send the seconds
        // as a string such as "0.5".
        duration = Float.parseFloat(getIntent().getStringExtra("duration_val"));
        if (isFb()) {
            MyApplication.loadfbinter5(this);
        }
        iniUI();
    }

    /**
     * The ad choice comes from the first entry of Splash_Screen.chatstyle_data, and only the exact
     * value "fb" counts.
     */
    private boolean isFb() {
        return Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb");
    }

    @Override
    public void iniUI() {
        LinearLayout frames = findViewById(R.id.ll_frames);
        // 96 dp converted to pixels: at density 2.0 each thumbnail is a 192 px square.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        // Glide loads each image asynchronously, so the row of views exists before the pictures
        // arrive.
        for (File file : FileUtil.getFrames()) {
            ImageView imageView = new ImageView(this);
            frames.addView(imageView, new LinearLayout.LayoutParams(size, size));
            Glide.with(this).load(file).into(imageView);
        }
        showMusic();
        findViewById(R.id.btn_music).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    private void showMusic() {
        ((TextView) findViewById(R.id.tv_music_name)).setText(musicPath == null ? "No music" : new File(musicPath).getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents with the music extra change state; any other re-delivery keeps the current
        // choice.
        if (intent.hasExtra(EXTRA_MUSIC)) {
            musicPath = intent.getStringExtra(EXTRA_MUSIC);
            showMusic();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_music) {
            // When the ad is shown, MusicActivity is not started here. Instead the flag and this
            // activity are stored in MyApplication's static fields.
            if (isFb() && MyApplication.interstitialAd4 != null && MyApplication.interstitialAd4.isAdLoaded()) {
                MyApplication.interstitialAd4.show();
                MyApplication.fAd4 = 1;
                MyApplication.fCtx4 = this;
            } else {
                startActivity(new Intent(this, MusicActivity.class));
            }
        } else if (view.getId() == R.id.btn_save) {
            saveVideo();
        }
    }

    private void saveVideo() {
        // The dialog cannot be cancelled and stays up until onComplelted dismisses it.
        showLoading();
        doBackGround(new IDoBackGround() {
            public void onDoBackGround(boolean isSuccess) {
                try {
                    // Any exception is logged and swallowed, so the UI side only sees failure
                    // through entity.
                    entity = VideoMaker.getInstance().makeVideo(duration, musicPath);
                } catch (Exception e) {
                    Logger.e("AddAudioActivity", "makeVideo: " + e);
                }
            }

            public void onComplelted() {
                dismissLoading();
                if (entity == null) {
                    Toast.makeText(AddAudioActivity.this, "The video could not be made", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hands the new file to the system media scanner so it shows up in the media
                // store.
                updateMedia(entity.getPath());
                // Unlike the music button, this check does not require "fb". With the ad, the
                // entity goes to MyApplication.lstpos1 instead of into an intent.
                if (MyApplication.interstitialAd5 != null && MyApplication.interstitialAd5.isAdLoaded()) {
                    MyApplication.interstitialAd5.show();
                    MyApplication.fAd5 = 1;
                    MyApplication.lstpos1 = entity;
                    MyApplication.fCtx5 = AddAudioActivity.this;
                } else {
                    Intent intent = new Intent(AddAudioActivity.this, Diwali_PreviewVideoActivity.class);
                    // VideoEntity is Serializable, so it travels as an extra under the key the
                    // preview reads.
                    intent.putExtra("extra.video.entity", entity);
                    startActivity(intent);
                }
            }
        });
    }
}
