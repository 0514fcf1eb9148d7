/*
 * Keeps the list of VIP servers and saves the whole object under KEY in the AppCache prefs
 * whenever setServers or clear changes it.
 */
package com.daldelia.enlargevpn.models;

import java.util.ArrayList;
import java.util.List;

import app.cache.AppCache;

import app.vpn.CollectionUtils;

public class ModelVIPServerList {

    private List<ModelServer> vip_serverList = new ArrayList<ModelServer>();

    public static final String KEY = "__vip_msl__1.1.3";

    public ModelVIPServerList() {
    }

    /**
     * Replaces the contents in place, clearing the list before adding the new servers, then saves
     * them at once.
     */
    public void setServers(List<ModelServer> list) {
        List<ModelServer> mList = getVip_serverList();
        mList.clear();
        mList.addAll(list);

        save();
    }

    public int getServerCount() {

        List<ModelServer> list = getVip_serverList();
        if (CollectionUtils.isEmpty(list))
            return 0;
        return list.size();
    }

    public void save() {

        AppCache.getPrefs().put(KEY, this);
    }

    /**
     * A position at or past the count returns null instead of throwing. For example, with 3
     * servers, position 3 gives null.
     */
    public ModelServer getServer(int position) {

        if (position >= getServerCount())
            return null;

        return getVip_serverList().get(position);

    }

    /**
     * Swaps in a new list rather than clearing the old one, so any list a caller got earlier from
     * getVip_serverList keeps its old servers.
     */
    public void clear() {
        vip_serverList = new ArrayList<ModelServer>();
        save();
    }

    public boolean isEmpty() {

        return CollectionUtils.isEmpty(vip_serverList);
    }

    public List<ModelServer> getVip_serverList() {
        return vip_serverList;
    }
}
