package com.daldelia.enlargevpn.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import app.cache.AppCache;

/**
 * Gson-mapped server country with an id, city, name, code and signal. The code defaults to "us"
 * and the signal to 100. getFlag turns the code into an asset path for a flag image, and save
 * stores this entry under KEY.
 */
public class ModelCountry implements Comparable<ModelCountry> {

    public static final String KEY = "_mc_1.1.3";

    @SerializedName("id")
    private int mId;

    @SerializedName("city")
    private String mCity;

    @SerializedName("country_code")
    private String mCode = "us";

    @Override
    public int compareTo(@NonNull ModelCountry other) {
        return 0;
    }

    @SerializedName("country_name")
    private String mCountry;
    @SerializedName("signal")
    private int mSignal = 100;
    private float distance = 0.0f;

    /**
     * Gson builds parsed entries through this, so an entry without a country code keeps "us".
     */
    private ModelCountry() {
    }

    /**
     * Field initialisers still apply here, so the code starts as "us" and the signal as 100.
     */
    public ModelCountry(int id, String country) {
        this.mId = id;
        this.mCountry = country;
    }

    public String getCity() {
        return this.mCity;
    }

    public String getCode() {
        return this.mCode;
    }

    public String getCountry() {
        return this.mCountry;
    }

    public String getFlag() {
        return "file:///android_asset/flags/" + getCode().toLowerCase(Locale.ROOT) + "_flag.png";
    }

    public int getId() {
        return this.mId;
    }

    public int getSignal() {
        return this.mSignal;
    }

    public void save() {
        AppCache.getPrefs().put(KEY, this);
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setId(int id) {
        this.mId = id;
    }

    /**
     * Uses the argument, not mSignal, and lower numbers give higher steps: 0 to 6 gives 3, 7 to 9
     * gives 2, 10 to 11 gives 1, and negatives or 12 and up give 0; for example 8 gives 2.
     */
    public int getSignalStep(int signal) {
        if (signal >= 0 && signal <= 6) {
            return 3;
        } else if (signal >= 7 && signal <= 9) {
            return 2;
        } else if (signal >= 10 && signal <= 11) {
            return 1;
        } else {
            return 0;
        }
    }
}
