/*
 * Builds the Retrofit service for portal API calls. It uses an OkHttp client from the inherited
 * builder with PayloadEncryptionInterceptor added, Gson conversion, and callbacks run on a shared
 * pool.
 */
package com.zoho.desk.asap.api;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public abstract class ZohoDeskApiFactory extends ZohoNetworkProvider {

    /**
     * One pool is shared by every interface this factory creates. A cached pool starts threads on
     * demand and reuses idle ones.
     */
    private static final Executor CALLBACKS = Executors.newCachedThreadPool();

    public static ZohoDeskNetworkInterface createNetworkInterface(final Context context) {
        OkHttpClient okHttpClient = getClientBuilder()
                .addInterceptor(new PayloadEncryptionInterceptor(context))
                .build();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ZohoDeskAPIImpl.getDomainFromResponse(context) + "portal/api/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                // The answers are stored in the portal's Room databases, which refuse the main thread.
                .callbackExecutor(CALLBACKS)
                .client(okHttpClient);

        return builder.build().create(ZohoDeskNetworkInterface.class);
    }
}
