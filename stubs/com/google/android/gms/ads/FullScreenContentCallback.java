// Stand-in for the AdMob SDK's FullScreenContentCallback: events of a shown full-screen ad (never
// called, since no ad ever fills).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
