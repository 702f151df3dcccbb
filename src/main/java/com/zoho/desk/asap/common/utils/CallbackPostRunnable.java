package com.zoho.desk.asap.common.utils;

/**
 * Headers are built from the builder only when run() executes, not at the time the runnable is
 * posted.
 */
public final class CallbackPostRunnable implements Runnable {
    public final ImgOauthTokenCallback owner;
    public final oe.k_2.a_2 request;

    public CallbackPostRunnable(ImgOauthTokenCallback imgOauthTokenCallback, oe.k_2.a_2 requestHeadersBuilder) {
        this.owner = imgOauthTokenCallback;
        this.request = requestHeadersBuilder;
    }

    @Override
    public final void run() {
        oe.h_2 urlWithHeaders = new oe.h_2(this.owner.url, this.request.c());
        this.owner.callback.onImgURLConstructed(urlWithHeaders);
    }
}
