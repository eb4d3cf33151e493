/*
 * Offers background images as an icon row built by ToolFragment.iconRow and forwards each choice
 * to the editor's updateBackground. Index 0 is sent as -1 rather than as a drawable id.
 */
package app.videoeditor.magicvideoeditor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.videoeditor.magicvideoeditor.R;
import app.videoeditor.magicvideoeditor.ui.adapter.MyAdapter;

/** Background choices; the first, "none", puts the photo itself back as the background. */
public class BackgroundFragment extends ToolFragment {
    /**
     * A tapped position indexes this array; entry 0 is only an icon.
     */
    private static final int[] BACKGROUNDS = {R.drawable.icon_none, R.drawable.bg_1, R.drawable.bg_2,
            R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return iconRow(BACKGROUNDS, false, true, new MyAdapter.CurrentCollageIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                // Index 2, for example, sends R.drawable.bg_2.
                editor().updateBackground(index == 0 ? -1 : BACKGROUNDS[index]);
            }
        });
    }
}
