/*
 * Reacts to a Unit signal by calling FragmentUtils.recreateFragment on the captured
 * ScreenFragment. The signal carries no data, so create ignores it and no input field is kept.
 * invoke still casts the first argument to Unit.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment;

import com.zoho.desk.platform.sdk.v2.ui.util.FragmentUtils;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FocusRequestLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ScreenFragment fragment;

    public FocusRequestLambda(ScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        // The data argument is dropped because every signal is the same Unit value.
        return new FocusRequestLambda(fragment, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FocusRequestLambda focusRequestLambda = (FocusRequestLambda) create((Unit) p1, (Continuation) p2);
        return focusRequestLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Runs on every signal, so two signals lead to two recreate calls.
        FragmentUtils.recreateFragment(fragment);
        return Unit.INSTANCE;
    }
}
