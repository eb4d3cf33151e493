/*
 * Runs the video-making flow end to end: pick a per-photo duration, add music or none, save, then
 * decode the written file with JavaCV's FFmpegFrameGrabber to check audio channels, length, frame
 * count and pixel colours. setUp puts one ad entry into the static Splash_Screen.chatstyle_data,
 * creates the app's video folders and effect, and writes three solid 160x120 JPEGs (red, green,
 * blue as 0 to 2) into the image input folder, which AddAudioActivity shows as its frames. save
 * clicks the save button and then idles the looper and sleeps between checks until the next screen
 * is started.
 */
package app.videoeditor.magicvideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.videoeditor.magicvideoeditor.entity.VideoEntity;
import app.videoeditor.magicvideoeditor.util.FileUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Size of the input photos; the colour checks compute pixel positions from it.
     */
    private static final int W = 160, H = 120;

    @Before
    public void setUp() throws Exception {
        Splash_Screen.chatstyle_data.clear();
        // Tests below change check_ad on this entry to steer the duration screen, so it must exist
        // at index 0.
        Snaptube_Model m = new Snaptube_Model();
        m.check_ad = "admob";
        Splash_Screen.chatstyle_data.add(m);
        FileUtil.createVideoFolders();
        // Copies the effect that puts the white square checked in the first frame.
        FileUtil.copyVideoEffect();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colours.length; i++) {
            Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            // Names 0.jpg, 1.jpg and 2.jpg give the frame order red, green, blue.
            try (FileOutputStream out = new FileOutputStream(new File(FileUtil.getImageInput(), i + ".jpg"))) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        Method m = Glide.class.getDeclaredMethod("tearDown");
        m.setAccessible(true);
        m.invoke(null);
    }

    /** 10 s of a 440 Hz tone, 16-bit mono WAV. */
    private static File tone() throws Exception {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "tone.wav");
        f.getParentFile().mkdirs();
        // 22050 samples per second for 10 s gives n = 220500 samples, or 441000 bytes of 16-bit
        // data.
        int rate = 22050, n = rate * 10;
        // A 44-byte header plus the data; WAV fields are little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Fields in order: RIFF size 36 + data, fmt length 16, PCM format 1, 1 channel, the rate,
        // byte rate rate × 2 = 44100, block align 2, 16 bits, then the data size.
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(n * 2);
        // Amplitude 8000 keeps the sine well inside the 16-bit range of ±32767.
        for (int i = 0; i < n; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    private static Intent save(Activity a) throws Exception {
        a.findViewById(R.id.btn_save).performClick();
        // Up to 600 checks 100 ms apart, about 60 s, for the save to start the next screen.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        throw new AssertionError("no preview opened");
    }

    @Test
    public void durationTapMakesVideoWithMusicCutToItsLength() throws Exception {
        Diwali_Video_duration_activity d = Robolectric.buildActivity(Diwali_Video_duration_activity.class).setup().get();
        ListView list = d.findViewById(R.id.listView);
        // Position 6 of the duration list is the 2.5 s choice, as the extra checked below shows.
        list.getAdapter().getView(6, null, list).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(AddAudioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2.5", intent.getStringExtra("duration_val"));

        ActivityController<AddAudioActivity> c = Robolectric.buildActivity(AddAudioActivity.class, intent).setup();
        // One frame view per input photo: the three written in setUp.
        assertEquals(3, ((LinearLayout) c.get().findViewById(R.id.ll_frames)).getChildCount());
        // newIntent hands the music path to the activity that is already running.
        c.newIntent(new Intent().putExtra(AddAudioActivity.EXTRA_MUSIC, tone().getPath()));
        Intent preview = save(c.get());
        assertEquals(Diwali_PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        VideoEntity entity = (VideoEntity) preview.getSerializableExtra("extra.video.entity");
        // The saved video lives in the app's video folder under the entity's name.
        assertEquals(new File(FileUtil.getMyVideo(), entity.getName()).getPath(), entity.getPath());

        FFmpegFrameGrabber g = new FFmpegFrameGrabber(entity.getPath());
        g.start();
        assertEquals(1, g.getAudioChannels());
        // 3 frames x 2.5 s: the 10 s tone is cut to 7.5 s
        assertEquals(7500000, g.getLengthInTime(), 100000);
        Frame first = g.grabImage();
        // Pixel (10, 10) of the first frame comes from 0.jpg, so red; the effect square is sampled
        // at (140, 105), 56/64 of 160 and of 120.
        assertColour(first, 10, 10, 255, 0, 0);
        // the effect's white square, bottom right of every frame
        assertColour(first, W * 56 / 64, H * 56 / 64, 255, 255, 255);
        int frames = 1;
        while (g.grabImage() != null) frames++;
        // 75 frames over 7.5 s means 10 frames per second.
        assertEquals(75, frames);
        g.stop();
    }

    @Test
    public void noAdsEntryDurationTapOpensAddAudio() {
        // An empty check_ad must still let a duration tap open AddAudioActivity at once.
        Splash_Screen.chatstyle_data.get(0).check_ad = "";
        Diwali_Video_duration_activity d = Robolectric.buildActivity(Diwali_Video_duration_activity.class).setup().get();
        ListView list = d.findViewById(R.id.listView);
        // Position 3 is the 1.0 s choice.
        list.getAdapter().getView(3, null, list).performClick();
        assertEquals("1.0", shadowOf(d).getNextStartedActivity().getStringExtra("duration_val"));
    }

    @Test
    public void withoutMusicTheVideoIsSilent() throws Exception {
        // 0.2 s per photo and no music extra.
        Intent preview = save(Robolectric.buildActivity(AddAudioActivity.class,
                new Intent().putExtra("duration_val", "0.2")).setup().get());
        VideoEntity entity = (VideoEntity) preview.getSerializableExtra("extra.video.entity");
        FFmpegFrameGrabber g = new FFmpegFrameGrabber(entity.getPath());
        g.start();
        assertEquals(0, g.getAudioChannels());
        g.grabImage();
        g.grabImage();
        // At 10 frames per second each photo gets 2 frames, so the third frame is the first of
        // 1.jpg, green.
        assertColour(g.grabImage(), 10, 10, 0, 255, 0);
        int frames = 3;
        while (g.grabImage() != null) frames++;
        // 3 photos × 2 frames = 6.
        assertEquals(6, frames);
        g.stop();
    }

    private static void assertColour(Frame f, int x, int y, int r, int gr, int b) {
        ByteBuffer p = (ByteBuffer) f.image[0];
        // Offset of pixel (x, y) in rows of 3 bytes per pixel; the bytes are read back as blue,
        // green, red.
        int i = y * f.imageStride + x * 3;
        int[] got = {p.get(i + 2) & 255, p.get(i + 1) & 255, p.get(i) & 255};
        // Each channel may miss by under 40, allowing for JPEG and video compression loss.
        assertTrue(java.util.Arrays.toString(got),
                Math.abs(got[0] - r) < 40 && Math.abs(got[1] - gr) < 40 && Math.abs(got[2] - b) < 40);
    }
}
