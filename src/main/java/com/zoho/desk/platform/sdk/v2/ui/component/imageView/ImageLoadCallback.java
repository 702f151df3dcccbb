package com.zoho.desk.platform.sdk.v2.ui.component.imageView;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that calls callback once with payload and flag, then finishes without suspending.
 */
public final class ImageLoadCallback extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final Function2 callback;

    public final je.q_2 payload;

    public final boolean flag;

    public ImageLoadCallback(Function2 function2, je.q_2 payload, boolean flag, Continuation continuation) {
        super(2, continuation);
        this.callback = function2;
        this.payload = payload;
        this.flag = flag;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        // The value passed to create is ignored; only the captured fields and the new continuation
        // are carried over.
        return new ImageLoadCallback(this.callback, this.payload, this.flag, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ImageLoadCallback)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // The flag is boxed because Function2 takes and returns objects.
        this.callback.invoke(this.payload, Boxing.boxBoolean(this.flag));
        return Unit.INSTANCE;
    }
}
