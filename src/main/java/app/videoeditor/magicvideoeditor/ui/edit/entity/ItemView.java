package app.videoeditor.magicvideoeditor.ui.edit.entity;

import android.graphics.Bitmap;
import android.view.View;

/** A sticker view together with the bitmap it was made from. */
public class ItemView {
    public View view;
    public Bitmap bitmap;

    public ItemView(View view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
}
