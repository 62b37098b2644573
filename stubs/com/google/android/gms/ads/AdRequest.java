// Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK: a request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    /** The SDK's "no fill" error code, which every load of the stand-in reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
