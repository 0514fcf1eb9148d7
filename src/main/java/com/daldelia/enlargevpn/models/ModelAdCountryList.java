package com.daldelia.enlargevpn.models;

import java.util.ArrayList;
import java.util.List;

import app.cache.AppCache;

import app.vpn.CollectionUtils;

/**
 * Saved list of ad-country entries under KEY. setCountryList ignores input that
 * CollectionUtils.isEmpty reports as empty, so only clear can empty the saved list. The getter
 * returns the live list.
 */
public class ModelAdCountryList {

    public static final String KEY = "_madcl_1.1.3";

    private List<ModelAdCountry> regionList = new ArrayList<>();

    public void clear() {
        regionList = new ArrayList<>();
        save();
    }

    public List<ModelAdCountry> getCuntryList() {
        return this.regionList;
    }

    public void save() {
        AppCache.getPrefs().put(KEY, this);
    }

    public void setCountryList(List<ModelAdCountry> list) {
        if (CollectionUtils.isEmpty(list)) return;
        this.regionList = list;
        save();
    }
}
