/*
 * Coroutine body that forwards each ScreenComponentState it receives to a stored one-argument
 * callback. invoke passes the state to create, which builds a fresh copy holding that state and
 * the same callback. invokeSuspend then runs on that copy, hands the state to the callback and
 * returns Unit. The instance whose invoke is called acts only as a template, and its state field
 * is written only on the copies that create returns.
 */
package com.zoho.desk.platform.sdk.data;

import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState;

import kotlin.coroutines.Continuation;

public final class ComponentStateCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object state;
    public final kotlin.jvm.functions.Function1 $stateCallback;

    public ComponentStateCollector(kotlin.jvm.functions.Function1 stateCallback, Continuation continuation) {
        super(2, continuation);
        this.$stateCallback = stateCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ComponentStateCollector componentStateCollector = new ComponentStateCollector(this.$stateCallback, continuation);
        componentStateCollector.state = obj;
        return componentStateCollector;
    }

    @Override
    public final Object invoke(Object state, Object continuation) {
        // An argument that is not a ScreenComponentState fails this cast before the callback is
        // reached.
        return ((ComponentStateCollector) this.create((ScreenComponentState) state, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure($result);
        this.$stateCallback.invoke((ScreenComponentState) this.state);
        return kotlin.Unit.INSTANCE;
    }
}
