package app.cache;

/**
 * Shared mutable state kept in static fields; every value returns to its initial setting on each
 * process start.
 */
public abstract class AppConfig {
    public static String apiKey = "YOUR_API_KEY";
    public static String apiKeyHash = "YOUR_API_KEY_HASH";
    public static String currentIp = "";
    public static long connectStartTime = 0L;
    public static long downloadBytes = 0L;
    public static long expiresAt = 0L;
    public static long ipCheckedAt = 0L;
    public static String ipCheckUrl = "https://api.ipify.org/";
    public static long lastSyncTime = 0L;
    public static long lastTrafficTime = 0L;
    public static String lastRegion = "";
    public static long minVersion = 1L;
    public static int maxRetries;
    public static String packageName;
    public static int retryCount;
    public static long uploadBytes;
    public static long versionCode;
    public static String lastServer = "";

    static {
        // Runs once at class load, after the field initializers above it.
        maxRetries = 6;
        packageName = "com.daldelia.enlargevpn";
        versionCode = 1L;
    }
}
