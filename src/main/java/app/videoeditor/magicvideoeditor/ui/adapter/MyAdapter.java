/*
 * Shows a fixed array of drawable ids as square icons in a row and reports the index of each
 * accepted tap to the listener. One selected index is shared by tapping and binding. onClick
 * updates it and asks the RecyclerView to rebind the old and new items, and onBindViewHolder picks
 * each background colour from it. Starting at -1 means no icon counts as selected until the first
 * tap.
 */
package app.videoeditor.magicvideoeditor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of icons. A tap reports the icon's index. repeatTaps: a tap on the item already chosen is
 * reported again (an action such as adding a sticker) instead of being ignored (a state such as a
 * border). showSelection: the chosen item keeps the selected colour behind it.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> {

    public interface CurrentCollageIndexChangedListener {
        void onIndexChanged(int index);
    }

    private final int[] icons;
    private final CurrentCollageIndexChangedListener listener;
    private final int normalColor;
    private final int selectedColor;
    private final boolean repeatTaps;
    private final boolean showSelection;
    private int selected = -1;

    public MyAdapter(int[] icons, CurrentCollageIndexChangedListener listener, int normalColor, int selectedColor,
                     boolean repeatTaps, boolean showSelection) {
        this.icons = icons;
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.repeatTaps = repeatTaps;
        this.showSelection = showSelection;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 56 dp to pixels. At a density of 2.0 this gives 112 px squares with 14 px of
        // padding on each side.
        int size = (int) (56 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.imageView.setImageResource(icons[position]);
        holder.imageView.setBackgroundColor(showSelection && position == selected ? selectedColor : normalColor);
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;

        Holder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION arrives when the item no longer has a place in the adapter. With
            // repeatTaps false, tapping index 2 twice reports 2 only once.
            if (position == RecyclerView.NO_POSITION || (position == selected && !repeatTaps)) {
                return;
            }
            int old = selected;
            selected = position;
            if (showSelection) {
                // old is -1 on the first tap, and there is then no earlier item to refresh.
                if (old >= 0) {
                    notifyItemChanged(old);
                }
                notifyItemChanged(position);
            }
            // Runs for every accepted tap, even when showSelection is false and nothing is
            // redrawn.
            listener.onIndexChanged(position);
        }
    }
}
