/*
 * Coroutine body that clears Glide's disk cache for the stored Context and then completes with
 * Unit. invoke calls create to make a fresh copy bound to the new continuation, and then runs
 * invokeSuspend on that copy.
 */
package com.zoho.desk.platform.sdk;

import android.content.Context;

import com.bumptech.glide.Glide;

import kotlin.coroutines.Continuation;

public final class ClearDiskCache extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $context;

    public ClearDiskCache(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearDiskCache(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearDiskCache) create(scope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the incoming result carries a failure, so the cache is left alone after an
        // error.
        kotlin.ResultKt.throwOnFailure($result);
        // Glide requires this call to be made off the main thread.
        Glide.get(this.$context).clearDiskCache();
        return kotlin.Unit.INSTANCE;
    }
}
