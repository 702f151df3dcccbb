/*
 * Coroutine body that reports one item moved within a PatternListAdapter, reading fromPosition and
 * toPosition from its stored event, which must be an ItemRangeEvent. create and invoke build a
 * fresh instance with the same event and adapter and run it at once.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter;

import com.zoho.desk.platform.sdk.util.ItemRangeEvent;
import com.zoho.desk.platform.sdk.util.ListEvent;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MovedItemContinuation extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final PatternListAdapter adapter;

    public final ListEvent event;

    public MovedItemContinuation(ListEvent listEvent, PatternListAdapter patternListAdapter, Continuation continuation) {
        super(2, continuation);
        this.adapter = patternListAdapter;
        this.event = listEvent;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new MovedItemContinuation(this.event, this.adapter, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MovedItemContinuation)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Moving from 2 to 5 tells RecyclerView that the item at 2 now sits at 5, with the items
        // formerly at 3 to 5 each shifting up one. Other ListEvent types throw ClassCastException
        // here.
        this.adapter.notifyItemMoved(((ItemRangeEvent)this.event).fromPosition, ((ItemRangeEvent)this.event).toPosition);
        return Unit.INSTANCE;
    }
}
