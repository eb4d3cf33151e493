/*
 * Lists the .mp4 files in FileUtil.getMyVideo() and opens the preview for a tapped one. The File
 * list is sorted by modification time, newest first, and the displayed names are built from it in
 * the same order. A list position therefore indexes both.
 */
package app.videoeditor.magicvideoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.videoeditor.magicvideoeditor.entity.VideoEntity;
import app.videoeditor.magicvideoeditor.util.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * The videos the app made (the .mp4 files of its video folder), newest first. A tap opens the
 * preview.
 */
public class Diwali_MyVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.diwali_myvideo_activity);
        // listFiles returns null when the folder is missing or unreadable; that case leaves the
        // list empty and shows the empty view.
        File[] files = new File(FileUtil.getMyVideo()).listFiles(new FileFilter() {
            public boolean accept(File f) {
                // Lower-casing with Locale.US also accepts ".MP4", whatever the device language.
                return f.isFile() && f.getName().toLowerCase(Locale.US).endsWith(".mp4");
            }
        });
        final ArrayList<File> videos = new ArrayList<>();
        if (files != null) {
            videos.addAll(Arrays.asList(files));
        }
        Collections.sort(videos, new Comparator<File>() {
            public int compare(File a, File b) {
                // Comparing b before a reverses the order, so a file modified at 2000 ms sorts
                // ahead of one at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<String> names = new ArrayList<>();
        for (File f : videos) {
            names.add(f.getName());
        }
        ListView list = findViewById(R.id.lv_videos);
        // tv_empty is shown whenever the adapter has no rows.
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = videos.get(position);
                Intent intent = new Intent(Diwali_MyVideoActivity.this, Diwali_PreviewVideoActivity.class);
                // The file name doubles as the display name, in the same entity shape
                // AddAudioActivity passes.
                intent.putExtra("extra.video.entity", new VideoEntity(f.getPath(), f.getName()));
                startActivity(intent);
            }
        });
    }
}
