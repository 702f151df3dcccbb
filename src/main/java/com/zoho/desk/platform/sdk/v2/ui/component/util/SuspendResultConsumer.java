package com.zoho.desk.platform.sdk.v2.ui.component.util;

import com.zoho.desk.platform.sdk.util.ListViewNotifier;

import d80.l1_2;
import d80.t2_2;

import d90.l_2;
import d90.p_2;

import kotlin.coroutines.Continuation;

import q80.d_2;

import r80.q_2;

/**
 * Passes each ListViewNotifier it receives to the handler; the handler's return value is
 * discarded.
 */
public final class SuspendResultConsumer extends q_2 implements p_2 {

    public Object input;
    public final l_2 handler;

    public SuspendResultConsumer(l_2 handler, Continuation continuation) {
        super(2, continuation);
        this.handler = handler;
    }

    /**
     * Each run gets a fresh instance holding the handler, with the argument stored in input for
     * invokeSuspend.
     */
    @Override
    public final Continuation create(Object data, Continuation continuation) {
        SuspendResultConsumer consumer = new SuspendResultConsumer(handler, continuation);
        consumer.input = data;
        return consumer;
    }

    /**
     * The first argument must be a ListViewNotifier, otherwise the cast throws.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        SuspendResultConsumer consumer = (SuspendResultConsumer) create((ListViewNotifier) p1, (Continuation) p2);
        return consumer.invokeSuspend(t2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d_2.l();
        l1_2.n(obj);
        ListViewNotifier out = (ListViewNotifier) this.input;
        handler.invoke(out);
        return t2_2.a;
    }
}
