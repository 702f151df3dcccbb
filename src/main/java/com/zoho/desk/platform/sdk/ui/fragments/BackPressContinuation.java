/*
 * Coroutine body that, when run, forwards a back press to the fragment's host activity and then
 * may turn the fragment's back-pressed callback back on. The fragment and the flag are captured at
 * construction. create copies both into a fresh instance, and invoke builds one and runs it at
 * once with no suspension point.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BackPressContinuation extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final DrawerNavFragment fragment;

    public final boolean reEnableCallback;

    public BackPressContinuation(DrawerNavFragment drawerNavFragment, boolean reEnableCallback, Continuation continuation) {
        super(2, continuation);
        this.fragment = drawerNavFragment;
        this.reEnableCallback = reEnableCallback;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new BackPressContinuation(this.fragment, this.reEnableCallback, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((BackPressContinuation)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity. In that case the callback below is not re-enabled either.
        this.fragment.requireActivity().onBackPressed();
        if (this.reEnableCallback) {
            // This runs only after onBackPressed returns, so during that dispatch the callback
            // keeps whatever enabled state it had before.
            this.fragment.getBackPressedCallback().setEnabled(true);
        }
        return Unit.INSTANCE;
    }
}
