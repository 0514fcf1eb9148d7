package app.config;

/**
 * Callback interface for configuration load events.
 */
public interface LoadListener {
    void onFinish();
    void onStart();
}
