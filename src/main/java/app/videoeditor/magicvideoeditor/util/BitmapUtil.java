/*
 * Static helpers for bitmaps: loading a file reduced to a size limit, trimming transparent
 * borders, rotating, flipping, and saving as JPEG. Each helper works on its own and none of them
 * keeps state.
 */
package app.videoeditor.magicvideoeditor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** Decodes the file with its larger side scaled to maxSize; a mutable ARGB_8888 bitmap, or null if unreadable. */
    public static Bitmap resampleImage(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels, so the larger side is
        // known before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int larger = Math.max(options.outWidth, options.outHeight);
        // A file that cannot be decoded leaves the bounds not positive, which ends the load here.
        if (larger <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved result would still reach maxSize. For example,
        // with larger 4000 and maxSize 1000, 2000 and 1000 both pass, then 500 stops the loop,
        // giving inSampleSize 4 and a decoded 1000 px side.
        while (larger / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        // scale exceeds 1 when the decoded image is smaller than maxSize, so small images are
        // enlarged. Math.max(1, ...) keeps a very thin side from rounding to 0.
        float scale = (float) maxSize / Math.max(decoded.getWidth(), decoded.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(decoded,
                Math.max(1, Math.round(decoded.getWidth() * scale)),
                Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        // Copies only when the scaled result is not already a mutable ARGB_8888 bitmap.
        return scaled.isMutable() && scaled.getConfig() == Bitmap.Config.ARGB_8888
                ? scaled : scaled.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Crops to the smallest rectangle holding every pixel with alpha >= minAlpha (1: any visible pixel); unchanged if none. */
    public static Bitmap alPhaBitmap(Bitmap bitmap, int minAlpha) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // >>> 24 yields the alpha byte unsigned, from 0 to 255. A signed shift would make
                // any alpha above 127 negative.
                if ((pixels[y * w + x] >>> 24) >= minAlpha) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right stays -1 only when no pixel met the alpha threshold.
        if (right < 0) {
            return bitmap;
        }
        // The bounds are inclusive, hence the +1. A single qualifying pixel at (3,5) gives a 1x1
        // crop starting at (3,5).
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Flips vertically: the top row becomes the bottom row. */
    public static Bitmap flipVBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap as a JPEG; returns the path, or null if it could not be written. */
    public static String saveBitmapToLocal(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
