package com.zoho.desk.platform.sdk.data;

import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState;

import kotlin.coroutines.Continuation;

/**
 * Passes each collected ScreenComponentState to stateCallback. create makes a new instance for
 * every state.
 */
public final class ComponentStateCollector extends r80.q_2 implements d90.p_2 {
    public Object state;
    public final d90.l_2 $stateCallback;

    public ComponentStateCollector(d90.l_2 stateCallback, Continuation continuation) {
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
        // A non-null argument that is not a ScreenComponentState fails this cast. A null argument
        // passes through to the callback.
        return ((ComponentStateCollector) this.create((ScreenComponentState) state, (Continuation) continuation)).invokeSuspend(d80.t2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        q80.d_2.l();
        d80.l1_2.n($result);
        // stateCallback is called without a null check, so it must be set at construction.
        this.$stateCallback.invoke((ScreenComponentState) this.state);
        return d80.t2_2.a;
    }
}
