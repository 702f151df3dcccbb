package com.zoho.desk.platform.sdk.v2.ui.fragment;

import com.zoho.desk.platform.binder.core.data.ZPFocusDirection;
import com.zoho.desk.platform.sdk.v2.ui.util.FragmentUtils;

import d80.l1_2;
import d80.t2_2;

import d90.p_2;

import kotlin.coroutines.Continuation;

import q80.d_2;

import r80.q_2;

/**
 * Moves focus within a PlatformScreenFragment in the direction received.
 */
public final class FocusMoveLambda extends q_2 implements p_2 {

    public Object input;
    public final PlatformScreenFragment fragment;

    public FocusMoveLambda(PlatformScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        FocusMoveLambda focusMoveLambda = new FocusMoveLambda(fragment, continuation);
        focusMoveLambda.input = data;
        return focusMoveLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FocusMoveLambda focusMoveLambda = (FocusMoveLambda) create((ZPFocusDirection) p1, (Continuation) p2);
        return focusMoveLambda.invokeSuspend(t2_2.a);
    }

    /**
     * The direction is passed on unchanged; FragmentUtils.moveFocus decides what happens when no
     * target exists.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        d_2.l();
        l1_2.n(obj);
        ZPFocusDirection event = (ZPFocusDirection) this.input;
        FragmentUtils.moveFocus(fragment, event);
        return t2_2.a;
    }
}
