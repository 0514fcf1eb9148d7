package app.screen;

import android.content.Context;
import android.content.Intent;

import com.daldelia.enlargevpn.core.MN;

import app.core.BaseActivity;

public abstract class ActivityLauncher extends BaseActivity {
    public static Intent createMessageIntent(final Context context, final MN message) {
        final Intent intent = new Intent(context, ActivityLauncher.class);
        // The extra must be Serializable or Parcelable for this putExtra overload to apply.
        intent.putExtra("message", message);
        return intent;
    }
}
