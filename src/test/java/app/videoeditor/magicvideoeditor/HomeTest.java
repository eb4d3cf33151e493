/*
 * Robolectric tests of the home screen and the saved-videos list. Each home test seeds the shared
 * static config list with one entry whose check_ad value picks the ad path. It then builds the
 * home activity, drains the main looper, clicks menu rows and inspects the next started intent.
 * setUp clears the static lists and interstitial left by earlier tests and grants storage
 * permission. tearDown resets the ids flag that setUp turns on, since these statics outlive each
 * test.
 */
package app.videoeditor.magicvideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.videoeditor.magicvideoeditor.entity.VideoEntity;
import app.videoeditor.magicvideoeditor.gallery.GalleryActivity;
import app.videoeditor.magicvideoeditor.system.Config;
import app.videoeditor.magicvideoeditor.util.FileUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=app.videoeditor.magicvideoeditor";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Splash_Screen.chatstyle_data.clear();
        TapToStartActivity.arrAdDataMain.clear();
        MyApplication.interstitialAd2 = null;
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // ids fetched: each click first asks the (never loaded) interstitial
        Ziontech_Const.ADMOB_FETCH_IDS = true;
    }

    @After
    public void tearDown() {
        Ziontech_Const.ADMOB_FETCH_IDS = false;
    }

    private Diwali_FirstActivity home(String checkAd) {
        Snaptube_Model m = new Snaptube_Model();
        m.check_ad = checkAd;
        Splash_Screen.chatstyle_data.add(m);
        Diwali_FirstActivity a = Robolectric.buildActivity(Diwali_FirstActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup, so the screen is settled
        // before any click.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Each call removes one started intent from the queue. null means the click started no
        // activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertRoutes(Activity a) {
        // Used by every ad path. Each route must start its screen on the first click, so a route
        // that started nothing would fail here with a null intent.
        assertEquals(GalleryActivity.class.getName(), click(a, R.id.lin_createvid).getComponent().getClassName());
        assertEquals(Diwali_MyVideoActivity.class.getName(), click(a, R.id.lin_mywork).getComponent().getClassName());
        Intent chooser = click(a, R.id.lin_sharevideo);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void admobOnlineOpensEveryRouteAndPreparesFolders() throws Exception {
        MyApplication.AdDataStart d = new MyApplication.AdDataStart();
        // The more-apps link is taken from this first ad-data entry, and the ACTION_VIEW intent's
        // data is later compared with it.
        d.setMore_app("https://store.example/developer?id=1");
        TapToStartActivity.arrAdDataMain.add(d);
        Diwali_FirstActivity a = home("admob");
        // only storage is granted: home asks for the rest
        assertNotNull(shadowOf(a).getLastRequestedPermission());
        // Opening home is expected to have filled Config.SCREENWIDTH by this point.
        assertTrue(Config.SCREENWIDTH > 0);
        assertRoutes(a);
        Intent more = click(a, R.id.lin_moreapp);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://store.example/developer?id=1", more.getDataString());
        File effect = new File(FileUtil.getVideoEffect());
        // The effect file may appear after setup returns. The test polls up to 100 times at 50 ms,
        // about 5 seconds, before requiring a non-empty file.
        for (int i = 0; i < 100 && !effect.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(effect.length() > 0);
    }

    @Test
    public void offlineOpensRoutesAndMoreAppsWithoutListToasts() {
        // A null active network makes the device look offline to the activity.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        Diwali_FirstActivity a = home("admob");
        assertRoutes(a);
        // While offline, more-apps starts nothing and shows a toast instead, while the other
        // routes still open.
        assertNull(click(a, R.id.lin_moreapp));
        assertEquals("please connect internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAdsEntryOnlineOpensRoutesDirectly() {
        // An empty check_ad matches no ad path, and all routes must still open on the first click.
        assertRoutes(home(""));
    }

    @Test
    public void fbConfigPreparesInterstitialAndRoutesDirectly() {
        Diwali_FirstActivity a = home("fb");
        // With "fb", home setup fills the interstitial field, yet the create route still opens on
        // the first click.
        assertNotNull(MyApplication.interstitialAd2);
        assertEquals(GalleryActivity.class.getName(), click(a, R.id.lin_createvid).getComponent().getClassName());
    }

    private Diwali_MyVideoActivity myVideos() {
        return Robolectric.buildActivity(Diwali_MyVideoActivity.class).setup().get();
    }

    @Test
    public void myVideosNewestFirstAndTapOpensPreview() throws Exception {
        // Two videos sixty seconds apart plus a non-mp4 file: the list must hold only the two .mp4
        // names, with the newer modification time first.
        File dir = new File(FileUtil.getMyVideo());
        dir.mkdirs();
        File old = new File(dir, "old.mp4");
        File recent = new File(dir, "new.mp4");
        assertTrue(old.createNewFile() && recent.createNewFile() && new File(dir, "notes.txt").createNewFile());
        old.setLastModified(1000000000000L);
        recent.setLastModified(1000000060000L);
        Diwali_MyVideoActivity a = myVideos();
        ListView list = a.findViewById(R.id.lv_videos);
        assertEquals(2, list.getCount());
        assertEquals("new.mp4", list.getItemAtPosition(0));
        assertEquals(View.GONE, a.findViewById(R.id.tv_empty).getVisibility());
        // After sorting, position 1 is the older video, so the preview intent must carry old.mp4's
        // path and name.
        list.performItemClick(null, 1, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Diwali_PreviewVideoActivity.class.getName(), i.getComponent().getClassName());
        VideoEntity e = (VideoEntity) i.getSerializableExtra("extra.video.entity");
        assertEquals(old.getPath(), e.getPath());
        assertEquals("old.mp4", e.getName());
    }

    @Test
    public void myVideosEmptyShowsWord() {
        // Relies on the MyVideo folder holding no .mp4 files when this test runs.
        TextView empty = myVideos().findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No videos yet", empty.getText().toString());
    }
}
