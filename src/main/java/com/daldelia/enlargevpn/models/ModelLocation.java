/*
 * Location details that Gson fills from "city", "isp", "query", "country" and "countryCode".
 * Setters adjust the fields, and save stores the object in AppCache. An entry counts as empty
 * whenever query has no text, whatever the other fields hold.
 */
package com.daldelia.enlargevpn.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.cache.AppCache;

public class ModelLocation {
	public static final String KEY = "_ml_1.1.3";
	@SerializedName("city")
	private String city;

	/**
	 * isp, country and country code default to the empty string when the JSON omits them. City and
	 * query default to null.
	 */
	@SerializedName("isp")
	private String isp = "";

	@SerializedName("query")
	private String query;

	@SerializedName("country")
	private String _country = "";
	@SerializedName("countryCode")
	private String _countryCode = "";

	public ModelLocation() {

	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return _country;
	}


	public String getCountryCode() {
		return _countryCode;
	}

	public String getIsp() {return isp;
	}

	public String getQuery() {
		return query;
	}

	public boolean isEmpty() {
		return TextUtils.isEmpty(query);
	}

	public void save() {
		AppCache.getPrefs().put(KEY, this);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this._country = country;
	}

	public void setCountryCode(String countryCode) {
		this._countryCode = countryCode;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public class connection {
		@SerializedName("asn")
		private String asn;

		@SerializedName("isp")
		private String isp;
	}
}
