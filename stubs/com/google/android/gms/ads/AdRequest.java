// Stand-in for the Google Mobile Ads SDK: nothing loads; every load reports "no fill" (error 3).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
