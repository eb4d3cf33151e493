/*
 * Start screen that lists other apps, each with a name, rating and icon, plus a start button
 * leading to Diwali_FirstActivity. The adapter is backed directly by the static arrAdDataMain
 * list. When MyApplication reports that its start list has loaded, the listener copies
 * MyApplication.arrAdDataStart into arrAdDataMain and refreshes the adapter. A tapped row opens
 * the store page for that entry's package name.
 */
package app.videoeditor.magicvideoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists the other apps fetched through MyApplication.setStartAdListener; a tap opens that app's
 * store page and the start button opens Diwali_FirstActivity.
 */
public class TapToStartActivity extends AppCompatActivity {

    // Filled from MyApplication.arrAdDataStart once the list loads; home's "more apps" reads get(0).
    public static ArrayList<MyApplication.AdDataStart> arrAdDataMain = new ArrayList<>();

    /**
     * Kept as a field so the load listener can call notifyDataSetChanged on it.
     */
    private ArrayAdapter<MyApplication.AdDataStart> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_to_start);

        // The adapter is given arrAdDataMain itself, so clearing and refilling that list later
        // changes what it shows.
        adapter = new ArrayAdapter<MyApplication.AdDataStart>(this, R.layout.tap_to_start_item, arrAdDataMain) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused; a row is inflated only when none is offered.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.tap_to_start_item, parent, false);
                }
                // Every field is set for every position, so a recycled row keeps no values from
                // its previous item.
                MyApplication.AdDataStart app = getItem(position);
                ((TextView) convertView.findViewById(R.id.txt_app_name)).setText(app.getApp_name());
                ((RatingBar) convertView.findViewById(R.id.rating_app)).setRating(app.getRandom_rate());
                Glide.with(TapToStartActivity.this).load(app.getApp_icon()).into((ImageView) convertView.findViewById(R.id.img_app_icon));
                return convertView;
            }
        };
        ListView listApps = findViewById(R.id.list_apps);
        listApps.setAdapter(adapter);
        listApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes arrAdDataMain, the same list the adapter shows.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + arrAdDataMain.get(position).getPackage_name())));
            }
        });

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so back returns here.
                startActivity(new Intent(TapToStartActivity.this, Diwali_FirstActivity.class));
            }
        });

        ((MyApplication) getApplication()).setStartAdListener(new MyApplication.StartAdListener() {
            @Override
            public void onStartAdLoaded() {
                // Clearing before addAll makes a repeated load replace the list rather than append
                // duplicates.
                arrAdDataMain.clear();
                arrAdDataMain.addAll(MyApplication.arrAdDataStart);
                // ArrayAdapter does not notice direct edits to its backing list, so the refresh
                // must follow them.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStartAdError() {
            }
        });
    }
}
