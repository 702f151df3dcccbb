package com.zoho.desk.platform.sdk.v2.ui.fragment;

import d80.b1_2;
import d80.l1_2;
import d80.t2_2;

import d90.p_2;

import kotlin.coroutines.Continuation;

import q80.d_2;

import r80.q_2;

/**
 * Plays haptic feedback on the fragment's root view for each pair of values it receives.
 */
public final class FragmentHapticLambda extends q_2 implements p_2 {

    public Object input;
    public final PlatformScreenFragment fragment;

    public FragmentHapticLambda(PlatformScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        FragmentHapticLambda fragmentHapticLambda = new FragmentHapticLambda(fragment, continuation);
        fragmentHapticLambda.input = data;
        return fragmentHapticLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FragmentHapticLambda fragmentHapticLambda = (FragmentHapticLambda) create((b1_2) p1, (Continuation) p2);
        return fragmentHapticLambda.invokeSuspend(t2_2.a);
    }

    /**
     * requireView throws if the fragment has no view at that moment.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        d_2.l();
        l1_2.n(obj);
        b1_2 hapticArgs = (b1_2) this.input;
        // e() goes in as the feedback constant and f() as the flags; both must be Numbers.
        fragment
                .requireView()
                .performHapticFeedback(
                        ((Number) hapticArgs.e()).intValue(), ((Number) hapticArgs.f()).intValue());
        return t2_2.a;
    }
}
