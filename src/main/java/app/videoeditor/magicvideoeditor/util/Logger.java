/*
 * Thin wrappers over android.util.Log. d(msg) uses the fixed VideoEditor tag, and the other
 * methods take the caller's tag.
 */
package app.videoeditor.magicvideoeditor.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "VideoEditor";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
