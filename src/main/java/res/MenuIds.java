package res;

public final class MenuIds {
    public static final int userInfo = com.daldelia.enlargevpn.R.menu.user_info;
}
