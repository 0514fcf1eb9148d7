// Stand-in for the AdMob SDK's LoadAdError: the one answer every load gets, no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError() {
        super("No fill.");
    }
}
