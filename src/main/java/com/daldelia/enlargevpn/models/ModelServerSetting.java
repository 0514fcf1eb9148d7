/*
 * Holds the remote ad and app settings that Gson maps from JSON, and saves itself under KEY in the
 * AppCache prefs. Field initializers are the defaults that stay when the JSON omits a key. The ad
 * option and unit id lookups all go through find, which matches an item's key built from a fixed
 * prefix plus the caller's id or key. The two option checks consult AppCache country flags before
 * they read an item, so country rules override whatever the server sent.
 */
package com.daldelia.enlargevpn.models;

import android.text.TextUtils;

import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.cache.AppCache;

import app.vpn.CollectionUtils;
import app.vpn.DeviceInfo;

public class ModelServerSetting {

	@SerializedName("app_id")
	private String app_id = "";

	@SerializedName("f_app_id")
	private String f_app_id = "";

	@SerializedName("i_app_id")
	private String i_app_id = "";

	@SerializedName("opt_list")
	private ArrayList<ModelServerSettingItem> opt;

	@SerializedName("f_opt_list")
	private ArrayList<ModelServerSettingItem> f_opt;

	@SerializedName("id_list")
	private ArrayList<ModelServerSettingItem> admob;

	@SerializedName("f_id_list")
	private ArrayList<ModelServerSettingItem> fadmob;

	@SerializedName("m_id_list")
	private ArrayList<ModelServerSettingItem> madmob;


	@SerializedName("rating_interval")
	private int rating_interval = 5;

	@SerializedName("reload_server_interval")
	private int reload_server_interval = 10;

	/**
	 * Kept as text and turned into a number only in getInterval, through DeviceInfo.parseInt.
	 */
	@SerializedName("ad_bg_interval")
	private String interval = "60";

	@SerializedName("ad_enable")
	private String ad_enable = "N";

	@SerializedName("ad_fg_interval")
	private String ad_fg_interval = "60000";

	@SerializedName("ad_bg_type")
	private String ad_bg_type = "facebook";

	public static final String KEY = "__mss__1.1.3";

	public void save() {

		AppCache.getPrefs().put(KEY, this);
	}

	/**
	 * Returns the first item whose key equals the given key, so with duplicate keys the later ones
	 * are ignored. An empty list or no match yields a fresh placeholder item rather than null, so
	 * callers can chain enabled() or getSValue() without a null check.
	 */
	private ModelServerSettingItem find(ArrayList<ModelServerSettingItem> list,
			String key) {

		if (CollectionUtils.isEmpty(list))
			return new ModelServerSettingItem();

		for (ModelServerSettingItem item : list) {

			if (TextUtils.equals(item.getSKey(), key))
				return item;
		}

		return new ModelServerSettingItem();
	}

	public String getApp_id() {

		return app_id;
	}

	public String getF_app_id() {
		return f_app_id;
	}

	public String getI_app_id() {
		return i_app_id;
	}

	/**
	 * For example, unitId 3 looks up the item keyed "ad_opt_3" in opt_list.
	 */
	public ModelServerSettingItem getAdOpt(int unitId) {

		String key = "ad_opt_" + unitId;
		return find(opt, key);
	}

	public ModelServerSettingItem getFAdOpt(int unitId) {

		String key = "f_opt_" + unitId;
		return find(f_opt, key);
	}

	/**
	 * Only the exact value "Y" counts, so with the default "N" ads stay off until the server says
	 * otherwise.
	 */
	public boolean isAdmobEnabled() {
		return TextUtils.equals(ad_enable, "Y");

	}

	/**
	 * The black-country check runs first and wins over every other rule. For example, outside an
	 * ad country, unitId 5 returns false without any lookup, while unitId 2 returns whatever its
	 * "ad_opt_2" item reports.
	 */
	public boolean isOptEnabled(int unitId) {

		if (AppCache.isInBlackCountry())
			return false;

		if (AppCache.isInAdCountry()) {
			return getAdOpt(unitId).enabled();
		} else {
			// outside ad countries only options 1, 2 and 9 may be enabled
			if (unitId == 1
					|| unitId == 2
					|| unitId == 9)
				return getAdOpt(unitId).enabled();
			return false;
		}

	}

	/**
	 * Same gating as isOptEnabled, but it reads f_opt_list through keys such as "f_opt_1".
	 */
	public boolean isFOptEnabled(int unitId) {


		if (AppCache.isInBlackCountry())
			return false;

		if (AppCache.isInAdCountry()) {
			return getFAdOpt(unitId).enabled();
		} else {
			// outside ad countries only options 1, 2 and 9 may be enabled
			if (unitId == 1
					|| unitId == 2
					|| unitId == 9)
				return getFAdOpt(unitId).enabled();
			return false;
		}

	}

	/**
	 * The key is prefixed before the lookup, so "banner" becomes "f_unit_id_banner" in f_id_list.
	 */
	public ModelServerSettingItem getFUnitId(EnumAdMode mode, String key) {
		return find(fadmob, "f_unit_id_" + key);
	}

	/**
	 * Looks up "ad_unit_id_" plus key in id_list, returning a placeholder item when nothing
	 * matches.
	 */
	public ModelServerSettingItem getUnitId(EnumAdMode mode, String key) {
		return find(admob, "ad_unit_id_" + key);
	}

	public ModelServerSettingItem getMUnitId(EnumAdMode mode, String key) {

		return find(madmob, "m_unit_id_" + key);
	}

	public int getRatingInterval() {

		return rating_interval;
	}

	public int getReloadServerInterval() {

		return reload_server_interval;
	}

	public int getInterval() {

		return DeviceInfo.parseInt(interval);
	}

	public int getAd_fg_interval() {

		return DeviceInfo.parseInt(ad_fg_interval);
	}

	public String getAd_enable() {
		return ad_enable;
	}

	public String getAdBgType() {
		return ad_bg_type;
	}

}
