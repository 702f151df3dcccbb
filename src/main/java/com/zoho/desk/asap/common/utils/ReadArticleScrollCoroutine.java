/*
 * Coroutine body that prepares an article for reading and returns the view to its top. It requests
 * plain text from the web view binder with a TtsContentSetter as receiver, then calls
 * listenButtonState with the handler. Finally it scrolls the article's scroll view. invoke goes
 * through create, so each run uses a fresh instance sharing the same speech object and handler.
 */
package com.zoho.desk.asap.common.utils;

import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ReadArticleScrollCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TextToSpeechImpl speech;
    public final ZPlatformOnDetailUIHandler handler;

    public ReadArticleScrollCoroutine(TextToSpeechImpl textToSpeechImpl, ZPlatformOnDetailUIHandler zPlatformOnDetailUIHandler, Continuation continuation) {
        super(2, continuation);
        this.speech = textToSpeechImpl;
        this.handler = zPlatformOnDetailUIHandler;
    }

    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ZDPortalWebViewBinder articleWebViewBinder = this.speech.getArticleWebViewBinder();
        if (articleWebViewBinder != null) {
            // Skipped when no binder is attached; the button update and scroll below still happen.
            articleWebViewBinder.getAsPlainText(this.speech.getInitialTagRemovedHtmlContent(), new TtsContentSetter(this.speech));
        }
        this.speech.listenButtonState(this.handler);
        // The scroll view data is read when the body runs, so a view registered after construction
        // is still found.
        ZPlatformViewData scrollview = this.speech.getScrollview();
        if (scrollview != null) {
            ZPlatformOnDetailUIHandler zPlatformOnDetailUIHandler = this.handler;
            if (zPlatformOnDetailUIHandler != null) {
                // Scrolls to coordinates (0, 0) of the view identified by its key, with the flag
                // set to true. The step is skipped when either the scroll view data or the handler
                // is null.
                zPlatformOnDetailUIHandler.scrollTo(0, 0, true, scrollview.getKey());
            }
        }
        return Unit.INSTANCE;
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((ReadArticleScrollCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadArticleScrollCoroutine(this.speech, this.handler, continuation);
    }
}
