package com.daldelia.enlargevpn.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.cache.AppCache;
import app.cache.AppPrefs;

/**
 * One server of the config and backend lists ("server_list", "e_server_list"). Its type decides
 * which launcher HmA hands it to; the SSH fields are copied by ModelSSHServer.
 */
public class ModelServer {
    public static final String KEY = "__ms__1.1.3";
    @SerializedName("id")
    private int serverId;
    @SerializedName("type")
    private String serverType;
    @SerializedName("ip")
    private String ip;
    @SerializedName("port")
    private int port;
    @SerializedName("username")
    private String username;
    @SerializedName("seckey")
    private String seckey;
    @SerializedName("pem")
    private String pem;
    @SerializedName("pdns")
    private String pdns;
    @SerializedName("sdns")
    private String sdns;
    @SerializedName("base_payload")
    private String basePayload;
    @SerializedName("ssl_payload")
    private String sslPayload;
    @SerializedName("spoof_server")
    private String spoofServer;
    @SerializedName("remote_server")
    private String remoteServer;
    @SerializedName("local_port")
    private int localPort;
    @SerializedName("proxy_type")
    private int proxyType;
    @SerializedName("ssl_type")
    private int sslType;
    @SerializedName("proxy_port")
    private int proxyPort;
    @SerializedName("ovpn_udp")
    private String ovpnUdp;
    @SerializedName("ovpn_tcp")
    private String ovpnTcp;
    @SerializedName("ovpn_ss")
    private String fullOvpnSS;
    @SerializedName("ss_plugin")
    private String ssPlugin;
    /**
     * "1" lets HmA retry the server once with its other protocol before reporting it blocked.
     */
    @SerializedName("proto_method")
    private String proto_method;
    private boolean tried;
    private String sel_proto = "";

    public String getBasePayload() {
        return basePayload;
    }

    public String getFullOvpnSS() {
        return fullOvpnSS;
    }

    public String getIp() {
        return ip;
    }

    public int getLocalPort() {
        return localPort;
    }

    public String getPDNS() {
        return pdns;
    }

    public String getPem() {
        return pem;
    }

    public int getPort() {
        return port;
    }

    public String getProto_method() {
        return proto_method;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public int getProxyType() {
        return proxyType;
    }

    public String getRemoteServer() {
        return remoteServer;
    }

    public String getSDNS() {
        return sdns;
    }

    public String getSeckey() {
        return seckey;
    }

    /**
     * The OpenVPN profile for the protocol in use: UDP first, TCP once HmA's retry has marked the
     * server tried. The protocol is stored for the blocked-server report.
     */
    public String getSelectOvpn() {
        sel_proto = isTried() ? "tcp" : "udp";
        AppPrefs.setSelectedProto(sel_proto);
        return isTried() ? ovpnTcp : ovpnUdp;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerType() {
        return serverType;
    }

    public String getSpoofServer() {
        return spoofServer;
    }

    public String getSsPlugin() {
        return ssPlugin;
    }

    public String getSslPayload() {
        return sslPayload;
    }

    public int getSslType() {
        return sslType;
    }

    public String getUsername() {
        return username;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(ip);
    }

    public boolean isOvpn() {
        return TextUtils.equals(serverType, "ovpn");
    }

    public boolean isSSCk() {
        return TextUtils.equals(serverType, "ss_ck");
    }

    public boolean isSSV2ray() {
        return TextUtils.equals(serverType, "ss_v2ray");
    }

    public boolean isSsh() {
        return TextUtils.equals(serverType, "ssh");
    }

    public boolean isSstp() {
        return TextUtils.equals(serverType, "sstp");
    }

    public boolean isTried() {
        return tried;
    }

    public boolean isV2Ray() {
        return TextUtils.equals(serverType, "v2ray");
    }

    public void save() {
        AppCache.getPrefs().put(KEY, this);
    }

    public void setSel_proto(String sel_proto) {
        this.sel_proto = sel_proto;
    }

    public void setTried(boolean tried) {
        this.tried = tried;
    }
}
