package res;

public final class ThemeIds {
    public static final int baseColor = com.daldelia.enlargevpn.R.color.baseColor;
    public static final int blockedDialog = com.daldelia.enlargevpn.R.color.blockedDialog;
    public static final int dialogColor = com.daldelia.enlargevpn.R.color.dialogColor;
    public static final int dialog_theme = com.daldelia.enlargevpn.R.color.dialog_theme;
    public static final int refreshColor = com.daldelia.enlargevpn.R.color.refreshColor;
    public static final int vpnDialog = com.daldelia.enlargevpn.R.color.vpnDialog;
}
