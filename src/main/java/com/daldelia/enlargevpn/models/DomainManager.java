package com.daldelia.enlargevpn.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

import app.cache.AppCache;

import app.vpn.CollectionUtils;

/**
 * Process-wide list of domain strings with no duplicates, saved to AppCache prefs under KEY after
 * each change that succeeds. getInstance loads the saved object the first time it is called and
 * uses a new empty manager if loading throws. Every mutator saves the whole object.
 */
public class DomainManager {
    private final static String KEY = "__do_m__1.1.3";
    private static DomainManager instance;
    private ArrayList<String> domains = new ArrayList<>();

    public static DomainManager getInstance() {
        if (instance == null) {
            try {
                instance = (DomainManager) AppCache.getPrefs().getObject(KEY, DomainManager.class);
            } catch (Exception ex) {
                instance = new DomainManager();
            }
        }
        return instance;
    }

    /**
     * A linear, null-safe scan for duplicates: a URL already present returns early without
     * changing or saving anything.
     */
    public void add(String url) {
        for (String domain : domains) {
            if (TextUtils.equals(domain, url)) {
                return;
            }
        }
        domains.add(url);
        save();
    }

    /**
     * The index must be between 0 and size, or ArrayList throws; a duplicate returns before the
     * index is ever checked.
     */
    public void add(int index, String url) {
        for (String domain : domains) {
            if (TextUtils.equals(domain, url)) {
                return;
            }
        }
        domains.add(index, url);
        save();
    }

    public void addDefaultUrls() {

    }

    public void clear() {
        domains.clear();
        save();
    }

    /**
     * Returns the live list, so changes made through it skip both the duplicate check and save.
     */
    public ArrayList<String> getDomains() {
        if (CollectionUtils.isEmpty(domains)) {
            addDefaultUrls();
        }
        return domains;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(domains);
    }

    /**
     * Only the first match is removed, and the manager is saved only when something was removed.
     */
    public void remove(String url) {
        if (CollectionUtils.isEmpty(domains)) return;
        for (int i = 0; i < domains.size(); i++) {
            if (TextUtils.equals(domains.get(i), url)) {
                domains.remove(i);
                save();
                return;
            }
        }
    }

    public void save() {
        AppCache.getPrefs().put(KEY, this);
    }

    public void shuffle() {
        if (CollectionUtils.isEmpty(domains)) return;
        // The shuffled order is saved, so it survives a reload.
        Collections.shuffle(domains);
        save();
    }
}
