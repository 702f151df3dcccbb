/*
 * Completes an image request on whichever thread runs it. It builds a GlideUrl from the owning
 * ImgOauthTokenCallback's url and the headers gathered in the builder, then hands that URL to the
 * owner's callback. ImgOauthTokenCallback posts this runnable to the main looper.
 */
package com.zoho.desk.asap.common.utils;

public final class CallbackPostRunnable implements Runnable {
    public final ImgOauthTokenCallback owner;
    public final com.bumptech.glide.load.model.LazyHeaders.Builder request;

    public CallbackPostRunnable(ImgOauthTokenCallback imgOauthTokenCallback, com.bumptech.glide.load.model.LazyHeaders.Builder requestHeadersBuilder) {
        this.owner = imgOauthTokenCallback;
        this.request = requestHeadersBuilder;
    }

    @Override
    public final void run() {
        com.bumptech.glide.load.model.GlideUrl urlWithHeaders = new com.bumptech.glide.load.model.GlideUrl(this.owner.url, this.request.build());
        this.owner.callback.onImgURLConstructed(urlWithHeaders);
    }
}
