/*
 * Factory methods that each return a new, empty, modifiable server list, so callers can fill or
 * iterate it without a null check.
 */
package com.daldelia.enlargevpn.models;

import java.util.ArrayList;

public class ModelServerDummyCreator {

    public static ArrayList<ModelServer> createShadowServers() {
        ArrayList<ModelServer> serverList = new ArrayList<ModelServer>();
        return serverList;
    }

    public static ArrayList<ModelServer> createSstpServers() {
        ArrayList<ModelServer> serverList = new ArrayList<ModelServer>();
        return serverList;
    }
}
