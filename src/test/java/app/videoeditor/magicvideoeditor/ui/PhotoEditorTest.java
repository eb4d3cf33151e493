/*
 * Exercises the photo editor on two striped 400x300 photos: tool tabs switch a ViewFlipper panel,
 * each panel's choices change the drawn preview, stickers and text are added, moved and deleted by
 * touch, and Save writes each photo as a frame JPEG until the last one opens the duration screen.
 * The qualifiers fix the screen size, so Config.SCREENWIDTH and the touch positions derived from
 * it are predictable. Changes that may land after a tap are checked with poll, which idles the
 * main looper and sleeps until a condition holds. render draws the editor's whole area into a
 * bitmap, the form in which previews are compared.
 */
package app.videoeditor.magicvideoeditor.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import app.videoeditor.magicvideoeditor.Diwali_Video_duration_activity;
import app.videoeditor.magicvideoeditor.R;
import app.videoeditor.magicvideoeditor.Snaptube_Model;
import app.videoeditor.magicvideoeditor.Splash_Screen;
import app.videoeditor.magicvideoeditor.system.Config;
import app.videoeditor.magicvideoeditor.util.FileUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
public class PhotoEditorTest {
    /**
     * The activity under test; one test replaces it with an editor built on a missing photo.
     */
    private PhotoEditorActivity a;

