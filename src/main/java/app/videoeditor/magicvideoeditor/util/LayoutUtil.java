package app.videoeditor.magicvideoeditor.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LayoutUtil {

    /** An ImageView stretched over w x h, placed x, y from the top-left of its RelativeLayout. */
    public static ImageView createImageView(Context context, int x, int y, int w, int h) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
