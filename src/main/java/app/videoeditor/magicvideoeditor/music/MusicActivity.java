/*
 * Lists the audio files directly in the public Music folder, not in its subfolders. A tapped file
 * is previewed through MyApplication.startAudio, which shows its length as m:ss and appends
 * "stopped" when it ends. Use returns the last tapped path to AddAudioActivity and finishes.
 * Playback is paused in onPause and stopped in onDestroy.
 */
package app.videoeditor.magicvideoeditor.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.videoeditor.magicvideoeditor.AddAudioActivity;
import app.videoeditor.magicvideoeditor.MyApplication;
import app.videoeditor.magicvideoeditor.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The audio files of the public Music folder. A tap plays one; "Use" hands it to AddAudioActivity.
 */
public class MusicActivity extends AppCompatActivity {
    /**
     * Kept in the same order as the names shown, so a list position picks the file.
     */
    private final ArrayList<File> songs = new ArrayList<>();
    /**
     * Path of the last tapped file. It stays null until a tap, and Use does nothing while it is
     * null.
     */
    private String selected;
    private TextView tvDuration;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_music);
        tvDuration = findViewById(R.id.tv_music_duration);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles(new FileFilter() {
            public boolean accept(File f) {
                // The whole lower-cased name must match: "Song.MP3" passes, while names without
                // one of these endings are left out.
                return f.getName().toLowerCase(Locale.US).matches(".*\\.(mp3|m4a|wav|aac|ogg)");
            }
        });
        ArrayList<String> names = new ArrayList<>();
        // files is null when the folder is missing or unreadable; the loop then adds nothing.
        for (int i = 0; files != null && i < files.length; i++) {
            songs.add(files[i]);
            names.add(files[i].getName());
        }
        ListView list = findViewById(R.id.lv_music);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = songs.get(position).getPath();
                ((MyApplication) getApplication()).startAudio(selected, new OnPlayAudioListener() {
                    public void finish() {
                        // Appends to whatever the label shows, such as "3:07 stopped".
                        showText(tvDuration.getText() + " stopped");
                    }

                    public void duration(int duration) {
                        // Duration arrives in milliseconds: 187500 gives s = 187, shown as "3:07".
                        // The part under a second is dropped.
                        int s = duration / 1000;
                        showText(String.format(Locale.US, "%d:%02d", s / 60, s % 60));
                    }
                });
            }
        });
        findViewById(R.id.btn_use_music).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selected == null) return;
                // Back to the AddAudioActivity below, however this screen was started.
                Intent intent = new Intent(MusicActivity.this, AddAudioActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(AddAudioActivity.EXTRA_MUSIC, selected);
                startActivity(intent);
                // Also closes this screen, which CLEAR_TOP alone does only when an
                // AddAudioActivity sits below it.
                finish();
            }
        });
    }

    private void showText(final String text) {
        // Posting through runOnUiThread lets the listener callbacks call this from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                tvDuration.setText(text);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((MyApplication) getApplication()).pauseAudio();
    }

    @Override
    protected void onDestroy() {
        ((MyApplication) getApplication()).stopAudio();
        super.onDestroy();
    }
}
