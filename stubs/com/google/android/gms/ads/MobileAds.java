// Stand-in for the Google Mobile Ads SDK: nothing loads; every load reports "no fill" (error 3).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
