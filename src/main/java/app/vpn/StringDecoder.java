package app.vpn;

/**
 * Utility class for decoding obfuscated strings.
 */
public abstract class StringDecoder {
    public static String decode(String encoded) {
        // Replace obfuscation patterns and decode base64
        String cleaned = encoded.replace("101", "")
                .replace("k0WoNg1L", "=")
                .replace("Ry0NJonG", "=")
                .replace("YUncHNhuI", "=");
        return DeviceInfo.decodeBase64(cleaned).replace("101", "");
    }
}
