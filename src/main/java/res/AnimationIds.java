package res;

public final class AnimationIds {
    public static final int enterTop = com.daldelia.enlargevpn.R.anim.enter_top;
    public static final int enterLeft = com.daldelia.enlargevpn.R.anim.enter_left;
    public static final int enterRight = com.daldelia.enlargevpn.R.anim.enter_right;
    public static final int enterBottom = com.daldelia.enlargevpn.R.anim.enter_bottom;
    public static final int enterFade = com.daldelia.enlargevpn.R.anim.enter_fade;
    public static final int enterFadeLong = com.daldelia.enlargevpn.R.anim.enter_fade_long;
    public static final int exitTop = com.daldelia.enlargevpn.R.anim.exit_top;
    public static final int exitLeft = com.daldelia.enlargevpn.R.anim.exit_left;
    public static final int exitRight = com.daldelia.enlargevpn.R.anim.exit_right;
    public static final int exitBottom = com.daldelia.enlargevpn.R.anim.exit_bottom;
    public static final int exitFade = com.daldelia.enlargevpn.R.anim.exit_fade;
    public static final int exitFadeLong = com.daldelia.enlargevpn.R.anim.exit_fade_long;
}
