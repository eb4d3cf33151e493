/*
 * Robolectric tests of the music picker flow and the video preview screen. The first test walks
 * the whole path. The add-audio screen opens the music list directly, and again after a dismissed
 * "fb" interstitial. The list then plays a song whose length is faked through ShadowMediaPlayer,
 * and the chosen song comes back through a new intent. Finally the player is paused and then
 * released. setUp seeds a single "admob" config entry and creates the app folders, which also
 * empties the frames folder.
 */
package app.videoeditor.magicvideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import app.videoeditor.magicvideoeditor.entity.VideoEntity;
import app.videoeditor.magicvideoeditor.music.MusicActivity;
import app.videoeditor.magicvideoeditor.util.FileUtil;

import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPreviewTest {
    private Snaptube_Model config;

    @Before
    public void setUp() {
        Splash_Screen.chatstyle_data.clear();
        config = new Snaptube_Model();
        config.check_ad = "admob";
        Splash_Screen.chatstyle_data.add(config);
        FileUtil.createVideoFolders();
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms each round, because the
     * label is updated by work that may run later. The final assert reports the last text seen.
     */
    private static void waitFor(TextView v, String text) throws Exception {
        for (int i = 0; i < 100 && !v.getText().toString().equals(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(text, v.getText().toString());
    }

    @Test
    public void pickedMusicPlaysAndIsHandedBack() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File song = new File(dir, "song.mp3");
        song.createNewFile();
        // The extra non-audio file checks filtering: the list must later hold exactly one item.
        new File(dir, "notes.txt").createNewFile();
        // The media info is registered under the song's path parsed as a Uri, which must match the
        // source the player opens. Its 12000 ms duration is what shows as 0:12.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(song.getPath())), new ShadowMediaPlayer.MediaInfo(12000, 0));

        ActivityController<AddAudioActivity> add = Robolectric.buildActivity(AddAudioActivity.class,
                new Intent().putExtra("duration_val", "1.0")).setup();
        TextView name = add.get().findViewById(R.id.tv_music_name);
        assertEquals("No music", name.getText().toString());
        add.get().findViewById(R.id.btn_music).performClick();
        Intent direct = shadowOf(add.get()).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), direct.getComponent().getClassName());

        // route 4: the "fb" interstitial closing opens the music list the same plain way
        config.check_ad = "fb";
        MyApplication.loadfbinter4(add.get());
        MyApplication.fAd4 = 1;
        MyApplication.fCtx4 = add.get();
        // getDeclaredField searches only the interstitial's own class. The private listener is
        // called directly to simulate the ad closing without loading one.
        Field f = MyApplication.interstitialAd4.getClass().getDeclaredField("listener");
        f.setAccessible(true);
        ((InterstitialAdListener) f.get(MyApplication.interstitialAd4)).onInterstitialDismissed(null);
        Intent viaAd = shadowOf(add.get()).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), viaAd.getComponent().getClassName());

        ActivityController<MusicActivity> music = Robolectric.buildActivity(MusicActivity.class, viaAd).setup();
        ListView list = music.get().findViewById(R.id.lv_music);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the song starts playback and shows its length.
        shadowOf(list).performItemClick(0);
        TextView duration = music.get().findViewById(R.id.tv_music_duration);
        waitFor(duration, "0:12");
        // Advancing the looper 13 seconds, past the 12-second track, lets the fake player
        // complete, so the label gains "stopped". The next tap restarts it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(13));
        waitFor(duration, "0:12 stopped");
        shadowOf(list).performItemClick(0);
        waitFor(duration, "0:12");

        music.get().findViewById(R.id.btn_use_music).performClick();
        assertTrue(music.get().isFinishing());
        Intent back = shadowOf(music.get()).getNextStartedActivity();
        // CLEAR_TOP with SINGLE_TOP lets an existing add-audio screen receive the result through
        // onNewIntent instead of a new one starting.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        // leaving pauses, then releases the player
        music.pause();
        // The player lives on the application object, so it can still be inspected after the
        // activity pauses.
        MyApplication app = (MyApplication) music.get().getApplication();
        MediaPlayer player = app.mAudioPlayer;
        assertFalse(player.isPlaying());
        music.destroy();
        // Release may finish after destroy returns, so the state is polled up to 100 times at 20
        // ms before END is required.
        for (int i = 0; i < 100 && shadowOf(player).getState() != ShadowMediaPlayer.State.END; i++) {
            Thread.sleep(20);
        }
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Delivering the returned intent to the add-audio controller is what makes the chosen
        // song's name appear.
        add.newIntent(back);
        assertEquals("song.mp3", name.getText().toString());
    }

    @Test
    public void previewPlaysEntityAndGoesHomeOrShares() {
        // The path does not have to exist: only the VideoView's recorded path and the name label
        // are checked.
        VideoEntity entity = new VideoEntity("/sdcard/VideoEditor/MyVideo/video_1.mp4", "video_1.mp4");
        Diwali_PreviewVideoActivity p = Robolectric.buildActivity(Diwali_PreviewVideoActivity.class,
                new Intent().putExtra("extra.video.entity", entity)).setup().get();
        assertEquals(entity.getPath(), shadowOf((VideoView) p.findViewById(R.id.video_view)).getVideoPath());
        assertEquals("video_1.mp4", ((TextView) p.findViewById(R.id.tv_video_name)).getText().toString());

        p.findViewById(R.id.btn_home).performClick();
        Intent home = shadowOf(p).getNextStartedActivity();
        assertEquals(Diwali_FirstActivity.class.getName(), home.getComponent().getClassName());
        // Only the CLEAR_TOP bit is required, and other flags may also be set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        p.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals("Share link:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Install this cool application:  https://play.google.com/store/apps/details?id=app.videoeditor.magicvideoeditor",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
