package com.zoho.desk.platform.sdk.v2.ui.fragment;

import android.widget.Toast;

import d80.l1_2;
import d80.t2_2;

import d90.p_2;

import kotlin.coroutines.Continuation;

import q80.d_2;

import r80.q_2;

/**
 * Shows each received error string as a short toast on a ScreenFragment.
 */
public final class ErrorToastLambda extends q_2 implements p_2 {

    public Object input;
    public final ScreenFragment fragment;

    public ErrorToastLambda(ScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        ErrorToastLambda errorToastLambda = new ErrorToastLambda(fragment, continuation);
        errorToastLambda.input = data;
        return errorToastLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ErrorToastLambda errorToastLambda = (ErrorToastLambda) create((String) p1, (Continuation) p2);
        return errorToastLambda.invokeSuspend(t2_2.a);
    }

    /**
     * requireContext throws if the fragment is not attached when this runs.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        d_2.l();
        l1_2.n(obj);
        String event = (String) this.input;
        Toast.makeText(fragment.requireContext(), event, Toast.LENGTH_SHORT).show();
        return t2_2.a;
    }
}
