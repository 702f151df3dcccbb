package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.platform.sdk.util.ItemSelectionEvent;
import com.zoho.desk.platform.sdk.util.ListEvent;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that scrolls the adapter's RecyclerView to the position carried by an
 * ItemSelectionEvent.
 */
public final class ScrollToPositionContinuation extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final ListEvent event;

    public final PatternListAdapter adapter;

    public ScrollToPositionContinuation(ListEvent listEvent, PatternListAdapter patternListAdapter, Continuation continuation) {
        super(2, continuation);
        this.event = listEvent;
        this.adapter = patternListAdapter;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new ScrollToPositionContinuation(this.event, this.adapter, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ScrollToPositionContinuation)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // The event must be an ItemSelectionEvent, or this cast throws. smoothScroll chooses
        // between T1 and K1, and both receive the same position.
        if (((ItemSelectionEvent)this.event).smoothScroll) {
            RecyclerView recyclerView = this.adapter.recyclerView;
            // When the adapter holds no RecyclerView, the event is dropped without scrolling.
            if (recyclerView != null) {
                recyclerView.T1(((ItemSelectionEvent)this.event).position);
            }
        } else {
            RecyclerView recyclerView2 = this.adapter.recyclerView;
            // Same null check as above; a missing RecyclerView means no scroll.
            if (recyclerView2 != null) {
                recyclerView2.K1(((ItemSelectionEvent)this.event).position);
            }
        }
        return Unit.INSTANCE;
    }
}
