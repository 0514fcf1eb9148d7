package app.cache;

/**
 * Shared mutable state kept in static fields; every value returns to its initial setting on each
 * process start.
 */
public abstract class AppConfig {
    public static String apiKey = "YOUR_API_KEY";
    public static String apiKeyHash = "YOUR_API_KEY_HASH";
    public static String updateMessage = "";
    public static long connectStartTime = 0L;
    public static long downloadBytes = 0L;
    public static long expiresAt = 0L;
    public static long ipCheckedAt = 0L;
    public static String ipCheckUrl = "https://api.ipify.org/";
    public static long version = 0L;
    public static long lastTrafficTime = 0L;
    public static String maintainMessage = "";
    public static long maintain;
    public static long minVersion = 1L;
    public static int maxRetries;
    public static String packageName;
    public static int retryCount;
    public static long forceUpdate;
    public static long versionCode;
    public static String updateUrl = "";
    public static int botPercent;
    public static long published;
    public static long interval;
    public static int ratingInterval;
    public static long whatsIpMode;
    public static String whatsIpKey0;
    public static String whatsIpKey1;
    public static long sn;
    public static int isA;
    public static int adNetwork;

    static {
        // Runs once at class load, after the field initializers above it.
        maxRetries = 6;
        packageName = "com.daldelia.enlargevpn";
        versionCode = 1L;
    }
}
