/*
 * A single key/value pair read from JSON fields "type" and "value". ModelServerSetting.find
 * matches on the key and hands back a default instance when nothing matches.
 */
package com.daldelia.enlargevpn.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.cache.AdSettings;

public class ModelServerSettingItem {

	@SerializedName("type")
	private String mSKey = "";

	@SerializedName("value")
	private String mSValue = "0"; // default when the value is absent from the JSON

	public boolean isSValueEmpty() {
		return TextUtils.isEmpty(mSValue);
	}

	/**
	 * The default instance has an empty key, so the placeholder that find returns reports true
	 * here.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(mSKey) || TextUtils.isEmpty(mSValue);
	}

	public ModelServerSettingItem() {

	}

	public ModelServerSettingItem(String key, String value) {

		this.mSKey = key;
		this.mSValue = value;
	}

	public String getSKey() {

		return mSKey;
	}

	public void setSKey(String skey) {
		this.mSKey = skey;

	}

	/**
	 * A null value is replaced by "" and stored, so later reads and isSValueEmpty see the same
	 * empty string.
	 */
	public String getSValue() {

		if (TextUtils.isEmpty(mSValue)) {
			mSValue = "";
		}
		return mSValue;
	}

	public void setSValue(String value) {

		this.mSValue = value;

	}

	/**
	 * Test mode forces every item off, whatever its value. Otherwise only the exact value "Y"
	 * enables it.
	 */
	public boolean enabled() {
		if (AdSettings.adsTestMode)
			return false;

		return TextUtils.equals(mSValue, "Y");

	}

}
