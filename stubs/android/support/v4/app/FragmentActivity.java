// Stand-in for the support-library FragmentActivity: empty, only so Glide 3's with() overloads resolve.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
