/*
 * Coroutine body that hands each incoming list event to a stored callback. Unlike the scope-taking
 * lambdas elsewhere, its first argument is the event itself. invoke casts it to ListEvent, create
 * stores it in the event field of a new instance carrying the same onEvent, and invokeSuspend
 * passes that field to onEvent and returns Unit.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.autocomplete;

import com.zoho.desk.platform.sdk.util.ListEvent;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SelectionContinuation extends SuspendLambda
implements Function2<Object, Object, Object> {

    /**
     * Set only by create, once per invocation. It stays null on an instance built directly by the
     * constructor.
     */
    public Object event;

    public final Function1 onEvent;

    public SelectionContinuation(Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.onEvent = function1;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        SelectionContinuation selectionContinuation = new SelectionContinuation(this.onEvent, continuation);
        selectionContinuation.event = value;
        return selectionContinuation;
    }
    @Override
    public final Object invoke(Object value, Object completion) {
        return ((SelectionContinuation)create((ListEvent)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        ListEvent listEvent = (ListEvent)this.event;
        this.onEvent.invoke(listEvent);
        return Unit.INSTANCE;
    }
}
