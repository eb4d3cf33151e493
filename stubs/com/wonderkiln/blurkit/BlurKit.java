// Stand-in for the BlurKit library: a plain box blur (three passes) done in place on the bitmap.
package com.wonderkiln.blurkit;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurKit {
    private static BlurKit instance;

    public static void init(Context context) {
        instance = new BlurKit();
    }

    public static BlurKit getInstance() {
        return instance;
    }

    /**
     * Approximates the blur on the CPU with three pairs of horizontal and vertical box passes,
     * where BlurKit uses a RenderScript Gaussian blur; radius is used as the box half-width
     * without any range check.
     */
    public Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] a = new int[w * h];
        int[] b = new int[w * h];
        bitmap.getPixels(a, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            box(a, b, w, h, radius, 1, w);
            box(b, a, h, w, radius, w, 1);
        }
        bitmap.setPixels(a, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Averages each line of n pixels (step apart) over a sliding window of 2r+1; lines are next apart.
    private static void box(int[] in, int[] out, int n, int lines, int r, int step, int next) {
        for (int l = 0; l < lines; l++) {
            int base = l * next;
            long sa = 0, sr = 0, sg = 0, sb = 0;
            int lo = 0, hi = -1;
            for (int i = 0; i < n; i++) {
                while (hi < Math.min(n - 1, i + r)) {
                    int c = in[base + ++hi * step];
                    sa += c >>> 24;
                    sr += (c >> 16) & 0xff;
                    sg += (c >> 8) & 0xff;
                    sb += c & 0xff;
                }
                while (lo < i - r) {
                    int c = in[base + lo++ * step];
                    sa -= c >>> 24;
                    sr -= (c >> 16) & 0xff;
                    sg -= (c >> 8) & 0xff;
                    sb -= c & 0xff;
                }
                int k = hi - lo + 1;
                out[base + i * step] = (int) (sa / k) << 24 | (int) (sr / k) << 16 | (int) (sg / k) << 8 | (int) (sb / k);
            }
        }
    }
}
