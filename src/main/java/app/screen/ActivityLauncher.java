package app.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.daldelia.enlargevpn.core.NotificationMessage;

import app.core.BaseActivity;

import res.LayoutIds;
import res.ViewIds;

public class ActivityLauncher extends BaseActivity {
    public static Intent createMessageIntent(final Context context, final NotificationMessage message) {
        final Intent intent = new Intent(context, ActivityLauncher.class);
        // The extra must be Serializable or Parcelable for this putExtra overload to apply.
        intent.putExtra("message", message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutIds.activity_faq_content);
        final NotificationMessage message = (NotificationMessage) getIntent().getSerializableExtra("message");
        setupToolbar(message.getTitle());
        ((TextView) findViewById(ViewIds.tv_content)).setText(message.getBody());
    }
}
