/*
 * Lets the user pick photos for a new video. onCreate walks the public DCIM and Pictures folders
 * recursively, sorts the photos newest first and shows them in a three-column grid. selected keeps
 * the chosen paths in tap order, and each cell shows its 1-based place in that order. Next starts
 * PhotoEditorActivity with a copy of those paths.
 */
package app.videoeditor.magicvideoeditor.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.videoeditor.magicvideoeditor.Diwali_FirstActivity;
import app.videoeditor.magicvideoeditor.R;
import app.videoeditor.magicvideoeditor.ui.PhotoEditorActivity;
import app.videoeditor.magicvideoeditor.util.FileUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * The photos of the public DCIM and Pictures folders (and their subfolders), newest first. Taps
 * select in order; Next hands the selected paths to the photo editor.
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * Grid contents, filled once in onCreate and indexed by adapter position.
     */
    private final ArrayList<File> photos = new ArrayList<>();
    /**
     * Paths in selection order. A path's index plus one is the number drawn on its cell.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView tvCount;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // Sorted by lastModified, largest first, so the newest photo is at position 0.
        Collections.sort(photos, new Comparator<File>() {
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        tvCount = findViewById(R.id.tv_count);
        RecyclerView rv = findViewById(R.id.rv_gallery);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoAdapter();
        rv.setAdapter(adapter);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Next does nothing beyond the toast until something is selected.
                if (selected.isEmpty()) {
                    Toast.makeText(GalleryActivity.this, "Select at least one photo", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new video starts: frames of an earlier one are removed.
                FileUtil.createVideoFolders();
                Intent intent = new Intent(GalleryActivity.this, PhotoEditorActivity.class);
                // A new list is passed, so the extra does not share the selected field.
                intent.putExtra(Diwali_FirstActivity.EXTAR_PHOTO_PATH_LIST, new ArrayList<>(selected));
                startActivity(intent);
            }
        });
        updateCount();
    }

    /**
     * Depth-first walk. listFiles returns null for a missing or unreadable folder, which ends that
     * branch.
     */
    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Dot-prefixed files and folders are skipped, so hidden folders are never entered.
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                collect(f);
            } else if (f.getName().toLowerCase(Locale.US).matches(".*\\.(jpg|jpeg|png)")) {
                photos.add(f);
            }
        }
    }

    private void updateCount() {
        tvCount.setText(selected.size() + " selected");
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
        }

        @Override
        public void onBindViewHolder(final PhotoHolder holder, int position) {
            File file = photos.get(position);
            Glide.with(GalleryActivity.this).load(file).centerCrop().into(holder.photo);
            // indexOf gives -1 for an unselected photo, which hides the number. The third photo
            // tapped has index 2 and shows "3".
            int number = selected.indexOf(file.getPath());
            holder.number.setVisibility(number < 0 ? View.GONE : View.VISIBLE);
            holder.number.setText(String.valueOf(number + 1));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Reads the holder's current position at tap time, since the holder may have
                    // been bound to another item since.
                    String path = photos.get(holder.getAdapterPosition()).getPath();
                    // remove returns false when the path was not selected, so one tap toggles: it
                    // drops the path if present, or else appends it at the end.
                    if (!selected.remove(path)) {
                        selected.add(path);
                    }
                    // Unselecting renumbers the photos after it.
                    notifyDataSetChanged();
                    updateCount();
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    /**
     * Caches the two child views so binding does not search the layout again.
     */
    private static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView number;

        PhotoHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.iv_photo);
            number = view.findViewById(R.id.tv_number);
        }
    }
}
