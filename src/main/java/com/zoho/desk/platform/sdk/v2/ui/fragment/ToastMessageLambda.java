package com.zoho.desk.platform.sdk.v2.ui.fragment;

import android.widget.Toast;

import d80.l1_2;
import d80.t2_2;

import d90.p_2;

import kotlin.coroutines.Continuation;

import q80.d_2;

import r80.q_2;

/**
 * Shows each received string as a short toast on a PlatformScreenFragment.
 */
public final class ToastMessageLambda extends q_2 implements p_2 {

    public Object input;
    public final PlatformScreenFragment fragment;

    public ToastMessageLambda(PlatformScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        ToastMessageLambda toastMessageLambda = new ToastMessageLambda(fragment, continuation);
        toastMessageLambda.input = data;
        return toastMessageLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ToastMessageLambda toastMessageLambda =
                (ToastMessageLambda) create((String) p1, (Continuation) p2);
        return toastMessageLambda.invokeSuspend(t2_2.a);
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
