package com.daldelia.enlargevpn.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import app.cache.AppCache;

/**
 * Gson-mapped ad-country entry with an id, city, name and code. The name and code start as "UAE"
 * and "ae" and keep those values when the JSON omits them, because the implicit no-arg constructor
 * runs the field initialisers. save stores this single entry under KEY.
 */
public class ModelAdCountry implements Comparable<ModelAdCountry> {

    public static final String KEY = "_madc_1.1.3";

    @SerializedName("id")
    private int mId;

    @SerializedName("city")
    private String mCity;

    @Override
    public int compareTo(@NonNull ModelAdCountry other) {
        return 0;
    }

    @SerializedName("ad_country_name")
    private String ad_country_name = "UAE";

    @SerializedName("ad_country_code")
    private String ad_country_code = "ae";

    private float distance = 0.0f;

    public String getAd_country_code() {
        return ad_country_code;
    }

    public String getAd_country_name() {
        return ad_country_name;
    }

    public String getCity() {
        return mCity;
    }

    public int getId() {
        return this.mId;
    }

    public void save() {
        AppCache.getPrefs().put(KEY, this);
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setId(int id) {
        this.mId = id;
    }
}
