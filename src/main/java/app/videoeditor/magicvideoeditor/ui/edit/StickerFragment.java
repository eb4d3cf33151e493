/*
 * Offers five emoji drawables in an icon row that reports repeated taps and highlights nothing.
 * Each tap adds a sticker of the tapped emoji to the editor activity.
 */
package app.videoeditor.magicvideoeditor.ui.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.videoeditor.magicvideoeditor.R;
import app.videoeditor.magicvideoeditor.ui.ToolFragment;
import app.videoeditor.magicvideoeditor.ui.adapter.MyAdapter;

/** Emoji choices; every tap adds one more sticker, so no choice stays highlighted. */
public class StickerFragment extends ToolFragment {
    private static final int[] EMOJIS = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4, R.drawable.emoji_5};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return iconRow(EMOJIS, true, false, new MyAdapter.CurrentCollageIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                // index comes from an adapter built over this same EMOJIS array, so it stays
                // within its bounds.
                editor().addStickerView(EMOJIS[index]);
            }
        });
    }
}
