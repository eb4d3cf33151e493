/*
 * Drives the start-up flow against a local ad service fed from the shipped
 * stubs/adservice/ads.json, checking which screen the splash opens for each config reply and what
 * it records in the static Splash_Screen.chatstyle_data list. serve rewrites that JSON, restarts
 * the service and stores its address in Ziontech_Const.AD_SERVICE before any activity is built,
 * because the activities read that field. splashNext builds the splash, moves the main looper's
 * clock past its 6 s delay, then next polls in real time, since replies arrive on a network thread
 * and post back to the main looper. setUp clears the shared static lists and tearDown stops the
 * service and resets Glide, so no test sees another's data.
 */
package app.videoeditor.magicvideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import adservice.AdService;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * The Robolectric application for this test; one test casts it to MyApplication, so that must
     * be the manifest's application class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These lists are static and would keep entries from an earlier test; the
        // unreachable-service test relies on the splash adding exactly one entry to an empty list.
        Splash_Screen.chatstyle_data.clear();
        MyApplication.arrAdDataStart.clear();
        TapToStartActivity.arrAdDataMain.clear();
        // Storage and camera are granted before any activity starts, so the flow finds them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        AdService.stop();
        // serve replaced this field with the running service's address, so it is set back before
        // the next test.
        Ziontech_Const.AD_SERVICE = "http://adservice.example/";
        // Glide's static tearDown is called by reflection so Glide state built in one test is not
        // reused by the next.
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
    }

    /** Serves the shipped data with the config row's check_localad and check_ad set as given. */
    private void serve(boolean localAd, String checkAd) throws Exception {
        // Only the first config row under this app's package name is edited; e.g. serve(true,
        // "admob") sets check_localad true and check_ad "admob" and leaves every other field as
        // shipped.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/adservice/ads.json")), "UTF-8"));
        data.getJSONObject(app.getPackageName()).getJSONArray("config").getJSONObject(0)
                .put("check_localad", localAd).put("check_ad", checkAd);
        serve(data.toString());
    }

    private void serve(String data) throws Exception {
        // Stopping first means each call leaves exactly one service running, serving the new data.
        AdService.stop();
        // A new temp file per call, deleted when the JVM exits, keeps the shipped stub file
        // unchanged.
        File file = File.createTempFile("ads", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes("UTF-8"));
        Ziontech_Const.AD_SERVICE = AdService.start(file);
    }

    /** Opens the splash, lets its 6 s pass and returns the screen it starts next. */
    private Intent splashNext() throws Exception {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        // idleFor advances the looper clock by 6 s, so posts delayed up to that long run without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return next(splash);
    }

    /** Runs the main looper until the activity starts another one (async-http calls back here). */
    private static Intent next(Activity activity) throws InterruptedException {
        // A 20 s wall-clock limit: the sleep lets network-thread replies arrive, and idling the
        // looper then runs their callbacks.
        long end = System.currentTimeMillis() + 20000;
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Fails with this message if nothing was started within the limit.
        assertNotNull("no screen opened", next);
        return next;
    }

    private static String target(Intent intent) {
        // Tests call this only on explicit intents, which name their target class.
        return intent.getComponent().getClassName();
    }

    @Test
    public void localAdsConfigGoesThroughFailedAdmobSplashToTapToStart() throws Exception {
        serve(true, "admob");
        // check_localad true sends the splash to TapToStartActivity, and the stored entry keeps
        // the served check_ad.
        assertEquals(TapToStartActivity.class.getName(), target(splashNext()));
        assertEquals("admob", Splash_Screen.chatstyle_data.get(0).check_ad);
    }

    @Test
    public void fbConfigWithoutLocalAdsGoesHome() throws Exception {
        serve(false, "fb");
        // With check_localad false the splash goes straight to the home screen.
        assertEquals(Diwali_FirstActivity.class.getName(), target(splashNext()));
    }

    @Test
    public void unreachableServiceFallsBackToNoAdsAndGoesHome() throws Exception {
        serve(true, "admob");
        // Stopping the service right after serve leaves AD_SERVICE holding an address nothing
        // answers on.
        AdService.stop();
        assertEquals(Diwali_FirstActivity.class.getName(), target(splashNext()));
        assertEquals(1, Splash_Screen.chatstyle_data.size());
        // The fallback entry's check_ad is empty, the same value the offline test expects.
        assertEquals("", Splash_Screen.chatstyle_data.get(0).check_ad);
    }

    @Test
    public void unusableRepliesGoHomeAndEachLaunchReadsItsOwnReply() throws Exception {
        String pkg = "{\"" + app.getPackageName() + "\":{\"config\":";
        // no config for this app (success 0), an empty config list, a row without its keys
        for (String data : new String[]{"{}", pkg + "[]}}", pkg + "[{\"check_ad\":\"fb\"}]}}"}) {
            // Each of the three replies must still lead home; the reply text is the assertion
            // message, so a failure names its case.
            serve(data);
            assertEquals(data, Diwali_FirstActivity.class.getName(), target(splashNext()));
        }
        // check_ad "none" with check_localad true still opens TapToStart, so the route here
        // follows check_localad.
        serve(true, "none");
        assertEquals(TapToStartActivity.class.getName(), target(splashNext()));
        serve(false, "fb");
        assertEquals(Diwali_FirstActivity.class.getName(), target(splashNext()));
        // After several launches index 0 holds this launch's value, not an earlier launch's.
        assertEquals("fb", Splash_Screen.chatstyle_data.get(0).check_ad);

        // An empty object gives MyApplication's app list no data for this package.
        serve("{}");
        // A one-element array lets the anonymous listener set a flag the test method can read.
        final boolean[] error = {false};
        ((MyApplication) app).setStartAdListener(new MyApplication.StartAdListener() {
            public void onStartAdLoaded() {
            }

            public void onStartAdError() {
                error[0] = true;
            }
        });
        // Waits up to 400 × 50 ms = 20 s, stopping as soon as onStartAdError has fired.
        for (int i = 0; i < 400 && !error[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("app list without data reports no error", error[0]);
    }

    @Test
    public void offlineStartAddsNoAdsEntryAndHomeOpens() throws Exception {
        // With no active network the splash takes its offline path; no service is started in this
        // test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent home = splashNext();
        assertEquals(Diwali_FirstActivity.class.getName(), target(home));
        assertEquals("", Splash_Screen.chatstyle_data.get(0).check_ad);
        // Building the home screen from the splash's own intent checks that it starts with
        // whatever extras the splash passed.
        assertNotNull(Robolectric.buildActivity(Diwali_FirstActivity.class, home).setup().get());
    }

    @Test
    public void tapToStartListsServedAppsOpensStorePageAndHome() throws Exception {
        serve(true, "admob");
        // visible() attaches the window so the ListView lays out its rows and getChildAt can
        // return them.
        TapToStartActivity tap = Robolectric.buildActivity(TapToStartActivity.class).setup().visible().get();
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 s for both apps in the served reply to reach the static list.
        while (TapToStartActivity.arrAdDataMain.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, TapToStartActivity.arrAdDataMain.size());
        ListView list = tap.findViewById(R.id.list_apps);
        // One more idle lets the adapter's change reach the list before its rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Music Cutter", ((TextView) list.getChildAt(1).findViewById(R.id.txt_app_name)).getText().toString());

        // Clicking the row at position 1 opens that app's store page as an ACTION_VIEW intent.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent store = shadowOf(tap).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.musiccutter", store.getDataString());

        // The start button leads home, and the first entry's more-apps link must be a store
        // developer page.
        tap.findViewById(R.id.btn_start).performClick();
        assertEquals(Diwali_FirstActivity.class.getName(), target(shadowOf(tap).getNextStartedActivity()));
        assertTrue(TapToStartActivity.arrAdDataMain.get(0).getMore_app().startsWith("https://play.google.com/store/apps/developer?id="));
    }
}
