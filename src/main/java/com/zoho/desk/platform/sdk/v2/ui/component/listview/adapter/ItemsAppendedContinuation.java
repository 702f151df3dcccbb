/*
 * Coroutine body that updates a PatternListAdapter after more items arrive. It copies the event's
 * enabled value into loadMoreEnabled, ends an in-progress load-more state and announces the new
 * rows. The event must be a ProgressEvent. The adapter's own count is compared with listView's
 * count to find how many rows are new.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter;

import com.zoho.desk.platform.sdk.util.ListEvent;
import com.zoho.desk.platform.sdk.util.ProgressEvent;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ItemsAppendedContinuation extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final PatternListAdapter adapter;

    public final ListEvent event;

    public ItemsAppendedContinuation(ListEvent listEvent, PatternListAdapter patternListAdapter, Continuation continuation) {
        super(2, continuation);
        this.adapter = patternListAdapter;
        this.event = listEvent;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new ItemsAppendedContinuation(this.event, this.adapter, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ItemsAppendedContinuation)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        this.adapter.loadMoreEnabled = ((ProgressEvent)this.event).enabled;
        if (this.adapter.loadingMore) {
            // Drop the trailing row before announcing the newly appended items
            if (this.adapter.hasMore) {
                this.adapter.notifyItemRemoved(this.adapter.getItemCount() - 1);
            }
            // Clearing loadingMore after the removal means a repeated append does not remove a
            // second trailing row unless loadingMore is set again.
            this.adapter.loadingMore = false;
        }
        // Both counts are read after the removal and the reset. If the adapter reports 10 and
        // listView reports 15, five rows are inserted at positions 10 to 14, and equal counts
        // insert nothing.
        this.adapter.notifyItemRangeInserted(this.adapter.getItemCount(), this.adapter.listView.getItemCount() - this.adapter.getItemCount());
        return Unit.INSTANCE;
    }
}
