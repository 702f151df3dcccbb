/*
 * Adapts the image-URL callback to a Kotlin two-argument function: when onImgURLConstructed
 * delivers the header-carrying GlideUrl, the stored function is called with that URL and with the
 * string captured at construction, in that order.
 */
package com.zoho.desk.asap.common.databinders;

import com.zoho.desk.asap.common.utils.DeskCommonUtil;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ImgURLCallbackWithId extends DeskCommonUtil.ImgURLCallback {
    public final Function2 callback;
    public final String argument;

    public ImgURLCallbackWithId(String str, Function2<? super com.bumptech.glide.load.model.GlideUrl, ? super String, Unit> function2) {
        this.callback = function2;
        this.argument = str;
    }

    @Override
    public final void onImgURLConstructed(com.bumptech.glide.load.model.GlideUrl urlWithHeaders) {
        this.callback.invoke(urlWithHeaders, this.argument);
    }
}
