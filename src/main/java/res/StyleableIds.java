package res;

public final class StyleableIds {
    public static final int[] DashedCircularProgress = com.daldelia.enlargevpn.R.styleable.DashedCircularProgress;
    public static final int DashedCircularProgress_baseColor = com.daldelia.enlargevpn.R.styleable.DashedCircularProgress_baseColor;
    public static final int DashedCircularProgress_progressColor = com.daldelia.enlargevpn.R.styleable.DashedCircularProgress_progressColor;
    public static final int DashedCircularProgress_max = com.daldelia.enlargevpn.R.styleable.DashedCircularProgress_max;
    public static final int DashedCircularProgress_duration = com.daldelia.enlargevpn.R.styleable.DashedCircularProgress_duration;
}
