/*
 * Checks the photo picker: it lists image files from the public DCIM and Pictures folders newest
 * first, numbers photos in the order they are tapped, and on Next passes the selected paths in
 * that order to PhotoEditorActivity. photo writes a 16x16 blue image in a chosen format and sets
 * its modified time, so the test controls the sort order. open and tap idle the main looper for
 * 100 ms after acting so the list's load and redraw have run before its cells are read.
 */
package app.videoeditor.magicvideoeditor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.videoeditor.magicvideoeditor.Diwali_FirstActivity;
import app.videoeditor.magicvideoeditor.R;
import app.videoeditor.magicvideoeditor.ui.PhotoEditorActivity;
import app.videoeditor.magicvideoeditor.util.FileUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @After
    public void tearDown() throws Exception {
        Method m = Glide.class.getDeclaredMethod("tearDown");
        m.setAccessible(true);
        m.invoke(null);
    }

    /**
     * time is a millisecond timestamp given to setLastModified, which the listing's order follows.
     */
    private static String photo(File dir, String name, Bitmap.CompressFormat format, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(format, 90, out);
        out.close();
        f.setLastModified(time);
        return f.getPath();
    }

    private static GalleryActivity open() {
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return g;
    }

    private static RecyclerView.ViewHolder cell(GalleryActivity g, int position) {
        // Returns null if no holder is bound at that position, so only positions on screen can be
        // used.
        return ((RecyclerView) g.findViewById(R.id.rv_gallery)).findViewHolderForAdapterPosition(position);
    }

    private static void tap(GalleryActivity g, int position) {
        cell(g, position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void tappedPhotosGoToEditorInTapOrder() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String a = photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
                "a.jpg", Bitmap.CompressFormat.JPEG, 1000000000000L);
        // An upper-case .PNG extension is still listed, as the item count of 3 below shows.
        photo(pictures, "b.PNG", Bitmap.CompressFormat.PNG, 1000000300000L);
        String c = photo(pictures, "c.jpeg", Bitmap.CompressFormat.JPEG, 1000000200000L);
        // A non-image file that must not appear in the list.
        new File(pictures, "notes.txt").createNewFile();
        // A frame left in the image input folder, which pressing Next must delete.
        File staleFrame = new File(FileUtil.getImageInput(), "5.jpg");
        staleFrame.getParentFile().mkdirs();
        staleFrame.createNewFile();
        GalleryActivity g = open();
        // newest first: b, c, a; b is selected, then a and c, then b is unselected again
        tap(g, 0);
        tap(g, 2);
        tap(g, 1);
        tap(g, 0);
        // b was tapped twice, so only a and c remain selected.
        assertEquals("2 selected", ((TextView) g.findViewById(R.id.tv_count)).getText().toString());
        // c, at position 1, was tapped second, after a.
        assertEquals("2", ((TextView) cell(g, 1).itemView.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(3, ((RecyclerView) g.findViewById(R.id.rv_gallery)).getAdapter().getItemCount());
        g.findViewById(R.id.btn_next).performClick();
        Intent i = shadowOf(g).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), i.getComponent().getClassName());
        // Paths come in tap order, a then c, not in list order.
        assertEquals(Arrays.asList(a, c), i.getSerializableExtra(Diwali_FirstActivity.EXTAR_PHOTO_PATH_LIST));
        assertFalse(staleFrame.exists());
    }

    @Test
    public void nextWithoutSelectionToastsAndOpensNothing() {
        GalleryActivity g = open();
        g.findViewById(R.id.btn_next).performClick();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(g).getNextStartedActivity());
    }
}
