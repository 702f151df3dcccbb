/*
 * Wraps a no-argument Kotlin function as a suspend lambda so it can serve as a coroutine body.
 * invoke builds a fresh instance with the given continuation and runs invokeSuspend on it. The
 * body calls the action once and completes with Unit. It never suspends, and the first argument to
 * invoke and create is ignored.
 */
package com.zoho.desk.asap.common.databinders;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class InvokeActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 action;

    public InvokeActionCoroutine(Function0 actionCallback, Continuation continuation) {
        super(2, continuation);
        this.action = actionCallback;
    }

    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // If the resumed value is a failure result, its exception is rethrown here, so the action
        // does not run after an upstream error.
        ResultKt.throwOnFailure(obj);
        this.action.invoke();
        return Unit.INSTANCE;
    }

    public final Object invoke(Object obj, Object obj2) {
        return new InvokeActionCoroutine(this.action, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new InvokeActionCoroutine(this.action, continuation);
    }
}
