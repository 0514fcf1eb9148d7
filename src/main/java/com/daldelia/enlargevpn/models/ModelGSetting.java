/*
 * Plain data holder for global settings that Gson fills from JSON. Short wire keys such as "v",
 * "mt" or "f_c" map onto readable fields. There are no setters, so values only come from parsing
 * or the field defaults. The three list getters never hand back an empty stored list: when
 * CollectionUtils reports the list as empty, a new empty list is returned instead.
 */
package com.daldelia.enlargevpn.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.vpn.CollectionUtils;

public class ModelGSetting {
	public static final String KEY = "__mgs__1.1.3";
	@SerializedName("v")
	private long version;
	@SerializedName("pub")
	private long published;
	@SerializedName("p")
	private String packageName;
	@SerializedName("mt")
	private long maintain;
	@SerializedName("sn")
	private long sn;
	@SerializedName("i")
	private long interval;
	@SerializedName("wip")
	private long whatsIPMode;
	@SerializedName("wip_0")
	private String whatsIPKey0;
	@SerializedName("wip_1")
	private String whatsIPKey1;
	@SerializedName("mt_s")
	private String maintainMesasge;
	@SerializedName("m1")
	private String updateMessage1;
	@SerializedName("r_t")
	private int rating_interval;
	@SerializedName("whatip")
	private String whatsmyip_url;
	/**
	 * These lists start empty, so a payload that omits the key still yields a list. An explicit
	 * null in the JSON would replace the default, which the getters guard against.
	 */
	@SerializedName("f_c")
	private List<ModelCountry> countryList = new ArrayList<>();
	@SerializedName("b_c")
	private List<ModelBCountry> bCList = new ArrayList<>();
	@SerializedName("ad_c")
	private List<ModelAdCountry> adCList = new ArrayList<>();
    /**
     * When the JSON omits these keys the defaults are 0 for is_a, 0 for is_u, 1 for r_a and the
     * empty string for a_u.
     */
    @SerializedName("is_a")
    private int is_a = 0;
	@SerializedName("is_u")
	private int is_u = 0;
	@SerializedName("r_a")
	private int r_a = 1;
	@SerializedName("a_u")
	private String a_u = "";


	public String getA_u() {
		return a_u;
	}

	public List<ModelAdCountry> getAdCList() {
		// Otherwise the stored list itself is returned, so changes made by the caller then affect
		// these settings.
		if (CollectionUtils.isEmpty(adCList)) {
			return new ArrayList<>();
		}
		return adCList;
	}

	public List<ModelBCountry> getBCounries() {
		if (CollectionUtils.isEmpty(bCList)) {
			return new ArrayList<>();
		}
		return bCList;
	}

	public List<ModelCountry> getCounries() {
		if (CollectionUtils.isEmpty(countryList)) {
			return new ArrayList<>();
		}
		return countryList;
	}

	public long getInterval() {
		return interval;
	}

	public int getIs_a() {
		return is_a;
	}

	public int getIs_u() {
		return is_u;
	}

	public long getMaintain() {
		return maintain;
	}

	public String getMaintainMesasge() {
		return maintainMesasge;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getPublished() {
		return published;
	}

	public int getR_a() {
		return r_a;
	}

	public int getRating_interval() {
		return rating_interval;
	}

	public long getSn() {
		return sn;
	}

	public String getUpdateMessage1() {
		return updateMessage1;
	}

	public long getVersion() {
		return version;
	}

	public String getWhatsIPKey0() {
		return whatsIPKey0;
	}

	public String getWhatsIPKey1() {
		return whatsIPKey1;
	}

	public long getWhatsIPMode() {
		return whatsIPMode;
	}

	public String getWhatsmyip_url() {
		return whatsmyip_url;
	}
}
