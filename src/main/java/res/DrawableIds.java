package res;

public final class DrawableIds {
    public static final int best_choice = com.daldelia.enlargevpn.R.drawable.best_choice;
    public static final int connectIcon = com.daldelia.enlargevpn.R.drawable.connect_icon;
    public static final int connected = com.daldelia.enlargevpn.R.drawable.connected;
    public static final int disconnected = com.daldelia.enlargevpn.R.drawable.disconnected;
    public static final int ic_menu = com.daldelia.enlargevpn.R.drawable.ic_menu;
    public static final int ic_notification = com.daldelia.enlargevpn.R.drawable.ic_notification;
    public static final int ic_toast = com.daldelia.enlargevpn.R.drawable.ic_toast;
    public static final int imagePlaceholder = com.daldelia.enlargevpn.R.drawable.image_placeholder;
    public static final int signalLevel0 = com.daldelia.enlargevpn.R.drawable.signal_level0;
    public static final int signalLevel1 = com.daldelia.enlargevpn.R.drawable.signal_level1;
    public static final int signalLevel2 = com.daldelia.enlargevpn.R.drawable.signal_level2;
    public static final int signalLevel3 = com.daldelia.enlargevpn.R.drawable.signal_level3;
    public static final int smallIcon = com.daldelia.enlargevpn.R.drawable.small_icon;
    public static final int vpnIcon = com.daldelia.enlargevpn.R.drawable.vpn_icon;
}
