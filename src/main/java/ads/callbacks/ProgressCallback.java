package ads.callbacks;

/**
 * Tells which ad slot ended its load. The slot values are not checked here.
 */
public interface ProgressCallback {
    void onAdFailed(int slot);
    void onAdLoaded(int slot);
}
