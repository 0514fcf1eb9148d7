package com.daldelia.enlargevpn.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.ServerHosts;

import app.cache.AppCache;

import app.vpn.Logger;
import app.vpn.CollectionUtils;
import app.vpn.DeviceInfo;

public class ModelIPList {
    public static final String KEY = "__mil__1.1.3";
    List<ModelIP> ips = new ArrayList<>();

    /**
     * Fills the list with only the built-in hosts, in random order, and saves it straight away.
     */
    public ModelIPList(String countryCode) {
        List<ModelIP> ipList = getIPList();
        for (String key : ServerHosts.serverHosts) {
            String url = String.format("http://%s/", DeviceInfo.decodeHost(key));
            ipList.add(new ModelIP(url));
        }
        Collections.shuffle(ipList);
        save();
    }

    /**
     * Returns the live field, so edits through it change the stored list directly.
     */
    private List<ModelIP> getIPList() {
        return ips;
    }

    /**
     * Swaps in a new empty list and saves, so getIPCount then returns 0.
     */
    public void clear() {
        ips = new ArrayList<>();
        save();
    }

    /**
     * An index at or past the count gives null. Every entry is logged before the lookup.
     */
    public ModelIP getIP(int index) {
        if (index >= getIPCount())
            return null;

        List<ModelIP> ipList = getIPList();
        for (int i = 0; i < ipList.size(); i++) {
            Logger.log("+++", "proxy item=" + ipList.get(i).getIp());
        }
        return ipList.get(index);
    }

    public int getIPCount() {
        List<ModelIP> ipList = getIPList();
        if (CollectionUtils.isEmpty(ipList)) {
            return 0;
        }
        return ipList.size();
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(ips);
    }

    // Rotates the list so that the entry at the given index comes first.
    public void reorder(int index) {
        ArrayList<ModelIP> tempProxyList = new ArrayList<>();
        List<ModelIP> ipList = getIPList();
        // Example: A,B,C,D with index 2 becomes C,D,A,B. An out-of-range index keeps the order but
        // still saves.
        if (index < ipList.size()) {
            for (int i = index; i < ipList.size(); i++) {
                tempProxyList.add(ipList.get(i));
            }
            for (int i = 0; i < index; i++) {
                tempProxyList.add(ipList.get(i));
            }

            // Rebuilt in place so the field keeps the same list object.
            ipList.clear();
            ipList.addAll(tempProxyList);
        }
        save();
    }

    public void save() {
        AppCache.getPrefs().put(KEY, this);
    }

    public void setIPs(List<ModelIP> list) {
        Logger.log("+++", "Upgrading ip list...");

        // Existing entries are dropped first, so a null or empty input leaves only the built-in
        // hosts.
        List<ModelIP> ipList = getIPList();
        ipList.clear();
        if (!CollectionUtils.isEmpty(list)) {
            for (ModelIP modelIP : list) {
                String url = String.format("http://%s/", modelIP.getIp());
                ipList.add(new ModelIP(url));
            }
            Collections.shuffle(ipList);
        }

        // The built-in hosts are shuffled in place and appended after the received ones.
        String[] hosts = ServerHosts.serverHosts;
        // Arrays.asList writes through to the shared ServerHosts array, so later readers such as
        // the constructor see this new order too.
        Collections.shuffle(Arrays.asList(hosts));
        for (String key : hosts) {
            String h = DeviceInfo.decodeHost(key);
            String url = String.format("http://%s/", h);
            ipList.add(new ModelIP(url));
        }
        save();
    }
}
