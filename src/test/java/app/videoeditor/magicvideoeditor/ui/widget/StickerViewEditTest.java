/*
 * Checks StickerViewEdit's touch handling on a 100x100 green square in a 400x400 view that is
 * attached to an activity window. setUp builds the sticker and wires a listener that records
 * callbacks into a shared string. It then idles the main looper and turns edit mode on. Each test
 * sends raw MotionEvents through touch(). It checks the outcome by rendering the view with green()
 * and probing single pixels, and by comparing the recorded callback string.
 */
package app.videoeditor.magicvideoeditor.ui.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewEditTest {
    /**
     * Callbacks append their names here in call order, so a test checks both which fired and in
     * what sequence; JUnit creates a fresh instance per test, so it starts empty each time.
     */
    private final StringBuilder calls = new StringBuilder();
    private StickerViewEdit sticker;

    @Before
    public void setUp() {
        // a green 100x100 square in a 400x400 view: x 150..250 (centred), y 150..250 (top 150)
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.GREEN);
        sticker = new StickerViewEdit(RuntimeEnvironment.getApplication(), false);
        sticker.setBitmap(square, 150);
        sticker.setOperationListener(new StickerViewEdit.OperationListener() {
            public void onTop(StickerViewEdit v) {
                calls.append("top ");
            }

            public void onEdit(StickerViewEdit v) {
                calls.append("edit ");
            }

            public void onDeleteClick() {
                calls.append("delete ");
            }
        });
        // attached to a window, so the posted raise runs
        Robolectric.buildActivity(Activity.class).setup().get().addContentView(sticker, new ViewGroup.LayoutParams(400, 400));
        shadowOf(Looper.getMainLooper()).idle();
        sticker.setInEdit(true);
    }

    /**
     * Down and event times and meta state are all zero; the return value says whether the view
     * consumed the event, which tells hits from misses.
     */
    private boolean touch(int action, float x, float y) {
        return sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private boolean green(int x, int y) {
        // Draws into a fresh transparent bitmap the size of the layout, so only pixels the sticker
        // paints can match, and the colour must equal opaque green exactly.
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(b));
        return b.getPixel(x, y) == Color.GREEN;
    }

    @Test
    public void dragMovesTheSticker() {
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 200));
        // A 30 px move right shifts the square to x 180..280, so 270 is now inside and 170
        // outside; no callback fires for a drag.
        touch(MotionEvent.ACTION_MOVE, 230, 200);
        touch(MotionEvent.ACTION_UP, 230, 200);
        assertTrue(green(270, 200));
        assertFalse(green(170, 200));
        assertEquals("", calls.toString());
    }

    @Test
    public void cornerHandleScalesAndRotatesAboutTheCentre() {
        // from the corner (250,250) to (341.4,200): twice as far from the centre, turned by -45 degrees
        assertTrue(touch(MotionEvent.ACTION_DOWN, 250, 250));
        touch(MotionEvent.ACTION_MOVE, 341.4f, 200);
        touch(MotionEvent.ACTION_UP, 341.4f, 200);
        // Scaled to 200x200 and turned 45 degrees, the square becomes a diamond of points with
        // abs(dx)+abs(dy) at most 141.4 from (200,200). (325,200) gives 125 and is inside;
        // (290,290) gives 180 and is outside, though an unrotated 100..300 square would contain
        // it.
        assertTrue(green(325, 200));
        assertFalse(green(290, 290));
    }

    @Test
    public void deleteHandleAndTouchesOutside() {
        // (20,20) misses the square and is not consumed; (150,150) is its top-left corner, and a
        // touch there reports a delete click.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
        assertTrue(touch(MotionEvent.ACTION_DOWN, 150, 150));
        assertEquals("delete ", calls.toString());
    }

    @Test
    public void touchOnAStickerNotInEditSelectsAndRaisesIt() {
        sticker.setInEdit(false);
        // (258,258) lies just past the bottom-right corner, and with edit mode off that touch is
        // not consumed.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 258, 258));
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 200));
        assertEquals("edit ", calls.toString());
        touch(MotionEvent.ACTION_UP, 200, 200);
        // The raise is posted rather than run at once, so onTop appears only after the main looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("edit top ", calls.toString());
    }
}
