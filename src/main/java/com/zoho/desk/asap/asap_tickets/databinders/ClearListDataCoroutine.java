/*
 * Clears the contact list shown by a ContactListBinder, as a two-argument coroutine body. invoke
 * uses create to build a fresh instance bound to the same binder and the given continuation, then
 * runs invokeSuspend. invokeSuspend fetches the binder's list UI handler and calls clearData on
 * it.
 */
package com.zoho.desk.asap.asap_tickets.databinders;

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearListDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactListBinder binder;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearListDataCoroutine(binder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object arg) {
        return ((ClearListDataCoroutine) this.create(scope, (Continuation) arg)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);

        ZPlatformOnListUIHandler handler = ContactListBinder.uiHandlerOf(binder);
        // The handler may be null, in which case nothing is cleared and the body still returns
        // Unit.
        if (handler != null) {
            handler.clearData();
        }

        return Unit.INSTANCE;
    }

    public ClearListDataCoroutine(ContactListBinder binder, Continuation completion) {
        super(2, completion);
        this.binder = binder;
    }
}
