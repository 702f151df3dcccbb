/*
 * Coroutine body that reapplies in-article search highlighting. It reads the searched text and the
 * current highlighted index from the TextToSpeechImpl and hands them to the web view binder's
 * highLightWords. An InArticleWordCountUpdater for the same speech object and UI handler receives
 * the outcome. Both values are read when the body runs, not at construction, so they reflect the
 * speech object's state at launch.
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

public final class HighlightWordsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TextToSpeechImpl speech;
    public final ZPlatformOnDetailUIHandler handler;

    public HighlightWordsCoroutine(TextToSpeechImpl ttsImpl, ZPlatformOnDetailUIHandler handler, Continuation continuation) {
        super(2, continuation);
        this.speech = ttsImpl;
        this.handler = handler;
    }

    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ZDPortalWebViewBinder articleWebViewBinder = this.speech.getArticleWebViewBinder();
        if (articleWebViewBinder != null) {
            // The index is lowered by one before it is passed, so a stored value of 3 reaches
            // highLightWords as 2, and a stored 0 becomes -1.
            articleWebViewBinder.highLightWords(this.speech.getInArticleSearchedText(), this.speech.getInArticleCurrentHighlightedIndex() - 1, new InArticleWordCountUpdater(this.speech, this.handler));
        }
        return Unit.INSTANCE;
    }

    public final Object invoke(Object obj, Object obj2) {
        return new HighlightWordsCoroutine(this.speech, this.handler, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new HighlightWordsCoroutine(this.speech, this.handler, continuation);
    }
}
