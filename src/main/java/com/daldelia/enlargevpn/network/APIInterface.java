package com.daldelia.enlargevpn.network;

import com.daldelia.enlargevpn.models.ModelDataEnc;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit endpoints used against a proxy base URL. Every method except getPlainServerList posts one
 * encrypted "token" field to "_client_002", and the "name" inside that token selects the
 * operation.
 */
public interface APIInterface {
    @FormUrlEncoded
    @POST("_client_002")
    Call<ModelDataEnc> login(@Field("token") String token);
    @FormUrlEncoded
    @POST("_client_002")
    Call<ResponseBody> review(@Field("token") String token);
    @FormUrlEncoded
    @Headers({
            "Accept: application/json"
    })
    @POST("_client_002")
    Call<ModelDataEnc> getServerList(@Field("token") String token);
    /**
     * This is the only call that sends its fields in clear. It goes to a sub-path and is decoded
     * as ModelDataEnc.
     */
    @POST("_client_002/getServerList")
    @FormUrlEncoded
    @Headers({
            "Accept: application/json"
    })
    Call<ModelDataEnc> getPlainServerList(@Field("country") String country,@Field("country_code") String country_code,@Field("isp")String isp, @Field("device_id")String deviceId, @Field("model")String model, @Field("app_version")String app_version, @Field("android_version")String android_version, @Field("ip")String ip);
    @FormUrlEncoded
    @Headers({
            "Accept: application/json"
    })
    @POST("_client_002")
    Call<ResponseBody> submit(@Field("token") String token);
}
