/*
 * Passes each ListViewNotifier it receives to the fragment's PatternListAdapter. It does nothing
 * when the fragment has no adapter. invoke clones the lambda through create with the notifier
 * stored in input, then runs the body straight away and returns Unit.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment;

import com.zoho.desk.platform.sdk.util.ListViewNotifier;
import com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.PatternListAdapter;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class AdapterNotifyLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Notifier for the current run, set by create before invokeSuspend reads it.
     */
    public Object input;
    public final PlatformScreenFragment fragment;

    public AdapterNotifyLambda(PlatformScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        AdapterNotifyLambda adapterNotifyLambda = new AdapterNotifyLambda(fragment, continuation);
        adapterNotifyLambda.input = data;
        return adapterNotifyLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        AdapterNotifyLambda adapterNotifyLambda =
                (AdapterNotifyLambda) create((ListViewNotifier) p1, (Continuation) p2);
        return adapterNotifyLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ListViewNotifier notifier = (ListViewNotifier) this.input;
        // The adapter is read when the body runs, not at construction, so a notifier arriving
        // while listAdapter is null is dropped, not queued.
        PatternListAdapter listAdapter = fragment.listAdapter;
        if (listAdapter != null) {
            listAdapter.handleListViewNotifier(notifier);
        }
        return Unit.INSTANCE;
    }
}
