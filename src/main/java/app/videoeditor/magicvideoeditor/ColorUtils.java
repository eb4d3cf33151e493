package app.videoeditor.magicvideoeditor;

import android.app.Activity;
import android.graphics.Color;

public class ColorUtils {

    /**
     * Colours the status bar with the given colour resource, darkened a little.
     */
    public static void darkenStatusBar(Activity activity, int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(activity.getResources().getColor(color), hsv);
        hsv[2] *= 0.8f;
        activity.getWindow().setStatusBarColor(Color.HSVToColor(hsv));
    }
}
