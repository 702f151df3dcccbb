package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.util.APIProviderUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The HTTP client the portal's API calls share: every request carries the portal's user agent,
 * referer and service headers.
 */
public abstract class ZohoNetworkProvider {

    protected static OkHttpClient.Builder getClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    APIProviderUtil.getHeaderParams(requestBuilder);
                    return chain.proceed(requestBuilder.build());
                });
    }
}
