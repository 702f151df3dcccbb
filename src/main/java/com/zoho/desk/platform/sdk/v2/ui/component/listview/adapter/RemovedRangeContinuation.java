/*
 * Coroutine body that announces a removed item range to a PatternListAdapter, reading start and
 * count from its stored event. The event is stored as a ListEvent and read as a RemovedRangeEvent.
 * create and invoke hand the same event and adapter to a fresh instance run immediately.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter;

import com.zoho.desk.platform.sdk.util.ListEvent;
import com.zoho.desk.platform.sdk.util.RemovedRangeEvent;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RemovedRangeContinuation extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final PatternListAdapter adapter;

    public final ListEvent event;

    public RemovedRangeContinuation(ListEvent listEvent, PatternListAdapter patternListAdapter, Continuation continuation) {
        super(2, continuation);
        this.adapter = patternListAdapter;
        this.event = listEvent;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new RemovedRangeContinuation(this.event, this.adapter, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RemovedRangeContinuation)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Other ListEvent types throw ClassCastException here. With positionStart 4 and itemCount
        // 3, rows 4 to 6 are removed and every later row shifts up by three.
        this.adapter.notifyItemRangeRemoved(((RemovedRangeEvent)this.event).positionStart, ((RemovedRangeEvent)this.event).itemCount);
        return Unit.INSTANCE;
    }
}
