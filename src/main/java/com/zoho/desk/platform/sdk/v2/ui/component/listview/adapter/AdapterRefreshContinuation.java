/*
 * Coroutine body that tells a PatternListAdapter its whole data set changed. invoke creates a
 * fresh instance holding the same adapter and runs it at once, and the body has no suspension
 * point.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AdapterRefreshContinuation extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final PatternListAdapter adapter;

    public AdapterRefreshContinuation(PatternListAdapter patternListAdapter, Continuation continuation) {
        super(2, continuation);
        this.adapter = patternListAdapter;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new AdapterRefreshContinuation(this.adapter, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AdapterRefreshContinuation)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // RecyclerView then treats every item as changed and rebinds the visible rows, without the
        // per-item animations that range-based notifications give.
        this.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
