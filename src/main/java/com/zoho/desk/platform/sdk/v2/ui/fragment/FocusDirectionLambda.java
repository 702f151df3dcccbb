/*
 * Moves focus inside the captured ScreenFragment in the direction given by each ZPFocusDirection
 * it receives, delegating the work to FragmentUtils.moveFocus. invoke builds a new instance
 * through create with the direction in input. It then runs invokeSuspend immediately, which
 * returns Unit without suspending.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment;

import com.zoho.desk.platform.binder.core.data.ZPFocusDirection;
import com.zoho.desk.platform.sdk.v2.ui.util.FragmentUtils;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FocusDirectionLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Direction for the current run, assigned by create.
     */
    public Object input;
    /**
     * Same body as FocusMoveLambda, but bound to a ScreenFragment.
     */
    public final ScreenFragment fragment;

    public FocusDirectionLambda(ScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        FocusDirectionLambda focusDirectionLambda = new FocusDirectionLambda(fragment, continuation);
        focusDirectionLambda.input = data;
        return focusDirectionLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FocusDirectionLambda focusDirectionLambda =
                (FocusDirectionLambda) create((ZPFocusDirection) p1, (Continuation) p2);
        return focusDirectionLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ZPFocusDirection event = (ZPFocusDirection) this.input;
        // The direction is passed on without a null check.
        FragmentUtils.moveFocus(fragment, event);
        return Unit.INSTANCE;
    }
}
