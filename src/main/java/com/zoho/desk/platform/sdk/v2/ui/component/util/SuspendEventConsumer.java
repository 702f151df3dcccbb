/*
 * Turns a plain one-argument callback into a two-argument suspend lambda that receives a
 * ComponentEvent and hands it straight to the callback. invoke builds a fresh instance through
 * create with the event stored in input. It then runs invokeSuspend at once, which calls the
 * handler and returns Unit without suspending.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util;

import com.zoho.desk.platform.sdk.util.ComponentEvent;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SuspendEventConsumer extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Event for this run, set only by create; an instance built by the constructor alone keeps
     * null here.
     */
    public Object input;
    public final Function1 handler;

    public SuspendEventConsumer(Function1 handler, Continuation continuation) {
        super(2, continuation);
        this.handler = handler;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        SuspendEventConsumer consumer = new SuspendEventConsumer(handler, continuation);
        consumer.input = data;
        return consumer;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The cast makes a non-ComponentEvent argument fail with ClassCastException before the
        // handler is reached.
        SuspendEventConsumer consumer = (SuspendEventConsumer) create((ComponentEvent) p1, (Continuation) p2);
        return consumer.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ComponentEvent out = (ComponentEvent) this.input;
        handler.invoke(out);
        return Unit.INSTANCE;
    }
}
