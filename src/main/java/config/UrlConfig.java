package config;

/**
 * The backend's addresses, read from one setting: the system property "enlarge.server"
 * (host:port), which points every backend call at the server on this machine.
 */
public class UrlConfig {

    public static String getHost() {
        return System.getProperty("enlarge.server", "127.0.0.1:8089");
    }

    public static String getBaseUrl() {
        return "http://" + getHost() + "/";
    }

    public static String getBackendUrl() {
        return getBaseUrl();
    }
}
