/*
 * Common contract for interstitial providers: keep a progress listener and show an ad, answering
 * through a StatusCallback.
 */
package ads;

import android.app.Activity;

import ads.callbacks.ProgressCallback;
import ads.callbacks.StatusCallback;

public abstract class AdProvider {
    public abstract void setListener(ProgressCallback progressCallback);

    public abstract void show(Activity activity, StatusCallback statusCallback);
}
