/*
 * Coroutine body that asks Glide for an image from its caches only, never from the original
 * source. It reports the outcome through an AuthUrlBuilder listener built from onResult, the view
 * and onComplete. The request is submitted rather than bound to the view, so nothing is drawn into
 * imageView here and the listener is the only path for the result. It runs only when
 * ChatError.isValidContext accepts the view's context.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.imageView;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class GlideCacheLookup extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final ImageView imageView;

    public final Object model;

    /**
     * Wrapped in an ItemStyleBinder and passed to Glide's signature, which makes it part of the
     * cache key. It must match the key used when the image was stored, or the lookup misses.
     */
    public final String signatureKey;

    public final com.bumptech.glide.request.RequestOptions options;

    public final Function2 onResult;

    public final Function0 onComplete;

    public GlideCacheLookup(ImageView imageView, Object model, String signatureKey, com.bumptech.glide.request.RequestOptions options, Function2 function2, Function0 onComplete, Continuation continuation) {
        super(2, continuation);
        this.imageView = imageView;
        this.model = model;
        this.signatureKey = signatureKey;
        this.options = options;
        this.onResult = function2;
        this.onComplete = onComplete;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new GlideCacheLookup(this.imageView, this.model, this.signatureKey, this.options, this.onResult, this.onComplete, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((GlideCacheLookup)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Any Exception thrown while building or submitting the request is discarded, and the
        // coroutine still completes with Unit.
        try {
            if (ChatError.isValidContext(this.imageView.getContext())) {
                ((RequestBuilder)((RequestBuilder)Glide.with(this.imageView.getContext()).load(this.model).signature(new ItemStyleBinder(this.signatureKey))).onlyRetrieveFromCache(true)).apply(this.options).listener(new AuthUrlBuilder(this.onResult, this.imageView, this.onComplete)).submit();
            }
        } catch (Exception ignored) {
        }
        return Unit.INSTANCE;
    }
}
