/*
 * A single address entry with an optional status, filled by Gson from "ip" and "status" or built
 * directly from an address string.
 */
package com.daldelia.enlargevpn.models;

import com.google.gson.annotations.SerializedName;

public class ModelIP {
    @SerializedName("ip")
    private String ip;

    @SerializedName("status")
    private String status;

    public ModelIP() {
    }

    public String getIp() {
        return ip;
    }

    public String getStatus() {
        return status;
    }

    public ModelIP(String ip) {
        this.ip = ip;
    }
}
