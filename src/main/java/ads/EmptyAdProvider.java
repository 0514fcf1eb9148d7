/*
 * Provider chosen for modes other than ADMOB, FACEBOOK and MAX. It keeps its activity, slot and
 * listener, while its show and requestAd bodies are empty, so show neither displays anything nor
 * calls the StatusCallback.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ads.callbacks.ProgressCallback;
import ads.callbacks.StatusCallback;

public class EmptyAdProvider extends AdProvider {
    Activity activity;
    private ProgressCallback listener;
    private boolean loading = false;
    private int slot;

    public EmptyAdProvider(Activity activity, int slot) {
        this.slot = slot;
        this.activity = activity;
        load(activity);
    }

    @Override
    public void setListener(ProgressCallback progressCallback) {
        this.listener = progressCallback;
    }

    @Override
    public void show(Activity activity, StatusCallback statusCallback) {
    }

    public void load(Context context) {
        requestAd(context);
    }

    public void requestAd(Context context) {
    }
}
