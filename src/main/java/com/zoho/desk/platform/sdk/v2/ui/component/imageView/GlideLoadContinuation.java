/*
 * Coroutine body that loads model with Glide straight into imageView, showing placeholder while
 * loading. It reports through a GetInvoiceDetailUseCase listener built from onResult, the view and
 * onComplete. Unlike the cache-only lookup, it is not limited to cached data. It runs only when
 * ChatError.isValidContext accepts the view's context, and any Exception thrown along the way is
 * swallowed.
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

public final class GlideLoadContinuation extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final ImageView imageView;

    public final Object model;

    /**
     * Wrapped in an ItemStyleBinder as the Glide signature, so it forms part of the cache key for
     * the loaded image.
     */
    public final String signatureKey;

    /**
     * Drawable resource shown in imageView until the load finishes.
     */
    public final int placeholder;

    public final boolean transform;

    public final com.bumptech.glide.request.RequestOptions options;

    public final Function2 onResult;

    public final Function0 onComplete;

    public GlideLoadContinuation(ImageView imageView, Object model, String signatureKey, int placeholder, boolean transform, com.bumptech.glide.request.RequestOptions options, Function2 function2, Function0 onComplete, Continuation continuation) {
        super(2, continuation);
        this.imageView = imageView;
        this.model = model;
        this.signatureKey = signatureKey;
        this.placeholder = placeholder;
        this.transform = transform;
        this.options = options;
        this.onResult = function2;
        this.onComplete = onComplete;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new GlideLoadContinuation(this.imageView, this.model, this.signatureKey, this.placeholder, this.transform, this.options, this.onResult, this.onComplete, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((GlideLoadContinuation)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        try {
            if (ChatError.isValidContext(this.imageView.getContext())) {
                // requestTransformer's result is cast back to RequestBuilder, so a transformer
                // returning any other type ends in the swallowed ClassCastException and nothing is
                // loaded. options are applied after placeholder, so a placeholder set inside
                // options overrides this one.
                RequestBuilder requestBuilder = Glide.with(this.imageView.getContext()).load(this.model).signature(new ItemStyleBinder(this.signatureKey)).listener(new GetInvoiceDetailUseCase(this.onResult, this.imageView, this.onComplete)).placeholder(this.placeholder);
                // Optionally pass the request through the shared transformation before applying options
                Object request = this.transform ? DynamicFormController.requestTransformer.invoke(requestBuilder) : requestBuilder;
                ((RequestBuilder)request).apply(this.options).into(this.imageView);
            }
        } catch (Exception ignored) {
        }
        return Unit.INSTANCE;
    }
}
