/*
 * Builds Retrofit clients with the Gson converter. One default client for the base URL is cached,
 * while per-URL clients are created fresh on each request. The cached client has 10-second
 * timeouts and is also what OnError uses to convert error bodies. Per-URL clients use 5-second
 * timeouts. initialize drops the cached client and backend so the next call rebuilds them from
 * UrlConfig.
 */
package com.daldelia.enlargevpn.network;

import config.UrlConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APINetwork {
    private static Retrofit mRetrofit;
    private static BackendInterface backend;

    /**
     * Lazily creates the backend on first use. If initialize has cleared only the backend, the
     * client is rebuilt too, because initialize also nulls mRetrofit.
     */
    public static BackendInterface getBackend() {
        if (backend == null) {
            mRetrofit = getClient();
            backend = mRetrofit.create(BackendInterface.class);
        }

        return backend;
    }

    /**
     * Creates a new client for each call, with the proxy host as the base URL and the useSSl
     * branch selected.
     */
    public static APIInterface getBackendProxy(String proxyUrl) {
        return getClient(proxyUrl, true).create(APIInterface.class);
    }

    /**
     * The base URL is read only when the client is first built. Later changes in UrlConfig take
     * effect only after initialize.
     */
    static Retrofit getClient() {
        if (mRetrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

            httpClient.addInterceptor(logging);
            OkHttpClient client = httpClient.connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS).build();
            String baseUrl = UrlConfig.getBaseUrl();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
    public static void initialize(){
        mRetrofit=null;
        backend=null;
    }

    public static BackendInterface getBackend(String url) {
        Retrofit r = getClient(url, false);
        return r.create(BackendInterface.class);
    }

    /**
     * Both branches set the same 5-second timeouts. They differ only in that the useSSl branch
     * passes the builder to setupSSl before building.
     */
    public static Retrofit getClient(String baseUrl, boolean useSSl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging);

        if (useSSl) {
            httpClient.connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS);
            setupSSl(httpClient);

        } else {
            httpClient.connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS);
        }
        OkHttpClient client = httpClient.build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static void setupSSl(OkHttpClient.Builder httpClient) {
    }

}
