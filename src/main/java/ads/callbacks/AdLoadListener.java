package ads.callbacks;

/**
 * Notified when an ad has finished loading.
 */
public interface AdLoadListener {
    void onAdLoaded();
}
