package app.screen;

import android.widget.TextView;

import com.daldelia.enlargevpn.screen.HmA;

import res.ViewIds;

/**
 * Finds its views once in the constructor. If the layout lacks status or detail, showStatus
 * throws.
 */
public class StatusViewHolder {

    protected TextView detailView;
    protected TextView statusView;
    private final HmA activity;

    public StatusViewHolder(final HmA activity) {
        super();
        this.activity = activity;
        bindViews();
    }

    private void bindViews() {
        statusView = activity.findViewById(ViewIds.status);
        detailView = activity.findViewById(ViewIds.detail);
    }

    public void showStatus(final String status, final String detail) {
        statusView.setText(status);
        detailView.setText(detail);
    }
}
