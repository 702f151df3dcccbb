/*
 * Shows a single "searching" placeholder for a ContactListBinder through a callback, as a
 * two-argument coroutine body. invoke uses create to copy the binder and callback into a new
 * instance, then runs invokeSuspend. invokeSuspend reads and sets the binder's loading flag, so
 * that state is shared with the binder across runs.
 */
package com.zoho.desk.asap.asap_tickets.databinders;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ShowSearchingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactListBinder binder;
    public final Function1 callback;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowSearchingCoroutine(binder, callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object arg) {
        return ((ShowSearchingCoroutine) this.create(scope, (Continuation) arg)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);

        // The searching placeholder is shown only once until the flag is reset
        if (!binder.loading) {
            // The callback gets a one-element list; its pattern data carries the binder's
            // moduleId, the localized searching label looked up with the binder's context, and the
            // SearchingHolder key.
            callback.invoke(CollectionsKt.listOf(new ZPlatformContentPatternData[]{new ZPlatformContentPatternData(
                    binder.moduleId, ContactListBinder.deskCommonUtilOf(binder).getString(ContactListBinder.contextOf(binder), com.zoho.desk.asap.common.R.string.DeskPortal_Label_searching), "SearchingHolder", null, 8, null)}));
            binder.loading = true;
        }

        return Unit.INSTANCE;
    }

    public ShowSearchingCoroutine(ContactListBinder binder, Function1 callback, Continuation completion) {
        // The arity 2 matches invoke, which takes a scope and a continuation.
        super(2, completion);
        this.binder = binder;
        this.callback = callback;
    }
}
