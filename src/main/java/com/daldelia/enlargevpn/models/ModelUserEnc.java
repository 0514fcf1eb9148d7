/*
 * Wraps the encrypted "result" of a user response. getOloUser decrypts it with CryptoUtil and
 * parses the JSON into a ModelUser.
 */
package com.daldelia.enlargevpn.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.vpn.CryptoUtil;

public class ModelUserEnc {

	@SerializedName("result")
	private String result;

	public static final String KEY = "__mue__1.1.3";

	public ModelUserEnc() {
	}

	public ModelUser getOloUser() {

		String dStr = CryptoUtil.decrypt(result);
		Gson gson = new Gson();
		return gson.fromJson(dStr, ModelUser.class);
	}
}
