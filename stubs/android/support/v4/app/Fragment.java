// Stand-in for the support-library Fragment: empty, only so Glide 3's with() overloads resolve.
package android.support.v4.app;

public class Fragment {
}
