/*
 * Applies each ZPUIState to the captured ScreenFragment through UIStateUtils.applyState. When the
 * state is a Show of type LOAD, it first clears loadingPending in the fragment's headlessUIData.
 * Once that flag is false, InitializeProgressLambda finds it unset and leaves the loading view
 * alone. invoke creates a fresh instance with the state and runs it immediately.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment;

import com.zoho.desk.platform.binder.core.util.ZPUIState;
import com.zoho.desk.platform.binder.core.util.ZPUIStateType;
import com.zoho.desk.platform.sdk.v2.ui.util.UIStateUtils;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class UiStateLoadLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * State for the current run, assigned by create.
     */
    public Object input;
    public final ScreenFragment fragment;

    public UiStateLoadLambda(ScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        UiStateLoadLambda uiStateLoadLambda = new UiStateLoadLambda(fragment, continuation);
        uiStateLoadLambda.input = data;
        return uiStateLoadLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        UiStateLoadLambda uiStateLoadLambda = (UiStateLoadLambda) create((ZPUIState) p1, (Continuation) p2);
        return uiStateLoadLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ZPUIState event = (ZPUIState) this.input;
        // Only a LOAD Show clears the flag; every other state goes straight to applyState.
        if (event instanceof ZPUIState.Show
                && ((ZPUIState.Show) event).getType() == ZPUIStateType.LOAD) {
            fragment.headlessUIData.getValue().loadingPending = false;
        }
        // Called for every state, with null as the third argument, after any flag change.
        UIStateUtils.applyState(fragment, event, null);
        return Unit.INSTANCE;
    }
}
