/*
 * Wraps an encrypted location string and decodes it lazily on the first getLocation call, caching
 * the parsed ModelLocation.
 */
package com.daldelia.enlargevpn.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.vpn.CryptoUtil;

public class ModelLocationEnc {
	public static final String KEY = "_mle_1.1.3";
	@SerializedName("result")
	private String result;
	private ModelLocation location;

	public ModelLocationEnc(String result) {
		this.result = result;
	}
	
	private void parseEncryptedData() {
		try {
			if (location == null) {
				String decrypted = CryptoUtil.decrypt(result);
				this.location = new Gson().fromJson(decrypted, ModelLocation.class);
			}
		} catch (Exception e) {

		}
	}

	public ModelLocation getLocation() {
		parseEncryptedData();
		return location;
	}
}
