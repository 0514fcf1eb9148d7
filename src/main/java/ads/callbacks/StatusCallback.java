package ads.callbacks;

/**
 * Reports a start, then a success flag on each state change.
 */
public interface StatusCallback {
    void onStarted();
    void onStateChanged(boolean success);
}
