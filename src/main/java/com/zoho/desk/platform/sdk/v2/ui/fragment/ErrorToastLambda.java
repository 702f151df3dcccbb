/*
 * Shows each incoming String as a short Toast in the captured fragment's context. invoke wraps the
 * string in a new instance via create and runs its body at once, returning Unit.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment;

import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ErrorToastLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Message text for this run, set by create.
     */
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
        return errorToastLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        String event = (String) this.input;
        // requireContext throws IllegalStateException when the fragment is not attached, so a
        // message that arrives after detach fails instead of showing.
        Toast.makeText(fragment.requireContext(), event, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
