package com.daldelia.enlargevpn.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target for the top-level configuration: server lists, a proxy list, a status, an ad type,
 * two settings objects and a bot percentage. Keys missing from the JSON keep these initialisers,
 * which are empty lists, "active", "iron", new settings objects and 50, because the implicit
 * no-arg constructor runs first.
 */
public class ModelData {
    @SerializedName(value = "server_list")
    public List<ModelServer> servers = new ArrayList<>();
    @SerializedName(value = "e_server_list")
    public List<ModelServer> e_servers = new ArrayList<>();
    @SerializedName(value = "proxy_list")
    public List<ModelIP> ips = new ArrayList<>();
    @SerializedName(value = "status")
    public String status = "active";
    @SerializedName(value = "ads_type")
    public String ads_type = "iron";
    @SerializedName(value = "a_s_v")
    public ModelServerSetting modelServerSetting = new ModelServerSetting();

    @SerializedName(value = "g_s_v")
    public ModelGSetting modelGSetting = new ModelGSetting();

    @SerializedName(value = "b_p")
    public int bot_percent = 50;
}
