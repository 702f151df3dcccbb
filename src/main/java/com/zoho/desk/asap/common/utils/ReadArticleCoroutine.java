/*
 * Coroutine body that starts reading an article aloud. It asks the web view binder for the
 * tag-stripped HTML as plain text, with a SpeechContentSetter for the same TextToSpeechImpl
 * receiving the text. It then calls listenButtonState with the captured detail UI handler. invoke
 * and create build a new instance holding the same speech object and handler, and the body
 * completes with Unit.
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

public final class ReadArticleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TextToSpeechImpl speech;
    public final ZPlatformOnDetailUIHandler handler;

    public ReadArticleCoroutine(TextToSpeechImpl ttsImpl, ZPlatformOnDetailUIHandler handler, Continuation continuation) {
        super(2, continuation);
        this.speech = ttsImpl;
        this.handler = handler;
    }

    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ZDPortalWebViewBinder articleWebViewBinder = speech.getArticleWebViewBinder();
        if (articleWebViewBinder != null) {
            articleWebViewBinder.getAsPlainText(speech.getInitialTagRemovedHtmlContent(), new SpeechContentSetter(speech));
        }
        // Called after the text request is issued and regardless of whether a binder existed, so
        // it still runs when no text was requested at all.
        speech.listenButtonState(this.handler);
        return Unit.INSTANCE;
    }

    public final Object invoke(Object obj, Object obj2) {
        return new ReadArticleCoroutine(this.speech, this.handler, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadArticleCoroutine(this.speech, this.handler, continuation);
    }
}
