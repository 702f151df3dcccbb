package com.zoho.desk.platform.sdk.v2.ui.fragment;

import com.zoho.desk.platform.binder.core.util.ZPUIState;
import com.zoho.desk.platform.binder.core.util.ZPUIStateType;
import com.zoho.desk.platform.sdk.provider.SegmentScreenState;
import com.zoho.desk.platform.sdk.v2.ui.util.UIStateUtils;

import d80.l1_2;
import d80.t2_2;

import d90.p_2;

import kotlin.coroutines.Continuation;

import q80.d_2;

import r80.q_2;

/**
 * Applies UI state changes to a PlatformScreenFragment.
 */
public final class UiStateLambda extends q_2 implements p_2 {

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
        return uiStateLambda.invokeSuspend(t2_2.a);
    }

    /**
     * A LOAD show marks the screen as unresolved before the state is applied; all other states
     * leave resolved untouched.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        d_2.l();
        l1_2.n(obj);
        ZPUIState event = (ZPUIState) this.input;
        if (event instanceof ZPUIState.Show
                && ((ZPUIState.Show) event).getType() == ZPUIStateType.LOAD) {
            ((SegmentScreenState) fragment.headlessUIData.getValue()).resolved = false;
        }
        // No third argument is passed to applyState here.
        UIStateUtils.applyState(fragment, event, null);
        return t2_2.a;
    }
}
