package com.daldelia.enlargevpn.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import app.cache.AppCache;

/**
 * Gson-mapped entry for a listed country with an id, city, name and code. The name and code start
 * as "Tanzania" and "tz" and keep those values when the JSON omits them, because the implicit
 * constructor runs the field initialisers. save stores this one entry under KEY.
 */
public class ModelBCountry implements Comparable<ModelBCountry> {

    public static final String KEY = "_mbc_1.1.3";

    @SerializedName("id")
    private int mId;

    @SerializedName("city")
    private String mCity;

    @Override
    public int compareTo(@NonNull ModelBCountry other) {
        return 0;
    }

    @SerializedName("black_country_name")
    private String black_country_name = "Tanzania";

    @SerializedName("black_country_code")
    private String black_country_code = "tz";

    private float distance = 0.0f;

    public String getBlack_country_code() {
        return black_country_code;
    }

    public String getBlack_country_name() {
        return black_country_name;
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
