/*
 * A user profile that Gson maps from server JSON, saved under KEY in the AppCache prefs. Login
 * state is derived only from the email, and logout clears the account fields, then writes the
 * object back. The country level sorts the user into a secure tier (1) or a golden tier (2).
 */
package com.daldelia.enlargevpn.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.cache.AppCache;

public class ModelUser {

	@SerializedName("email")
	private String mEmail;

	@SerializedName("name")
	private String mName;

	/**
	 * These defaults stay in place when the JSON leaves out the country fields.
	 */
	@SerializedName("country")
	private String mCountry = "Where am I?";

	@SerializedName("country_code")
	private String mCountryCode = "AE";

	@SerializedName("isp")
	private String mIsp;

	@SerializedName("manufacture")
	private String mManufacture;

	@SerializedName("device_id")
	private String mDeviceId;

	@SerializedName("mac")
	private String mMac;

	@SerializedName("sn")
	private String mSn;

	@SerializedName("level")
	private int mLevel;

	@SerializedName("id")
	private int mId = 0;

	@SerializedName("pub")
	private int pub = 0;

	@SerializedName("white")
	private int whiteLevel = 1;

	@SerializedName("ad")
	private int ad = 0;

	@SerializedName("country_level")
	private int mCountryLevel = 0;

	public static final String KEY = "__mu__1.1.3";

	/**
	 * A null email and an empty one both count as logged out.
	 */
	public boolean isLoggedIn() {

		return !TextUtils.isEmpty(getEmail());
	}

	/**
	 * Only email, name and level are reset. Device, network and country fields survive logout.
	 */
	public void logout() {

		mEmail = "";
		mName = "";
		mLevel = 0;

		// Saving here keeps the persisted copy in step, so a reload after logout does not bring
		// back the old email.
		save();
	}

	public void save() {

		AppCache.getPrefs().put(KEY, this);
	}

	public String getEmail() {

		return mEmail;
	}

	public String getName() {
		return mName;
	}

	public int getLevel() {

		return mLevel;
	}

	public String getCountry() {

		return mCountry;
	}

	public String getmCountryCode() {
		return mCountryCode;
	}

	public String getIsp() {

		return mIsp;
	}

	public String getManufacture() {

		return mManufacture;
	}

	public String getDeviceId() {

		return mDeviceId;
	}

	public String getMac() {

		return mMac;
	}

	public String getSn() {

		return mSn;
	}

	public int getId() {

		return mId;
	}

	public void setEmail(String email) {
		this.mEmail = email;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setLevel(int level) {
		this.mLevel = level;
	}

	public void setCountry(String country) {
		this.mCountry = country;
	}

	public void setIsp(String isp) {
		this.mIsp = isp;
	}

	public void setManufacture(String ma) {
		this.mManufacture = ma;
	}

	public void setDeviceId(String di) {
		this.mDeviceId = di;
	}

	public void setMac(String m) {
		this.mMac = m;
	}

	public void setSn(String s) {
		this.mSn = s;
	}

	public void setId(int id) {

		this.mId = id;
	}

	/**
	 * Only the exact value 1 counts as published. The default 0 and any other value give false.
	 */
	public boolean isPublished() {
		if (pub == 1) {
			return true;
		}
		return false;
	}

	public int getWhiteLevel() {
		return whiteLevel;
	}

	public int getAdMode() {
		return ad;
	}

	public int getCountryLevel() {
		return mCountryLevel;
	}

	public void setCountryLevel(int level) {
		this.mCountryLevel = level;
	}

	/**
	 * A country level other than 1 or 2 makes both isSecure and isGolden return false.
	 */
	public boolean isSecure() {
		return mCountryLevel == 1;
	}

	public boolean isGolden() {
		return mCountryLevel == 2;
	}
}
