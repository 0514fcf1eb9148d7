/*
 * Retrofit endpoints for calls made against a backend base URL: an IP location lookup, a raw call
 * to any URL, and form-encoded posts keyed by device id. These return an encrypted server list,
 * encrypted check-in and settings models, and a connectivity string. APINetwork.getBackend creates
 * implementations of this interface, either for a given URL or for the default base URL.
 */
package com.daldelia.enlargevpn.network;

import com.daldelia.enlargevpn.models.ModelDataEnc;
import com.daldelia.enlargevpn.models.ModelLocation;
import com.daldelia.enlargevpn.models.ModelServerSettingEnc;
import com.daldelia.enlargevpn.models.ModelUserEnc;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BackendInterface {

    /**
     * The two getIpLookupLocation overloads share a name but hit different paths.
     * API.getIpLookupLocation uses this no-argument one.
     */
    @GET("json/")
    Call<ModelLocation> getIpLookupLocation();

    /**
     * Sends access_key as a query parameter on "api/check"; it returns the same ModelLocation type
     * as the no-argument lookup.
     */
    @GET("api/check")
    Call<ModelLocation> getIpLookupLocation(@Query("access_key") String access_key);

    @GET
    Call<ResponseBody> callUrl(@Url String url);

    @FormUrlEncoded
    @POST("api/getServersEncrypt3")
    Call<ModelDataEnc> getServersEncrypt(@Field("device_id") String device_id);

    /**
     * All six values are sent as separate form fields, with version and status written as
     * integers.
     */
    @FormUrlEncoded
    @POST("api/checkin")
    Call<ModelUserEnc> checkinEncrypt(@Field("mac") String mac,
                                      @Field("manufacture") String manufacture,
                                      @Field("sn") String sn,
                                      @Field("device_id") String device_id,
                                      @Field("version") int version,
                                      @Field("status") int status);

    @FormUrlEncoded
    @POST("api/getSettings")
    Call<ModelServerSettingEnc> getServerSettings(@Field("device_id") String device_id);

    @FormUrlEncoded
    @POST("api/checkConnectivity")
    Call<String> checkConnectivity(@Field("device_id") String device_id);
}
