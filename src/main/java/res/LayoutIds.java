package res;

public final class LayoutIds {
    public static final int activitySplash = com.daldelia.enlargevpn.R.layout.activity_splash;
    public static final int activity_disconnect = com.daldelia.enlargevpn.R.layout.activity_disconnect;
    public static final int activity_faq = com.daldelia.enlargevpn.R.layout.activity_faq;
    public static final int activity_faq_content = com.daldelia.enlargevpn.R.layout.activity_faq_content;
    public static final int activity_feedback = com.daldelia.enlargevpn.R.layout.activity_feedback;
    public static final int activity_notifications = com.daldelia.enlargevpn.R.layout.activity_notifications;
    public static final int activity_privacy = com.daldelia.enlargevpn.R.layout.activity_privacy;
    public static final int activity_servers = com.daldelia.enlargevpn.R.layout.activity_servers;
    public static final int activity_terms = com.daldelia.enlargevpn.R.layout.activity_terms;
    public static final int dialog_message = com.daldelia.enlargevpn.R.layout.dialog_message;
    public static final int dialog_update = com.daldelia.enlargevpn.R.layout.dialog_update;
    public static final int itemApp = com.daldelia.enlargevpn.R.layout.item_app;
    public static final int itemCountry = com.daldelia.enlargevpn.R.layout.item_country;
    public static final int itemFaq = com.daldelia.enlargevpn.R.layout.item_faq;
    public static final int itemServer = com.daldelia.enlargevpn.R.layout.item_server;
    public static final int layout_notification = com.daldelia.enlargevpn.R.layout.layout_notification;
    public static final int layout_toast = com.daldelia.enlargevpn.R.layout.layout_toast;
    public static final int mainLayout = com.daldelia.enlargevpn.R.layout.main_layout;
    public static final int notificationLayout = com.daldelia.enlargevpn.R.layout.notification_layout;
    public static final int splitTunnel = com.daldelia.enlargevpn.R.layout.split_tunnel;
    public static final int userInfo = com.daldelia.enlargevpn.R.layout.user_info;
    public static final int watchAd = com.daldelia.enlargevpn.R.layout.watch_ad;
}
