// Stand-in for the Google Mobile Ads error (an ad service, not rebuilt here): showing never fails, so none is ever made.
package com.google.android.gms.ads;

public class AdError {
    private AdError() {
    }
}
