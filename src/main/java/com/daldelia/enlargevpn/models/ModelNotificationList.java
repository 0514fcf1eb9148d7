/*
 * Keeps notifications newest first and writes the list to AppCache after each add and after each
 * successful delete.
 */
package com.daldelia.enlargevpn.models;

import com.daldelia.enlargevpn.core.NotificationMessage;

import java.util.ArrayList;

import app.cache.AppCache;

public class ModelNotificationList {
	public static final String KEY = "_mnl_1.1.3";
	private ArrayList<NotificationMessage> dataList = new ArrayList<>();

	public void add(NotificationMessage data){
		dataList.add(0,data);
		save();
	}

	public void delete(int pos){
		// Positions outside the list are ignored, and nothing is saved.
		if(pos > -1 && pos < dataList.size()){
			dataList.remove(pos);
			save();
		}
	}

	public ArrayList<NotificationMessage> getDataList() {
		return dataList;
	}

	public void save() {
		AppCache.getPrefs().put(KEY, this);
	}
}
