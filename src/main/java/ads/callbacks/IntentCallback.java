package ads.callbacks;

import android.content.Intent;

/**
 * Callback that receives the Intent a result produced.
 */
public interface IntentCallback {
    void onIntentResult(Intent data);
}
