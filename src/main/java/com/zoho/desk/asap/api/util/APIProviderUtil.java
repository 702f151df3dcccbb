/*
 * Builds the identifying headers added to outgoing OkHttp requests and turns parameter maps into
 * Gson JSON trees; the user-agent and referer strings are computed on first use and then cached in
 * public static fields.
 */
package com.zoho.desk.asap.api.util;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Request;

public class APIProviderUtil {

    public static String userAgent,referer;

    public static com.google.gson.JsonObject convertToJson(HashMap<String, Object> params) {
        Gson gson = new Gson();
        // Round-trips through JSON text, so map values follow Gson's default serialization.
        return gson.fromJson(gson.toJson(params), com.google.gson.JsonObject.class);
    }

    public static void getHeaderParams(Request.Builder requestBuilder) {
        requestBuilder.addHeader("user-agent", getUserAgentToSend())
                .addHeader("referer", getReferer())
                .addHeader("X-ZOHO-SERVICE", "asap-android");
    }
    public static String getReferer(){
        if(TextUtils.isEmpty(referer)){
            referer = ZohoDeskAPIImpl.getRefererHeader()+" v4.6.3";
        }
        return referer;
    }
    public static String getUserAgentToSend(){
        if(TextUtils.isEmpty(userAgent)){
            String agent = System.getProperty("http.agent");
            // Without an http.agent property, falls back to the OS release, device model and
            // display build.
            if(TextUtils.isEmpty(agent)){
                agent = "(Linux; Android "+ Build.VERSION.RELEASE+"; "+Build.MODEL+"" +
                        "Build/"+ Build.DISPLAY+")";
            }
            userAgent = agent;
        }
        return userAgent;
    }
}
