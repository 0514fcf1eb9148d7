/*
 * Wraps the encrypted "result" string of a settings response. getServerSettings decrypts it with
 * CryptoUtil and parses the plain JSON into a ModelServerSetting.
 */
package com.daldelia.enlargevpn.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.vpn.CryptoUtil;
import app.vpn.Logger;

public class ModelServerSettingEnc {

	@SerializedName("result")
	private String result;

	public static final String KEY = "__msse__1.1.3";

	public ModelServerSettingEnc(String r) {

		result = r;
	}

	public ModelServerSetting getServerSettings() {

		String dStr = CryptoUtil.decrypt(result);
		Logger.d("+++", "a_s_v Enc=" + result);
		Logger.d("+++", "a_s_v Dec=" + dStr);

		Gson gson = new Gson();
		// Gson returns null when the decrypted string is null, so callers must handle a null
		// result.
		return gson.fromJson(dStr, ModelServerSetting.class);
	}
}
