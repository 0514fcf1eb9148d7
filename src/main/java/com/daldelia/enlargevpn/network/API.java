/*
 * Sends the app's backend requests through a cached list of proxy hosts, and wipes local state
 * when the plain-list path runs. Each public method passes its arguments to a private overload
 * that also takes an index. That overload packs the fields into a map and turns it into an
 * encrypted token with mapToJsonParam. It then posts the token through an APIInterface that
 * APINetwork.getBackendProxy builds for the proxy at that index. On an HTTP success the answering
 * index goes to the IP list's reorder. Login and server-list replies whose result is null or
 * contains a colon are routed to getPlainServerList, which ends the process in each of its
 * listener outcomes.
 */
package com.daldelia.enlargevpn.network;

import config.UrlConfig;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import app.cache.AppCache;
import app.cache.AppPrefs;
import app.vpn.CryptoUtil;
import app.vpn.DeviceInfo;
import app.vpn.Logger;

import com.daldelia.enlargevpn.MyApp;
import com.daldelia.enlargevpn.models.ModelDataEnc;
import com.daldelia.enlargevpn.models.ModelIP;
import com.daldelia.enlargevpn.network.APIListener.OnCommonListener;
import com.daldelia.enlargevpn.network.APIListener.OnEncryptedServerList;
import com.daldelia.enlargevpn.network.APIListener.OnIpLookupLocation;
import com.daldelia.enlargevpn.network.APIListener.OnLoginListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import res.StringIds;

import java.io.File;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.config.SessionCleaner;

/**
 * Static entry points for backend calls. Each public call starts at proxy index 0. The
 * private overload that takes the index walks the cached IP list. It moves to the next proxy only
 * on a transport failure (onFailure) and reports connectionFailed once the list yields null for an
 * index.
 */
public class API extends BaseAPI {
    /**
     * The arguments travel as fields of a "__login" token. The listener may get no call at all:
     * when the reply's result is null or contains a colon, control passes to getPlainServerList
     * instead.
     */
    public static void login(String country,
                                     String country_code,
                                     String isp,
                                     String device_id,
                                     String model,
                                     String app_version,
                                     String android_version,
                                     String ip,
                                     OnLoginListener listener
    ) {
        login(0,country,country_code,isp,device_id,model,app_version,android_version,ip,listener);
    }

    /**
     * Only the version comes from the caller; the device id is read from DeviceInfo when each
     * attempt builds its token.
     */
    public static void getServerList(String version,OnEncryptedServerList listener ) {
        getServerList(0,version,listener);
    }

    /**
     * The token also carries a fixed "version" value and the caller's type string, and the reply
     * reaches the listener as a raw ResponseBody.
     */
    public static void sendReview(String country, String country_code,
                                     String isp,
                                     String device_id,
                                     String email,String content,String ip,String server_ip,String proto,String type,OnCommonListener listener ) {
        sendReview(0,country,country_code,isp,device_id,email,content,ip,server_ip,proto,type,listener);
    }

    /**
     * Unlike the other calls, this one sends its values as separate plain form fields rather than
     * inside one encrypted token.
     */
    public static void requestPlainServerList(String country,
                                     String country_code,
                                     String isp,
                                     String device_id,
                                     String model,
                                     String app_version,
                                     String android_version,
                                     String ip,
                                     OnLoginListener listener
    ) {
        requestPlainServerList(0,country,country_code,isp,device_id,model,app_version,android_version,ip,listener);
    }

    /**
     * Sends a "__submitServerIP" token; success hands the raw ResponseBody to the listener.
     */
    public static void submitServerIp(String country,
                                     String country_code,
                                     String isp,
                                     String device_id,
                                     String model,
                                     String app_version,
                                     String android_version,
                                     String ip,
                                     String server_ip,
                                     String proto,OnCommonListener listener
    ) {
        submitServerIp(0,country,country_code,isp,device_id,model,app_version,android_version,ip,server_ip,proto,listener);
    }

    /**
     * Sends a "__submitISP" token through the same submit endpoint as submitServerIp.
     */
    public static void submitIsp(String country,
                                     String country_code,
                                     String isp,
                                     String device_id,
                                     String model,
                                     String app_version,
                                     String android_version,
                                     String ip,
                                     String server_ip,
                                     String proto,OnCommonListener listener
    ) {
        submitIsp(0,country,country_code,isp,device_id,model,app_version,android_version,ip,server_ip,proto,listener);
    }

