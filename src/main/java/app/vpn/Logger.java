package app.vpn;

/**
 * No-op logging hooks.
 */
public abstract class Logger {
    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }
}
