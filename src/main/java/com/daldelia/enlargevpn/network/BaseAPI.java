/*
 * Shared helpers for the network classes. toCallback adapts a BaseListener into a Retrofit
 * Callback that makes a single attempt with no proxy fallback.
 */
package com.daldelia.enlargevpn.network;

import com.daldelia.enlargevpn.MyApp;

import res.StringIds;

import app.core.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseAPI {

    /**
     * Returns its argument unchanged.
     */
    protected static String _URL(String url) {
        return url;
    }

    protected static void makeToast(String message) {
        ToastUtils.showCustomToast(MyApp.getAppContext(),message);
    }

    /**
     * A 2xx reply passes its body to onSuccess, and any other status passes the message that
     * OnError parses from the error body. A transport failure always reports the connectionFailed
     * string and is not retried.
     */
    protected static <T> Callback<T> toCallback(BaseListener<T> listener) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onFailed(OnError.parseError(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                listener.onFailed(MyApp.getAppContext().getString(StringIds.connectionFailed));
            }
        };
    }

}