    /**
     * Calls the backend URL directly with no proxy fallback. A transport failure reports
     * connectionFailed once through toCallback.
     */
    public static void getIpLookupLocation(OnIpLookupLocation listener) {
        // Each call builds a fresh Retrofit client for the backend URL, with 5-second connect and
        // read timeouts, instead of reusing a cached one.
        BackendInterface backendInterface = APINetwork.getBackend(UrlConfig.getBackendUrl());
        backendInterface.getIpLookupLocation().enqueue(toCallback(listener));
    }

    /**
     * Any exception from the system call is printed and swallowed, so callers go on to their next
     * step either way.
     */
    private static void clearAppData() {
        try {
            // clearing app data
            ActivityManager am = (ActivityManager) MyApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            am.clearApplicationUserData();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Removes the cache directory and everything under it by way of deleteDir; errors are printed
     * and not rethrown.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, so a directory is removed only after all its children are gone. It
     * returns at the first child that fails, which leaves the later siblings in place. For
     * example, for cache/a/x it deletes x, then a, then cache. A null path, or one that is neither
     * a file nor a directory, yields false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Gson serializes the map to a JSON object, the plain JSON is logged, and CryptoUtil.encrypt
     * produces the token. If any step throws, the method returns an empty string, and callers
     * still send that as the token.
     */
    public static String mapToJsonParam(HashMap<String,String> map){
        String token;
        try {
            Gson gson = new GsonBuilder().create();
            String jsonParam = gson.toJson(map);
            Logger.log("+++","jsonParam"+jsonParam);
            token = CryptoUtil.encrypt(jsonParam);
        } catch (Exception e) {
            token = "";
            e.printStackTrace();
        }
        return token;
    }

    /**
     * One attempt against the proxy at index i. Only a transport failure moves on to i + 1, so an
     * HTTP error reply from one proxy ends the whole chain.
     */
    private static void login(int i,String country,
                                     String country_code,
                                     String isp,
                                     String device_id,
                                     String model,
                                     String app_version,
                                     String android_version,
                                     String ip,
                                     OnLoginListener listener
    ) {
        // getIP returns null once i runs past the list; that is the stop condition for the retry
        // recursion.
        ModelIP proxy = AppCache.getIpList().getIP(i);
        if (proxy != null) {
            Logger.log("+++","login proxy = "+proxy.getIp()+" ip="+ip+" isp="+isp);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", "__login");
            map.put("country", country);
            map.put("country_code", country_code);
            map.put("isp", isp);
            map.put("device_id", device_id);
            map.put("model", model);
            map.put("app_version", app_version);
            map.put("android_version", android_version);
            map.put("ip", ip);
            String token = mapToJsonParam(map);
            APIInterface api = APINetwork.getBackendProxy(proxy.getIp());
            api.login(token).enqueue(new Callback<ModelDataEnc>() {
                @Override
                public void onResponse(Call<ModelDataEnc> call, Response<ModelDataEnc> response) {
                    if (response.isSuccessful()) {
                        // A non-null result with no colon goes to the listener as encrypted data.
                        // For example, "abc" reaches onSuccess, while "a:b" or null starts
                        // getPlainServerList and the listener is never called.
                        if (response.body().result != null && !response.body().result.contains(":")) {
                            listener.onSuccess(response.body());
                        } else {
                            getPlainServerList();
                        }
                        // Runs after either branch, but only for a 2xx reply, so the proxy that
                        // actually answered is the one reported to reorder.
                        AppCache.getIpList().reorder(i);

                    } else {
                        // A non-2xx reply is reported with the message parsed from its error body,
                        // and no other proxy is tried.
                        listener.onFailed(OnError.parseError(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ModelDataEnc> call, Throwable t) {
                    // retry through the next proxy
                    login(i+1,country, country_code, isp, device_id, model, app_version, android_version, ip, listener);
                }
            });
        } else {
            // Reached after every proxy has failed at the transport level. With three cached
            // proxies, for example, indices 0, 1 and 2 fail, index 3 yields null, and this fires
            // once.
            listener.onFailed(MyApp.getAppContext().getString(StringIds.connectionFailed));
        }
    }

    private static void getServerList(int i ,String version, OnEncryptedServerList listener) {
        ModelIP proxy = AppCache.getIpList().getIP(i);
        if (proxy != null) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", "__getServerList");
            map.put("version", version);
            map.put("device_id", DeviceInfo.getDeviceId());

            String token = mapToJsonParam(map);
            APIInterface api = APINetwork.getBackendProxy(proxy.getIp());
            // The same "_client_002" path as the other token calls, with an Accept:
            // application/json header.
            api.getServerList(token).enqueue(new Callback<ModelDataEnc>() {
                @Override
                public void onResponse(Call<ModelDataEnc> call, Response<ModelDataEnc> response) {
                    if (response.isSuccessful()) {
                        // Same colon test as login: a null result or one containing ":" leaves
                        // this listener uncalled and runs getPlainServerList instead.
                        if (response.body().result != null && !response.body().result.contains(":")) {
                            listener.onSuccess(response.body());
                        } else {
                            getPlainServerList();
                        }
                        AppCache.getIpList().reorder(i);

                    } else {
                        listener.onFailed(OnError.parseError(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ModelDataEnc> call, Throwable t) {
                    // retry through the next proxy
                    getServerList(i + 1, version,listener);

                }
            });
        } else {
            listener.onFailed(MyApp.getAppContext().getString(StringIds.connectionFailed));
        }
    }

    private static void sendReview(int i,String country, String country_code,
                                     String isp,
                                     String device_id,
                                     String email,String content,String ip,String server_ip,String proto,String type,OnCommonListener listener) {
        ModelIP proxy = AppCache.getIpList().getIP(i);
        if (proxy != null) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", "__review");
            map.put("country", country);
            map.put("country_code", country_code);
            map.put("isp", isp);
            map.put("device_id", device_id);
            map.put("email", email);
            // A fixed version string is sent, not the caller's app version.
            map.put("version", "113");
            map.put("content", content);
            map.put("ip", ip);
            map.put("server_ip", server_ip);
            map.put("proto", proto);
            map.put("type", type);
            Logger.log("+++","protocol = "+proto);

            String token = mapToJsonParam(map);
            APIInterface api = APINetwork.getBackendProxy(proxy.getIp());
            // The reply body is not inspected; any 2xx status counts as success.
            api.review(token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccess(response.body());
                        AppCache.getIpList().reorder(i);
                    } else {
                        listener.onFailed(OnError.parseError(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // retry through the next proxy
                    sendReview(i+1,country, country_code, isp, device_id, email, content, ip, server_ip, proto, type, listener);
                }
            });
        } else {
            listener.onFailed(MyApp.getAppContext().getString(StringIds.connectionFailed));
        }
    }

    private static void requestPlainServerList(int i,String country,
                                     String country_code,
                                     String isp,
                                     String device_id,
                                     String model,
                                     String app_version,
                                     String android_version,
                                     String ip,
                                     OnLoginListener listener
    ) {
        ModelIP proxy = AppCache.getIpList().getIP(i);
        if (proxy != null) {
            HashMap<String, String> map = new HashMap<String, String>();

            String token = mapToJsonParam(map);
            APIInterface api = APINetwork.getBackendProxy(proxy.getIp());
            // The plain fields go to "_client_002/getServerList". Here the result is not checked
            // for a colon, so any 2xx body reaches the listener.
            api.getPlainServerList(country, country_code, isp, device_id, model, app_version, android_version, ip).enqueue(new Callback<ModelDataEnc>() {
                @Override
                public void onResponse(Call<ModelDataEnc> call, Response<ModelDataEnc> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccess(response.body());
                        AppCache.getIpList().reorder(i);
                    } else {
                        listener.onFailed(OnError.parseError(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ModelDataEnc> call, Throwable t) {
                    // retry through the next proxy
                    requestPlainServerList(i+1,country, country_code, isp, device_id, model, app_version, android_version, ip, listener);
                }
            });
        } else {
            listener.onFailed(MyApp.getAppContext().getString(StringIds.connectionFailed));
        }
    }

    private static void submitServerIp(int i,String country,
                                     String country_code,
                                     String isp,
                                     String device_id,
                                     String model,
                                     String app_version,
                                     String android_version,
                                     String ip,
                                     String server_ip,
                                     String proto,OnCommonListener listener
    ) {
        ModelIP proxy = AppCache.getIpList().getIP(i);
        if (proxy != null) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", "__submitServerIP");
            map.put("country", country);
            map.put("country_code", country_code);
            map.put("isp", isp);
            map.put("device_id", device_id);
            // The same fixed version string that sendReview sends.
            map.put("version", "113");
            map.put("ip", ip);
            map.put("server_ip", server_ip);
            map.put("proto", proto);

            String token = mapToJsonParam(map);
            APIInterface api = APINetwork.getBackendProxy(proxy.getIp());
            api.submit(token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccess(response.body());
                        // Reordering happens only after the listener has run, so a listener that
                        // throws would skip it.
                        AppCache.getIpList().reorder(i);
                    } else {
                        listener.onFailed(OnError.parseError(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // retry through the next proxy
                    submitServerIp(i + 1, country, country_code, isp, device_id, model, app_version, android_version, ip, server_ip, proto, listener);
                }
            });
        } else {
            listener.onFailed(MyApp.getAppContext().getString(StringIds.connectionFailed));
        }
    }

    private static void submitIsp(int i,String country,
                                     String country_code,
                                     String isp,
                                     String device_id,
                                     String model,
                                     String app_version,
                                     String android_version,
                                     String ip,
                                     String server_ip,
                                     String proto,OnCommonListener listener
    ) {
        ModelIP proxy = AppCache.getIpList().getIP(i);
        if (proxy != null) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", "__submitISP");
            map.put("country", country);
            map.put("country_code", country_code);
            map.put("isp", isp);
            map.put("device_id", device_id);
            // The token carries no server_ip or proto field, even though both are accepted as
            // parameters.
            map.put("version", "113");
            map.put("ip", ip);

            String token = mapToJsonParam(map);
            APIInterface api = APINetwork.getBackendProxy(proxy.getIp());
            // Uses the same endpoint as submitServerIp. Only the "name" inside the token tells the
            // two requests apart.
            api.submit(token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccess(response.body());
                        AppCache.getIpList().reorder(i);
                    } else {
                        listener.onFailed(OnError.parseError(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // retry through the next proxy
                    submitIsp(i + 1, country, country_code, isp, device_id, model, app_version, android_version, ip, server_ip, proto, listener);
                }
            });
        } else {
            listener.onFailed(MyApp.getAppContext().getString(StringIds.connectionFailed));
        }
    }

    /**
     * Fills every request field from stored preferences and device info, plus the fixed app
     * version and the SDK level. Both listener outcomes clear the cache, preferences, session and
     * app data and then call System.exit(0).
     */
    public static void getPlainServerList() {
        API.requestPlainServerList(
                AppPrefs.getCountryString(),AppPrefs.getCountryCode(), AppPrefs.getLastIsp(), DeviceInfo.getDeviceId(), DeviceInfo.getDeviceName(), "113", "" + Build.VERSION.SDK_INT, AppPrefs.getLocalIp(),
            new APIListener.OnLoginListener() {
                @Override
                public void onFailed(String message) {
                    // The blocked flag is reset before the preferences are closed, so the change
                    // is written through the still-open preferences.
                    AppPrefs.setUserBlocked(false);
                    deleteCache(MyApp.getAppContext());
                    AppCache.clearCache();
                    AppPrefs.closePrefs();

                    SessionCleaner.reset();
                    clearAppData();
                    System.exit(0);
                }

                @Override
                public void onSuccess(ModelDataEnc data) {
                    // If decryption or any later step throws, the catch still ends the process, so
                    // it never runs on with half-cleared state.
                    try {
                        // The decrypted text is only logged. The later parse works from the data
                        // object itself.
                        String decryptedData = CryptoUtil.decrypt(data.result);
                        Logger.log("+++","premium result Enc="+data.result);
                        Logger.log("+++","premium result Dec="+decryptedData);
                        deleteCache(MyApp.getAppContext());
                        AppCache.clearCache();
                        AppPrefs.closePrefs();

                        SessionCleaner.reset();
                        clearAppData();
                        // This parse runs after the cache, preferences and session have been
                        // cleared, so whatever it stores lands in freshly emptied state just
                        // before the process exits.
                        data.parseEncryptedDataWithPremium();
                        System.exit(0);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exits here as well, so a failure at any step still ends the process
                        // rather than letting it continue with partly cleared state.
                        System.exit(0);
                    }
                }
        });
    }
}
