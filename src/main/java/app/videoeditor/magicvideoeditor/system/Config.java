/*
 * Holds the screen size in pixels, read from the activity's display metrics by init; both values
 * stay zero until init runs.
 */
package app.videoeditor.magicvideoeditor.system;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Config {
    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        SCREENWIDTH = metrics.widthPixels;
        SCREENHEIGHT = metrics.heightPixels;
    }
}
