/*
 * Coroutine body that announces newly inserted rows to a PatternListAdapter, taking start and
 * count from its stored event. The event is held as a ListEvent but read as a PageRangeEvent.
 * create and invoke pass the same event and adapter to a fresh instance that runs immediately.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter;

import com.zoho.desk.platform.sdk.util.ListEvent;
import com.zoho.desk.platform.sdk.util.PageRangeEvent;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class InsertedRangeContinuation extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final PatternListAdapter adapter;

    public final ListEvent event;

    public InsertedRangeContinuation(ListEvent listEvent, PatternListAdapter patternListAdapter, Continuation continuation) {
        super(2, continuation);
        this.adapter = patternListAdapter;
        this.event = listEvent;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new InsertedRangeContinuation(this.event, this.adapter, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InsertedRangeContinuation)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Other ListEvent types throw ClassCastException here. With positionStart 10 and itemCount
        // 5, rows 10 to 14 are new and rows formerly at 10 onward shift down by five.
        this.adapter.notifyItemRangeInserted(((PageRangeEvent)this.event).positionStart, ((PageRangeEvent)this.event).itemCount);
        return Unit.INSTANCE;
    }
}
