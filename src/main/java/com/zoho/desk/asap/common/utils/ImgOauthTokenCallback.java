/*
 * Builds the request headers for an image once a token call finishes, then gives the resulting
 * GlideUrl to the wrapped ImgURLCallback. The url and callback are fixed at construction.
 */
package com.zoho.desk.asap.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zoho.desk.asap.api.util.APIProviderUtil;

public final class ImgOauthTokenCallback extends DeskCommonUtil.ImgOauthCallback {
    public final String url;
    public final DeskCommonUtil.ImgURLCallback callback;

    public ImgOauthTokenCallback(String str, DeskCommonUtil.ImgURLCallback callback) {
        this.url = str;
        this.callback = callback;
    }

    @Override
    public final void onTokenCallCompleted(String str) {
        com.bumptech.glide.load.model.LazyHeaders.Builder requestHeadersBuilder = new com.bumptech.glide.load.model.LazyHeaders.Builder();
        // A null or empty token adds no Authorization header, so the URL still carries the
        // user-agent and referer headers.
        if (!TextUtils.isEmpty(str)) {
            requestHeadersBuilder.addHeader("Authorization", "Zoho-oauthtoken " + str);
        }
        requestHeadersBuilder.addHeader("user-agent", APIProviderUtil.getUserAgentToSend()).build();
        requestHeadersBuilder.addHeader("referer", APIProviderUtil.getReferer());
        // The callback is always delivered on the main thread
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            com.bumptech.glide.load.model.GlideUrl urlWithHeaders = new com.bumptech.glide.load.model.GlideUrl(url, requestHeadersBuilder.build());
            callback.onImgURLConstructed(urlWithHeaders);
        } else {
            // Off the main thread the same builder is handed to CallbackPostRunnable, which builds
            // the headers and the GlideUrl when the main looper runs it.
            new Handler(Looper.getMainLooper()).post(new CallbackPostRunnable(this, requestHeadersBuilder));
        }
    }
}
