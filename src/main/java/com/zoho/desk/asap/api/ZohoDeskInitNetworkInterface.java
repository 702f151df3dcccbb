/*
 * Retrofit description of one configuration call: appId fills the path, params become query
 * parameters and sdkVersion travels as a header.
 */
package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.response.ASAPConfiguration;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ZohoDeskInitNetworkInterface {

    @GET("mobile/asapApp/{appId}")
    retrofit2.Call<ASAPConfiguration> syncNewASAPAddOn(@Path("appId") String appId, @QueryMap Map<String,String> params, @Header("sdkVersion") int sdkVersion);

}
