package com.daldelia.enlargevpn.core;

/**
 * One stored notification message (ModelNotificationList, ActivityLauncher's "message" extra).
 */
public class NotificationMessage extends BaseModel {
    private final String title;
    private final String body;

    public NotificationMessage(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /** A notification row shows the title. */
    @Override
    public String toString() {
        return title;
    }
}
