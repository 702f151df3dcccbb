package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.response.ASAPConfiguration;

import java.util.Map;

import ne0.f_2;
import ne0.i_2;
import ne0.s_2;
import ne0.u_2;

public interface ZohoDeskInitNetworkInterface {

    /**
     * The {appId} path placeholder is filled from the parameter annotated with the same name.
     */
    @f_2("mobile/asapApp/{appId}")
    le0.d_2<ASAPConfiguration> syncNewASAPAddOn(@s_2("appId") String appId, @u_2 Map<String,String> params, @i_2("sdkVersion") int sdkVersion);

}
