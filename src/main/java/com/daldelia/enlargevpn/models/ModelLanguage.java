/*
 * One selectable language entry: a country code, its display name and a selected flag, plus a
 * flag-image path built from the code.
 */
package com.daldelia.enlargevpn.models;

import java.util.Locale;

public class ModelLanguage {
	private String	countryCode;
	private String	countryName;
	private boolean	selected;

	public ModelLanguage() {
		this.selected = false;
	}

	public ModelLanguage(String countryCode, String countryName, boolean selected) {
		this.countryCode = countryCode;
		this.countryName = countryName;
		this.selected = selected;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getFlag() {
		return "file:///android_asset/flags/" + this.countryCode.toLowerCase(Locale.ROOT) + "_flag.png";
	}

	public boolean isSelected() {
		return selected;
	}
}
