/*
 * Performs haptic feedback on the root view of the captured PlatformScreenFragment. The feedback
 * is driven by a Pair of numbers: the first element becomes the feedback constant and the second
 * the flags of View.performHapticFeedback. invoke creates a new instance with the pair and runs it
 * at once.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FragmentHapticLambda extends SuspendLambda implements Function2<Object, Object, Object> {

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
        FragmentHapticLambda fragmentHapticLambda = (FragmentHapticLambda) create((Pair) p1, (Continuation) p2);
        return fragmentHapticLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Each element is read as a Number and narrowed with intValue, so Int and Long values both
        // work; a non-numeric element throws ClassCastException.
        Pair hapticArgs = (Pair) this.input;
        // requireView throws IllegalStateException when the fragment has no view, so feedback
        // requested before the view exists or after it is destroyed fails.
        fragment
                .requireView()
                .performHapticFeedback(
                        ((Number) hapticArgs.getFirst()).intValue(), ((Number) hapticArgs.getSecond()).intValue());
        return Unit.INSTANCE;
    }
}
