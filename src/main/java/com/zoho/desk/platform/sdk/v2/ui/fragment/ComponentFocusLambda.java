/*
 * Receives an AppPermission and hands it, together with the captured ScreenFragment, to
 * FragmentUtils.checkPermissions. The body does nothing else. invoke casts the first argument to
 * AppPermission, builds a new instance holding it through create, and runs that instance
 * immediately, so each permission event gets its own lambda instance.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment;

import com.zoho.desk.platform.sdk.util.AppPermission;
import com.zoho.desk.platform.sdk.v2.ui.util.FragmentUtils;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ComponentFocusLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Permission for this run, filled in by create.
     */
    public Object input;
    public final ScreenFragment fragment;

    public ComponentFocusLambda(ScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        ComponentFocusLambda componentFocusLambda = new ComponentFocusLambda(fragment, continuation);
        componentFocusLambda.input = data;
        return componentFocusLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ComponentFocusLambda componentFocusLambda =
                (ComponentFocusLambda) create((AppPermission) p1, (Continuation) p2);
        return componentFocusLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed Result is rethrown here, so checkPermissions is skipped.
        ResultKt.throwOnFailure(obj);
        AppPermission appPermission = (AppPermission) this.input;
        // No null check is made, so a null permission reaches checkPermissions unchanged.
        FragmentUtils.checkPermissions(fragment, appPermission);
        return Unit.INSTANCE;
    }
}
