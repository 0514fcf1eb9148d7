/*
 * Discards every logging call: all three methods have empty bodies, so calling them has no effect.
 */
package app.vpn;

/**
 * No-op logging hooks.
 */
public abstract class Logger {
    public static void debug(String tag, String message) {
    }

    public static void log(String tag, String message) {
    }

    public static void d(String tag, String message) {
    }
}
