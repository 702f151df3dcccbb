/*
 * Performs haptic feedback on the root view of the captured ScreenFragment using a Pair of
 * numbers: the first element is the feedback constant and the second the flags. invoke makes a new
 * instance holding the pair through create and runs it at once, returning Unit.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ViewHapticLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Pair for this run, set by create.
     */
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
        ViewHapticLambda viewHapticLambda = (ViewHapticLambda) create((Pair) p1, (Continuation) p2);
        return viewHapticLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Elements are read as Number and narrowed with intValue, so a non-numeric element throws
        // ClassCastException.
        Pair hapticArgs = (Pair) this.input;
        // requireView throws IllegalStateException when the fragment's view is absent.
        fragment
                .requireView()
                .performHapticFeedback(
                        ((Number) hapticArgs.getFirst()).intValue(), ((Number) hapticArgs.getSecond()).intValue());
        return Unit.INSTANCE;
    }
}
