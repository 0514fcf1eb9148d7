/*
 * Moves decoded server data into AppCache. The stored IP list is the list that API's proxy
 * fallback walks. Encrypted envelopes read from a map are wrapped in their model objects before
 * storing.
 */
package com.daldelia.enlargevpn.network;

import app.cache.AppCache;
import app.cache.DomainFilter;
import app.vpn.CollectionUtils;

import com.daldelia.enlargevpn.models.DomainManager;
import com.daldelia.enlargevpn.models.ModelDataEnc;
import com.daldelia.enlargevpn.models.ModelIP;
import com.daldelia.enlargevpn.models.ModelServerSettingEnc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetworkHelper {


    /**
     * Reloads the domain filter when DomainManager has entries and resets it when it is empty.
     */
    public static void loadIP() {
        if (!DomainManager.getInstance().isEmpty()) {
            DomainFilter.reloadDomains();
        } else {
            DomainFilter.resetDomains();
        }
    }

    /**
     * IPs and regular servers are stored before the try block, so an exception while storing VIP
     * servers leaves those two updates in place. An empty or missing VIP list stores a new empty
     * list rather than leaving the old one.
     */
    public static void processData(ModelDataEnc result) {

        processIP(result.getIPs());
        AppCache.getServerList().setServers(result.getServers());
        try {
            if (!CollectionUtils.isEmpty(result.getVIPServers()))
                AppCache.getVipServerList().setServers(result.getVIPServers());
            else
                AppCache.getVipServerList().setServers(new ArrayList<>());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void processIP(List<ModelIP> ips) {
        AppCache.getIpList().setIPs(ips);
    }

    /**
     * Reads the "a_s_v" entry as a String; a value of another type throws ClassCastException
     * before anything is cached.
     */
    public static void processSettings(Map<String, Object> settingsResult) {

        ModelServerSettingEnc settings = new ModelServerSettingEnc((String) settingsResult.get("a_s_v"));
        AppCache.setServerSetting(settings.getServerSettings());
    }

    /**
     * Takes the "data" entry as the encrypted envelope and then follows the same path as
     * processData(ModelDataEnc).
     */
    public static void processData(Map<String, Object> dataResult) {
        String dataEnvelope = (String) dataResult.get("data");
        ModelDataEnc result = new ModelDataEnc(dataEnvelope);
        processData(result);
    }
}
