/*
 * Coroutine body that asks the article's web view binder to turn the TextToSpeechImpl's
 * tag-stripped HTML into plain text. A SpeechContentAction bound to the same TextToSpeechImpl is
 * passed along to receive the result. The body returns Unit right after issuing that request.
 * invoke and create copy only the speech reference into a new instance.
 */
package com.zoho.desk.asap.common.utils;

import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ExtractPlainTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TextToSpeechImpl speech;

    public ExtractPlainTextCoroutine(TextToSpeechImpl ttsImpl, Continuation continuation) {
        super(2, continuation);
        this.speech = ttsImpl;
    }

    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ZDPortalWebViewBinder articleWebViewBinder = speech.getArticleWebViewBinder();
        // With no binder attached nothing is requested, and SpeechContentAction is never created
        // or called.
        if (articleWebViewBinder != null) {
            articleWebViewBinder.getAsPlainText(speech.getInitialTagRemovedHtmlContent(), new SpeechContentAction(speech));
        }

        return Unit.INSTANCE;
    }

    public final Object invoke(Object obj, Object obj2) {
        return new ExtractPlainTextCoroutine(this.speech, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ExtractPlainTextCoroutine(this.speech, continuation);
    }
}
