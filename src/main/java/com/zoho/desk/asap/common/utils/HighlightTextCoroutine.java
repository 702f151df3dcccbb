/*
 * Coroutine body that asks the article web view binder to apply highLightText with a fixed text
 * and boolean flag. An HtmlScrollHandler built from the same TextToSpeechImpl and detail UI
 * handler is supplied as the callback. The text, flag and handler are set at construction, and
 * create copies all four captured values into a new instance, which invoke runs with Unit. The
 * body itself never suspends.
 */
package com.zoho.desk.asap.common.utils;

import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class HighlightTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TextToSpeechImpl speech;
    public final String text;
    public final boolean highlight;
    public final ZPlatformOnDetailUIHandler handler;

    public HighlightTextCoroutine(TextToSpeechImpl ttsImpl, String str, boolean z, ZPlatformOnDetailUIHandler handler, Continuation continuation) {
        super(2, continuation);
        this.speech = ttsImpl;
        this.text = str;
        this.highlight = z;
        this.handler = handler;
    }

    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ZDPortalWebViewBinder articleWebViewBinder = speech.getArticleWebViewBinder();
        // When the binder is null the request is skipped and no HtmlScrollHandler is built, yet
        // the body still completes with Unit.
        if (articleWebViewBinder != null) {
            articleWebViewBinder.highLightText(this.text, this.highlight, new HtmlScrollHandler(speech, this.handler));
        }

        return Unit.INSTANCE;
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((HighlightTextCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new HighlightTextCoroutine(this.speech, this.text, this.highlight, this.handler, continuation);
    }
}
