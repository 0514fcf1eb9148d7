/*
 * Holds the full server list and runs a no-repeat random rotation over it, saving state to
 * AppCache after each change. Three lists share the work: serverList holds every server,
 * usingServerList those still to be picked this round, and usedServerList those already picked.
 * getMyServer moves one random entry from the using list to the used list, and when the using list
 * is empty it first refills it from the full list and clears the used list. setServers replaces
 * the full list but keeps the round going, leaving out servers whose IP was already picked.
 */
package com.daldelia.enlargevpn.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.cache.AppCache;

import app.vpn.Logger;
import app.vpn.CollectionUtils;
import app.vpn.DeviceInfo;

public class ModelServerList {
    public static final String KEY = "__msl__1.1.3";
    private List<ModelServer> serverList = new ArrayList<>();
    /**
     * Servers still available this round. It is refilled from serverList once it runs empty.
     */
    private List<ModelServer> usingServerList = new ArrayList<>();
    /**
     * Servers already handed out this round. setServers matches against this list by IP only.
     */
    private List<ModelServer> usedServerList = new ArrayList<>();

    private List<ModelServer> getLevelServerList() {
        return serverList;
    }

    /**
     * Matches on the IP string alone, so a server counts as used even if its other fields differ.
     * TextUtils.equals also treats two nulls as equal.
     */
    private boolean isContainedUsedList(String ip) {
        List<ModelServer> usedServerList = getUsedServerList();
        if (CollectionUtils.isEmpty(usedServerList))
            return false;
        Iterator<ModelServer> iter = usedServerList.iterator();
        while (iter.hasNext()) {
            ModelServer vs = iter.next();
            if (TextUtils.equals(ip, vs.getIp()))
                return true;
        }
        return false;
    }

    /**
     * Returns the position of the first server with the given IP, or -1 when the list is empty or
     * nothing matches. Example: IPs [a, b, c] with "b" give 1.
     */
    public int calculateGroup(int index, String ip) {
        List<ModelServer> serverList = getLevelServerList();
        if (CollectionUtils.isEmpty(serverList))
            return -1;

        int group = 0;
        for (ModelServer vs : serverList) {
            if (TextUtils.equals(vs.getIp(), ip))
                return group;
            group++;
        }
        return -1;
    }

    /**
     * Only the full list is replaced. The using and used lists keep their entries.
     */
    public void clear() {
        serverList = new ArrayList<>();
        save();
    }

    /**
     * Empties the same list object in place and leaves the using and used lists untouched.
     */
    public void emptyServers() {
        List<ModelServer> serverList = getLevelServerList();
        serverList.clear();
        save();
    }

    // Picks a random server not used yet; once all were used, the rotation starts over.
    public ModelServer getMyServer() {
        if (getServerCount() < 1)
            return null;

        // A new round starts here. Example: with servers [A, B, C], three calls return all three
        // in random order without repeats, and the fourth call refills the using list and clears
        // the used list.
        if (getUsingServerCount() < 1) {
            List<ModelServer> usedServerList = getUsedServerList();
            usedServerList.clear();
            Logger.log("###", "used server list cleared =" + usedServerList.size());
            List<ModelServer> usingServerList = getUsingServerList();
            usingServerList.clear();
            usingServerList.addAll(getLevelServerList());
            Logger.log("###", "using server list fulled =" + usingServerList.size());
        }
        List<ModelServer> usingServerList = getUsingServerList();
        Logger.log("###", "using server size=" + usingServerList.size());
        // The index from DeviceInfo.randomIndex goes straight into get on the using list, so it
        // must fall within that list's size.
        int index = DeviceInfo.randomIndex(usingServerList.size());
        Logger.log("###", "rnd using server group=" + index);
        ModelServer server = usingServerList.get(index);
        Logger.log("###", "selected using server=" + server.getIp());
        // Removing the picked server means it cannot be chosen again until the round restarts.
        usingServerList.remove(index);
        List<ModelServer> usedServerList = getUsedServerList();
        usedServerList.add(server);
        Logger.log("###", "used server size=" + usedServerList.size());
        save();
        return server;
    }

    public ModelServer getServer(int group) {
        // A group at or past the count gives null.
        if (group >= getServerCount())
            return null;
        return getLevelServerList().get(group);
    }

    public int getServerCount() {
        List<ModelServer> list = getLevelServerList();
        if (CollectionUtils.isEmpty(list))
            return 0;
        return list.size();
    }

    public List<ModelServer> getServerList() {
        return serverList;
    }

    public List<ModelServer> getUsedServerList() {
        return usedServerList;
    }

    public int getUsingServerCount() {
        List<ModelServer> list = getUsingServerList();
        if (CollectionUtils.isEmpty(list))
            return 0;
        return list.size();
    }

    public List<ModelServer> getUsingServerList() {
        return usingServerList;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(serverList);
    }

    public void save() {
        AppCache.getPrefs().put(KEY, this);
    }

    public void setServers(List<ModelServer> list) {
        Logger.log("###", "Upgrading server list...");
        // A null or empty input changes nothing and saves nothing.
        if (CollectionUtils.isEmpty(list))
            return;
        List<ModelServer> serverList = getLevelServerList();
        serverList.clear();
        serverList.addAll(list);

        // Filtering a copy leaves both the caller's list and serverList untouched.
        List<ModelServer> tmpServerList = new ArrayList<>();
        tmpServerList.addAll(list);
        Iterator<ModelServer> iter = tmpServerList.iterator();
        while (iter.hasNext()) {
            ModelServer vs = iter.next();
            if (isContainedUsedList(vs.getIp())) {
                Logger.log("###", "Itr element removed " + vs.getIp());
                iter.remove();
            }
        }
        List<ModelServer> usingServerList = getUsingServerList();
        usingServerList.clear();
        // If every new server was already picked, a fresh round begins. Example: with used [A, B],
        // a new list [A, B] gives using [A, B] and an empty used list, while [A, C] gives using
        // [C] and keeps used as [A, B].
        if (CollectionUtils.isEmpty(tmpServerList)) {
            Logger.log("###", "There is no using server in tmp list " + tmpServerList.size());
            usingServerList.addAll(list);
            Logger.log("###", "using server list fulled =" + usingServerList.size());
            List<ModelServer> usedServerList = getUsedServerList();
            usedServerList.clear();
            Logger.log("###", "Used server list cleared =" + usedServerList.size());
        } else {
            usingServerList.addAll(tmpServerList);
            Logger.log("###", "Using server list added " + tmpServerList.size());
        }
        save();
    }
}
