/*
 * Builds the configuration for one load. Construction reads two region flags from AppPrefs and
 * creates two DataSource entries that share the collection name and differ only in document name.
 * ConfigLoader.load makes a fresh instance on every call and fetches from dataSource.
 */
package app.config;

import app.cache.AppPrefs;

/**
 * Holds application configuration state.
 */
public class AppConfig {
    public DataSource primarySource;
    public DataSource dataSource;
    public boolean vpnEnabled;
    public boolean proxyEnabled;
    public String collectionName;

    AppConfig() {
        initialize();
    }

    public static AppConfig create() {
        return new AppConfig();
    }

    private void initialize() {
        this.vpnEnabled = AppPrefs.isAllowedRegion();
        this.proxyEnabled = AppPrefs.isTmRegion();
        this.collectionName = "data108";
        this.primarySource = new DataSource(this.collectionName, "a_s");
        this.dataSource = new DataSource(this.collectionName, "data");
    }
}
