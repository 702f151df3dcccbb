package com.zoho.desk.platform.sdk.v2.ui.fragment;

import d80.b1_2;
import d80.l1_2;
import d80.t2_2;

import d90.p_2;

import kotlin.coroutines.Continuation;

import q80.d_2;

import r80.q_2;

/**
 * Plays haptic feedback on a ScreenFragment's root view for each pair of values it receives.
 */
public final class ViewHapticLambda extends q_2 implements p_2 {

    public Object input;
    public final ScreenFragment fragment;

    public ViewHapticLambda(ScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        ViewHapticLambda viewHapticLambda = new ViewHapticLambda(fragment, continuation);
        viewHapticLambda.input = data;
        return viewHapticLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ViewHapticLambda viewHapticLambda = (ViewHapticLambda) create((b1_2) p1, (Continuation) p2);
        return viewHapticLambda.invokeSuspend(t2_2.a);
    }

    /**
     * requireView throws if the fragment has no view when this runs.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        d_2.l();
        l1_2.n(obj);
        b1_2 hapticArgs = (b1_2) this.input;
        // e() is the feedback constant and f() the flags; both are cast to Number and narrowed
        // with intValue.
        fragment
                .requireView()
                .performHapticFeedback(
                        ((Number) hapticArgs.e()).intValue(), ((Number) hapticArgs.f()).intValue());
        return t2_2.a;
    }
}
