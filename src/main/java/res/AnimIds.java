package res;

public final class AnimIds {
    public static final int backEnter = com.daldelia.enlargevpn.R.anim.back_enter;
    public static final int backExit = com.daldelia.enlargevpn.R.anim.back_exit;
    public static final int hold = com.daldelia.enlargevpn.R.anim.hold;
    public static final int slide_in = com.daldelia.enlargevpn.R.anim.slide_in;
    public static final int slide_out = com.daldelia.enlargevpn.R.anim.slide_out;
}
