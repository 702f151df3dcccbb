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
 * Coroutine body that calls callback once with payload and the boxed flag; it never suspends.
 */
public final class ImageFlagCallback extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final Function2 callback;

    public final je.q_2 payload;

    public final boolean flag;

    public ImageFlagCallback(Function2 function2, je.q_2 payload, boolean flag, Continuation continuation) {
        super(2, continuation);
        this.callback = function2;
        this.payload = payload;
        this.flag = flag;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        // create ignores its value argument and copies only callback, payload and flag into the
        // new instance.
        return new ImageFlagCallback(this.callback, this.payload, this.flag, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ImageFlagCallback)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result is rethrown here, so callback is not called.
        ResultKt.throwOnFailure(result);
        this.callback.invoke(this.payload, Boxing.boxBoolean(this.flag));
        return Unit.INSTANCE;
    }
}
