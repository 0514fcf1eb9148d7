/*
 * Holds an encrypted server-list payload and decodes it lazily. The first parse decrypts `result`
 * with CryptoUtil, turns the JSON into a ModelData with Gson and caches it, so later calls reuse
 * that object. The getters for IPs, servers, VIP servers and status each catch any exception from
 * decrypting, parsing or reading a null cached object, print the stack trace, and return a
 * fallback instead of throwing.
 */
package com.daldelia.enlargevpn.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.vpn.CryptoUtil;
import app.vpn.Logger;

public class ModelDataEnc {
	public static final String KEY = "_mde_1.1.3";
	@SerializedName("result")
	public String result;
	/**
	 * Stays null until a parse succeeds. Both parse methods use it as their guard.
	 */
	private ModelData countryServerListData = null;

	public ModelDataEnc(String result) {
		this.result = result;
	}

	private void parseEncryptedData() {
		if (countryServerListData == null) {
			String decrypted = CryptoUtil.decrypt(result);
			Logger.log("+++","server Enc="+result);
			
			this.countryServerListData = new Gson().fromJson(decrypted, ModelData.class);
		}
	}

	/**
	 * Uses the premium decryption and does not catch errors. Whichever parse method runs first
	 * fills the cache, and the other then does nothing.
	 */
	public void parseEncryptedDataWithPremium() {
		if (countryServerListData == null) {
			String decrypted = CryptoUtil.decryptPremium(result);
			this.countryServerListData = new Gson().fromJson(decrypted, ModelData.class);
		}
	}

	public List<ModelIP> getIPs() {
		try {
			parseEncryptedData();
			return countryServerListData.ips;

		} catch (Exception e) {
			e.printStackTrace();
			// A failed decrypt or parse, or a null parse result, ends here with a new empty list.
			return new ArrayList<>();
		}
	}

	public List<ModelServer> getServers() {
		try {
			parseEncryptedData();
			return countryServerListData.servers;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<>();
		}
	}

	public List<ModelServer> getVIPServers() {
		try {
			parseEncryptedData();
			return countryServerListData.e_servers;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<>();
		}
	}

	public String getStatus() {
		try {
			parseEncryptedData();
			return countryServerListData.status;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the status falls back to "active".
			return "active";
		}
	}
}
