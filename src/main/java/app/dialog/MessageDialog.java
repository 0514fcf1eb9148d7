package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import res.LayoutIds;
import res.ViewIds;

import java.lang.ref.WeakReference;

/**
 * Title, message, confirm text and listeners are set by Builder before show(). onCreate copies
 * them into the views.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    private TextView titleView, messageView;
    private TextView confirmView;
    private ImageView iconView;
    public Context context;
    private ActionListener confirmListener;
    private String confirmText;
    private String title;
    private String message;
    private boolean showIcon = false;
    private ActionListener iconListener;
    private boolean cancelable = true;
    private OnDismissListener dismissListener;

    public MessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Reads the fields once. Changes made after the dialog is created do not reach the views.
     */
    private void initViews() {
        titleView = findViewById(ViewIds.title);
        messageView = findViewById(ViewIds.message);
        confirmView = findViewById(ViewIds.confirm);
        iconView = findViewById(ViewIds.icon);

        confirmView.setOnClickListener(this);
        iconView.setOnClickListener(this);

        titleView.setText(title);
        messageView.setText(message);
        confirmView.setText(confirmText);

        // The dialog's own default hides the icon, but Builder's default of true shows it.
        if (!showIcon) iconView.setVisibility(View.GONE);

        setCancelable(cancelable);
        setOnDismissListener(dismissListener);
    }

    @Override public void onBackPressed() { super.onBackPressed(); }

    /**
     * Dismisses before running a listener, so each action runs with the dialog already closed.
     * Listener exceptions are logged.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        try {
            if (id == ViewIds.icon) {
                dismiss();
                if (iconListener != null) iconListener.onAction();
            } else if (id == ViewIds.confirm) {
                dismiss();
                if (confirmListener != null)  confirmListener.onAction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on every click, including on other views. The same listener is also registered
        // through setOnDismissListener, so dismiss() can call it as well.
        if (dismissListener != null) dismissListener.onDismiss(this);
    }

    @Override protected void onCreate(Bundle b) {
        super.onCreate(b);
        // Must come before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialog_message);

        Window window = getWindow();
        // A transparent window background lets the layout's own shape show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
    }

    /**
     * Package-level setters used only by Builder to fill the fields before show().
     */
    static void setOnDismissListener(MessageDialog dialog, OnDismissListener dismissListener) {
        dialog.dismissListener = dismissListener;
    }  static void setConfirmListener(MessageDialog dialog, ActionListener confirmListener) {
        dialog.confirmListener = confirmListener;
    }  static void setConfirmText(MessageDialog dialog, String text) {
        dialog.confirmText     = text;
    }  static void setCancelable(MessageDialog dialog, boolean cancelable) {
        dialog.cancelable = cancelable;
    }  static void setShowIcon(MessageDialog dialog, boolean showIcon) {
        dialog.showIcon = showIcon;
    }  static void setIconListener(MessageDialog dialog, ActionListener iconListener) {
        dialog.iconListener = iconListener;
    }  static void setMessage(MessageDialog dialog, String message) {
        dialog.message = message;
    }  static void setTitle(MessageDialog dialog, String title) {
        dialog.title   = title;
    }


    /**
     * Icon shown and cancelable are on by default. Title, message, confirm text and confirm
     * listener are settable.
     */
    public static class Builder {
        private boolean showIcon = true;
        private String title;
        private String message;
        private String confirmText;
        private OnDismissListener dismissListener;
        private ActionListener confirmListener;
        private final WeakReference activityRef;
        private ActionListener iconListener;
        private Activity activity;
        private boolean cancelable = true;


        public Builder(Activity activity) {
            super();
            this.activity = activity;
            activityRef = new WeakReference(this.activity);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmListener(ActionListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setConfirmText(String text) {
            confirmText = text;
            return this;
        }

        public MessageDialog buildAndShow() {
            // Returns null, without showing, when the activity has been collected or is finishing.
            // It also returns null when show() throws.
            if (activityRef.get() == null || ((Activity)activityRef.get()).isFinishing()) return null;

            try {
                MessageDialog dialog = new MessageDialog(activity);
                MessageDialog.setTitle(dialog, title);
                MessageDialog.setMessage(dialog, message);
                MessageDialog.setConfirmText(dialog, confirmText);
                MessageDialog.setConfirmListener(dialog, confirmListener);
                MessageDialog.setIconListener(dialog, iconListener);
                MessageDialog.setOnDismissListener(dialog, dismissListener);
                MessageDialog.setShowIcon(dialog, showIcon);
                MessageDialog.setCancelable(dialog, cancelable);
                dialog.show();

                return dialog;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    public interface ActionListener {
        void onAction();
    }

}
