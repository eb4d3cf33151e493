/*
 * Shows the filter drawables as an icon row through ToolFragment.iconRow and passes the tapped one
 * to the editor's updateFilter.
 */
package app.videoeditor.magicvideoeditor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.videoeditor.magicvideoeditor.R;
import app.videoeditor.magicvideoeditor.ui.adapter.MyAdapter;

/** Filter choices, each a colour laid over the photo. */
public class FilterFragment extends ToolFragment {
    /**
     * The order matters, because a position in the row indexes this array.
     */
    private static final int[] FILTERS = {R.drawable.filter_1, R.drawable.filter_2, R.drawable.filter_3,
            R.drawable.filter_4, R.drawable.filter_5};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return iconRow(FILTERS, false, true, new MyAdapter.CurrentCollageIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                // Every index maps straight to a drawable, so 0 gives filter_1; there is no "none"
                // entry.
                editor().updateFilter(FILTERS[index]);
            }
        });
    }
}
