/*
 * Base for the editor's tool panels. show() records that the panel has been revealed, which
 * getShowFragment() then reports, and reveals it through a fragment transaction. Subclasses reach
 * the hosting editor activity through editor() and build their content with iconRow(), a
 * horizontal RecyclerView whose MyAdapter passes each accepted tap to the given listener.
 */
package app.videoeditor.magicvideoeditor.ui;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.videoeditor.magicvideoeditor.R;
import app.videoeditor.magicvideoeditor.ui.adapter.MyAdapter;

/** A tool panel of the editor: added hidden, shown the first time its tab is chosen. */
public class ToolFragment extends Fragment {
    private boolean showFragment;

    public boolean getShowFragment() {
        return showFragment;
    }

    public void show() {
        showFragment = true;
        // commit() only schedules the transaction, so the panel becomes visible on a later
        // main-thread pass, not during this call.
        getFragmentManager().beginTransaction().show(this).commit();
    }

    protected PhotoEditorActivity editor() {
        // Throws ClassCastException when the hosting activity is not a PhotoEditorActivity.
        return (PhotoEditorActivity) getActivity();
    }

    protected RecyclerView iconRow(int[] icons, boolean repeatTaps, boolean showSelection,
                                   MyAdapter.CurrentCollageIndexChangedListener listener) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new MyAdapter(icons, listener, getResources().getColor(R.color.trgb_262626),
                getResources().getColor(R.color.colorAccent), repeatTaps, showSelection));
        return recyclerView;
    }
}
