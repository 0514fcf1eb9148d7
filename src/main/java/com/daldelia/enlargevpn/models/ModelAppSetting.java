package com.daldelia.enlargevpn.models;

import app.cache.AppCache;

/**
 * Three app flags: first run, first splash run and agreed terms, which start as true, true and
 * false. Each setter saves the whole object under KEY at once, so the three flags are always
 * persisted together.
 */
public class ModelAppSetting {

    public static final String KEY = "_mas_1.1.3";

    private boolean firstRun = true;
    private boolean agreedTerms = false;

    private boolean firstSplashRun = true;

    public boolean isAgreedTerms() {
        return agreedTerms;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public boolean isFirstSplashRun() {
        return firstSplashRun;
    }

    public void save() {
        AppCache.getPrefs().put(KEY, this);
    }

    public void setAgreedTerms(boolean value) {
        this.agreedTerms = value;
        save();
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
        save();
    }

    public void setFirstSplashRun(boolean firstSplashRun) {
        this.firstSplashRun = firstSplashRun;
        save();
    }
}
