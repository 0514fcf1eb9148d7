package app.cache;

import com.daldelia.enlargevpn.ads.EnumAdMode;

/**
 * Process-wide ad settings, read and written as plain static fields.
 */
public abstract class AdSettings {
    public static int adInterval = 2400;
    public static int adLimit = 2;
    public static EnumAdMode adMode = EnumAdMode.ADMOB;
    public static String appId = "";
    public static boolean adsEnabled;
    public static boolean adsTestMode;
}
