/*
 * Applies each ZPUIState to the captured PlatformScreenFragment through UIStateUtils.applyState.
 * Before that, a Show of type LOAD marks the fragment's headless UI data as unresolved. invoke
 * builds a new instance with the state and runs it at once.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment;

import com.zoho.desk.platform.binder.core.util.ZPUIState;
import com.zoho.desk.platform.binder.core.util.ZPUIStateType;
import com.zoho.desk.platform.sdk.provider.SegmentScreenState;
import com.zoho.desk.platform.sdk.v2.ui.util.UIStateUtils;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class UiStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * State for this run, set by create.
     */
    public Object input;
    public final PlatformScreenFragment fragment;

    public UiStateLambda(PlatformScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        UiStateLambda uiStateLambda = new UiStateLambda(fragment, continuation);
        uiStateLambda.input = data;
        return uiStateLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        UiStateLambda uiStateLambda = (UiStateLambda) create((ZPUIState) p1, (Continuation) p2);
        return uiStateLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ZPUIState event = (ZPUIState) this.input;
        // Both checks are needed: only Show carries a type, and Show states of other types leave
        // the resolved flag untouched.
        if (event instanceof ZPUIState.Show
                && ((ZPUIState.Show) event).getType() == ZPUIStateType.LOAD) {
            fragment.getHeadlessUIData().setResolved(false);
        }
        // Runs for every state, including the LOAD case, after the flag update, with null as the
        // third argument.
        UIStateUtils.applyState(fragment, event, null);
        return Unit.INSTANCE;
    }
}