    @Before
    public void setUp() throws Exception {
        Splash_Screen.chatstyle_data.clear();
        Snaptube_Model m = new Snaptube_Model();
        m.check_ad = "admob";
        Splash_Screen.chatstyle_data.add(m);
        FileUtil.createVideoFolders();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        ArrayList<String> photos = new ArrayList<>();
        // White 20 px stripes alternate with colour stripes that are red above y = 150 and blue
        // below, so a vertical flip swaps red and blue in a coloured column.
        for (int i = 0; i < 2; i++) {
            // 400x300: stripes across, red top half, blue bottom half
            Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 300; y++)
                for (int x = 0; x < 400; x++)
                    b.setPixel(x, y, (x / 20) % 2 == 0 ? Color.WHITE : (y < 150 ? Color.RED : Color.BLUE));
            File f = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            photos.add(f.getPath());
        }
        // The editor takes its photo paths from the "photo_id_list" extra.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("photo_id_list", photos);
        org.robolectric.android.controller.ActivityController<PhotoEditorActivity> c =
                Robolectric.buildActivity(PhotoEditorActivity.class, intent);
        // Config.init gets the activity before setup runs onCreate, so what it sets, such as
        // SCREENWIDTH, is ready by then.
        Config.init(c.get());
        // visible() attaches and lays out the window so render gets a nonzero size.
        a = c.setup().visible().get();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        Method m = Glide.class.getDeclaredMethod("tearDown");
        m.setAccessible(true);
        m.invoke(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void poll(Callable<Boolean> done) throws Exception {
        // Up to 300 tries 20 ms apart, about 6 s; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 300 && !done.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private static Bitmap bmp(ImageView iv) {
        // Works only while the ImageView holds a BitmapDrawable; any other drawable fails the
        // cast.
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    private Bitmap render() {
        View all = v(R.id.rlMainALl);
        Bitmap b = Bitmap.createBitmap(all.getWidth(), all.getHeight(), Bitmap.Config.ARGB_8888);
        all.draw(new Canvas(b));
        return b;
    }

    private void tab(int id, int child) {
        v(id).performClick();
        idle();
        assertEquals(child, ((ViewFlipper) v(R.id.view_flipper_editor)).getDisplayedChild());
    }

    // taps a choice in a panel's row; returns the preview as it was before the tap
    private Bitmap choose(int rowId, int index) {
        ViewGroup row = v(rowId);
        // Some panels are the RecyclerView itself, others hold it as their first child.
        ViewGroup rv = row instanceof RecyclerView ? row : (ViewGroup) row.getChildAt(0);
        // The snapshot taken before the tap lets callers poll until the preview differs from it.
        Bitmap before = render();
        rv.getChildAt(index).performClick();
        idle();
        return before;
    }

    private static boolean near(int p, int q) {
        // A sum of the three channel differences under 60 counts as the same colour, allowing for
        // JPEG loss.
        return Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                + Math.abs(Color.blue(p) - Color.blue(q)) < 60;
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time equals event time, and the coordinates are relative to rlMain.
        v(R.id.rlMain).dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void toolsChangeThePreview() throws Exception {
        ImageView main = v(R.id.img_main), back = v(R.id.ivBackgroundBlur);
        Bitmap blurred = bmp(back);
        // The background holds a blurred copy, so its bitmap differs from the photo's.
        assertFalse(blurred.sameAs(bmp(main)));
        SeekBar blur = v(R.id.sb_blur);
        blur.setProgress(0);
        // setProgress from code does not call onStopTrackingTouch, so the listener is called
        // directly to apply the new blur.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        assertFalse(bmp(back).sameAs(blurred));
        ((SeekBar) v(R.id.sb_size)).setProgress(201);
        // Progress 201 gives a width of 202, one more than the progress.
        assertEquals(202, v(R.id.frameLayoutMirror).getLayoutParams().width);

        tab(R.id.iv_filter, 2);
        final Bitmap noFilter = choose(R.id.frame_filter, 1);
        // Filter choice 1 changes the preview, possibly after the tap has returned.
        poll(() -> !render().sameAs(noFilter));
        tab(R.id.iv_border, 4);
        choose(R.id.recyclerView_Border, 1);
        // Border choice 1 shows up as this exact colour at pixel (2, 2).
        poll(() -> render().getPixel(2, 2) == 0xFFF44336);
        tab(R.id.iv_blur, 1);
        final Bitmap noBackground = choose(R.id.frame_background, 2);
        poll(() -> !render().sameAs(noBackground));
        choose(R.id.frame_background, 0);
        // Background choice 0 puts the photo's own bitmap back, the same instance, behind it.
        assertSame(bmp(main), bmp(back));

        // Back from a tool panel returns the flipper to child 7 instead of closing the editor.
        a.onBackPressed();
        assertEquals(7, ((ViewFlipper) v(R.id.view_flipper_editor)).getDisplayedChild());
        assertFalse(a.isFinishing());

        Bitmap photo = bmp(main);
        tab(R.id.iv_flip, 7);
        // Column 30 lies in a coloured stripe, so after a vertical flip the bottom row's blue is
        // found on the top row.
        assertEquals(photo.getPixel(30, photo.getHeight() - 1), bmp(main).getPixel(30, 0));
        tab(R.id.iv_rotate, 7);
        // A quarter turn swaps the sides: the old height becomes the width.
        assertEquals(photo.getHeight(), bmp(main).getWidth());
    }

    @Test
    public void undecodablePhotoShowsErrorAndBlurSliderStaysUsable() {
        ArrayList<String> photos = new ArrayList<>();
        photos.add("/nowhere/missing.jpg");
        // A path that can't be decoded; the editor shows the error toast instead of an image.
        a = Robolectric.buildActivity(PhotoEditorActivity.class, new Intent().putExtra("photo_id_list", photos)).setup().get();
        assertEquals("Images error", ShadowToast.getTextOfLatestToast());
        SeekBar blur = v(R.id.sb_blur);
        // Passes as long as the blur listener throws nothing with no photo loaded.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
    }

    @Test
    public void savesEachFrameWithoutHandlesThenOpensDurations() throws Exception {
        ViewGroup stickers = v(R.id.rlMain);
        // Children already in rlMain before any sticker is added.
        int overlays = stickers.getChildCount();
        // Touch positions below are fractions of the screen width w, and the saved frame is w
        // wide.
        int w = Config.SCREENWIDTH;
        tab(R.id.iv_emoji, 5);
        choose(R.id.frame_emoji, 0);
        choose(R.id.frame_emoji, 0);
        // Two taps of the first emoji add two stickers.
        assertEquals(overlays + 2, stickers.getChildCount());
        // the second sticker lies on the first, in edit: its delete handle is its top-left corner
        touch(MotionEvent.ACTION_DOWN, w * 3 / 8f, w * 3 / 8f);
        assertEquals(overlays + 1, stickers.getChildCount());
        // Drags the remaining sticker from (w/2, w/2) up to (w/2, w/4), where the colour checked
        // below must then appear.
        touch(MotionEvent.ACTION_DOWN, w / 2f, w / 2f);
        touch(MotionEvent.ACTION_MOVE, w / 2f, w / 4f);
        touch(MotionEvent.ACTION_UP, w / 2f, w / 4f);
        assertEquals(0xFFFFC107, render().getPixel(w / 2, w / 4));

        tab(R.id.iv_addtext, 6);
        ViewGroup panel = (ViewGroup) ((ViewGroup) v(R.id.frame_text)).getChildAt(0);
        ((EditText) panel.getChildAt(0)).setText("Hi");
        Bitmap before = render();
        // Child 1 of the text panel confirms the text, adding it as one more overlay.
        panel.getChildAt(1).performClick();
        idle();
        assertEquals(overlays + 2, stickers.getChildCount());
        assertFalse(render().sameAs(before));

        Bitmap screen = render();
        int handle = -1;
        // Row-major scan of the w × w area for the handle colour, storing the hit as x + y × w.
        for (int i = 0; i < w * w && handle < 0; i++)
            if (screen.getPixel(i % w, i / w) == 0xFFFF1744) handle = i;
        assertTrue(handle >= 0);
        v(R.id.llSave).performClick();
        final File frame = new File(FileUtil.getImageInput(), "0.jpg");
        // The counter reads 2/2 once the editor has moved on to the second photo, after frame 0 is
        // written.
        poll(() -> "2/2".equals(((TextView) v(R.id.tv_frame_count)).getText().toString()));
        // the next photo starts without the first one's overlays and stickers
        assertEquals(overlays, stickers.getChildCount());
        Bitmap saved = BitmapFactory.decodeFile(frame.getPath());
        assertEquals(w, saved.getWidth());
        // The handle colour must be absent from the saved frame while the moved sticker's colour
        // is still there.
        assertFalse(near(saved.getPixel(handle % w, handle / w), 0xFFFF1744));
        assertTrue(near(saved.getPixel(w / 2, w / 4), 0xFFFFC107));
        // The saved frame must also be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(frame.getPath()));

        v(R.id.llSave).performClick();
        // peek leaves the intent queued; the second save, on the last photo, opens the duration
        // screen and writes 1.jpg.
        poll(() -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(Diwali_Video_duration_activity.class.getName());
        });
        assertTrue(new File(FileUtil.getImageInput(), "1.jpg").exists());
    }
}
