// Stand-in for the Google Mobile Ads load error (an ad service, not rebuilt here): loads never fail, so none is ever made.
package com.google.android.gms.ads;

public final class LoadAdError {
    private LoadAdError() {
    }
}
