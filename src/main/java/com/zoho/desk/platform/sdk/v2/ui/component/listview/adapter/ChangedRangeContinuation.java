/*
 * Coroutine body that announces a changed item range to a PatternListAdapter, reading start and
 * count from the event it was built with. The event is stored as a ListEvent but read as an
 * IndexRangeEvent. create and invoke carry the same event and adapter into each fresh instance,
 * which runs at once.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter;

import com.zoho.desk.platform.sdk.util.IndexRangeEvent;
import com.zoho.desk.platform.sdk.util.ListEvent;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ChangedRangeContinuation extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final PatternListAdapter adapter;

    public final ListEvent event;

    public ChangedRangeContinuation(ListEvent listEvent, PatternListAdapter patternListAdapter, Continuation continuation) {
        super(2, continuation);
        this.adapter = patternListAdapter;
        this.event = listEvent;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new ChangedRangeContinuation(this.event, this.adapter, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ChangedRangeContinuation)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Any event of another ListEvent type fails here with ClassCastException. With
        // positionStart 3 and itemCount 2, positions 3 and 4 are reported changed.
        this.adapter.notifyItemRangeChanged(((IndexRangeEvent)this.event).positionStart, ((IndexRangeEvent)this.event).itemCount);
        return Unit.INSTANCE;
    }
}
