/*
 * Forwards each ZPFocusDirection to FragmentUtils.moveFocus together with the captured
 * PlatformScreenFragment, so focus moves the requested way on that screen. invoke creates a fresh
 * instance carrying the direction and runs it straight away, returning Unit.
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

public final class FocusMoveLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Direction for this run, set by create before invokeSuspend reads it.
     */
    public Object input;
    public final PlatformScreenFragment fragment;

    public FocusMoveLambda(PlatformScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        FocusMoveLambda focusMoveLambda = new FocusMoveLambda(fragment, continuation);
        focusMoveLambda.input = data;
        return focusMoveLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Any non-ZPFocusDirection argument fails this cast before focus is touched.
        FocusMoveLambda focusMoveLambda = (FocusMoveLambda) create((ZPFocusDirection) p1, (Continuation) p2);
        return focusMoveLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ZPFocusDirection event = (ZPFocusDirection) this.input;
        FragmentUtils.moveFocus(fragment, event);
        return Unit.INSTANCE;
    }
}
