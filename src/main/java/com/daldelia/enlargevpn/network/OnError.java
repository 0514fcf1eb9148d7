/*
 * Turns a non-2xx Retrofit reply into a code and a message for the listeners. Conversion uses the
 * cached default Retrofit client's Gson converter. If reading fails, the result is an empty
 * OnError, whose message falls back to the unknownError string.
 */
package com.daldelia.enlargevpn.network;

import com.daldelia.enlargevpn.MyApp;

import res.StringIds;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

public class OnError {
    private int code;
    private String msg;


    public static OnError parseError(Response<?> response) {
        Converter<ResponseBody, OnError> converter = APINetwork
                .getClient()
                .responseBodyConverter(OnError.class, new Annotation[0]);

        OnError error;

        try {
            // Only IOException is caught here, and it yields an empty OnError. Other runtime
            // errors from the converter reach the caller.
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            return new OnError();
        }
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        // The fallback is stored in msg on first call, so later calls return the same string.
        if (msg == null) {
            msg = MyApp.getAppContext().getString(StringIds.unknownError);
        }
        return msg;
    }
}
