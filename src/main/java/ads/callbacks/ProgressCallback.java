package ads.callbacks;

/**
 * Neither the percent range nor the error code values are checked here.
 */
public interface ProgressCallback {
    void onProgress(int percent);
    void onErrorCode(int errorCode);
}
