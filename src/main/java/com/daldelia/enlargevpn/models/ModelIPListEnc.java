/*
 * Wraps an encrypted address list. The first getIPs call decrypts it with CryptoUtil, parses it
 * into a cached ModelIPList with Gson, and returns its entries. Errors are not caught.
 */
package com.daldelia.enlargevpn.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.vpn.CryptoUtil;

public class ModelIPListEnc {
	@SerializedName("result")
	private String result;
	private ModelIPList ipList = null;

	public ModelIPListEnc(String result) {
		this.result = result;
	}
	
	private void parseEncryptedData() {
		if (ipList == null) {
			String decrypted = CryptoUtil.decrypt(result);
			this.ipList = new Gson().fromJson(decrypted, ModelIPList.class);
		}
	}

	public List<ModelIP> getIPs() {
		parseEncryptedData();
		return ipList.ips;
	}
}
