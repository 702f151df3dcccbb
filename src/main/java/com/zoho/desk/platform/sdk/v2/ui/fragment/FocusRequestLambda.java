package com.zoho.desk.platform.sdk.v2.ui.fragment;

import com.zoho.desk.platform.sdk.v2.ui.util.FragmentUtils;

import d80.l1_2;
import d80.t2_2;

import d90.p_2;

import kotlin.coroutines.Continuation;

import q80.d_2;

import r80.q_2;

/**
 * Recreates the fragment each time it runs. The received value carries nothing and is not stored.
 */
public final class FocusRequestLambda extends q_2 implements p_2 {

    public final ScreenFragment fragment;

    public FocusRequestLambda(ScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    /**
     * The data argument is ignored, so no input field is needed.
     */
    @Override
    public final Continuation create(Object data, Continuation continuation) {
        return new FocusRequestLambda(fragment, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FocusRequestLambda focusRequestLambda = (FocusRequestLambda) create((t2_2) p1, (Continuation) p2);
        return focusRequestLambda.invokeSuspend(t2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d_2.l();
        l1_2.n(obj);
        FragmentUtils.recreateFragment(fragment);
        return t2_2.a;
    }
}
