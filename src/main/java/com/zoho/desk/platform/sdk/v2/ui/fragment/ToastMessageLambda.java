/*
 * Shows each String it receives as a short Toast using the captured PlatformScreenFragment's
 * context. invoke builds a new instance through create with the string in input, then runs the
 * body at once and returns Unit.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment;

import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ToastMessageLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Text for the current run, assigned by create.
     */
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
        return toastMessageLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        String event = (String) this.input;
        // requireContext throws IllegalStateException when the fragment is detached, so a message
        // that arrives late fails instead of showing.
        Toast.makeText(fragment.requireContext(), event, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
