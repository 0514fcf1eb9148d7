/*
 * Wraps an encrypted settings string. Each getGSettings call decrypts it with CryptoUtil and
 * parses a new ModelGSetting with Gson, with no caching and no error handling.
 */
package com.daldelia.enlargevpn.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.vpn.CryptoUtil;
import app.vpn.Logger;

public class ModelGSettingEnc {
    public static final String KEY = "__mgse__1.1.3";
    @SerializedName("result")
    private String result;

    public ModelGSettingEnc(String result) {
        this.result = result;
    }

    public ModelGSetting getGSettings(){
        String decrypted = CryptoUtil.decrypt(result);
        Logger.log("+++","g_s Enc="+result);
        return new Gson().fromJson(decrypted, ModelGSetting.class);
    }
}
