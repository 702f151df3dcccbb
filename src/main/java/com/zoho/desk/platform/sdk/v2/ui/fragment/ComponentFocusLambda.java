package com.zoho.desk.platform.sdk.v2.ui.fragment;

import com.zoho.desk.platform.sdk.util.AppPermission;
import com.zoho.desk.platform.sdk.v2.ui.util.FragmentUtils;

import d80.l1_2;
import d80.t2_2;

import d90.p_2;

import kotlin.coroutines.Continuation;

import q80.d_2;

import r80.q_2;

/**
 * Runs a permission check for each AppPermission received; this does not change focus.
 */
public final class ComponentFocusLambda extends q_2 implements p_2 {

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
        return componentFocusLambda.invokeSuspend(t2_2.a);
    }

    /**
     * The permission is passed on as received; the outcome is left to
     * FragmentUtils.checkPermissions.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        d_2.l();
        l1_2.n(obj);
        AppPermission appPermission = (AppPermission) this.input;
        FragmentUtils.checkPermissions(fragment, appPermission);
        return t2_2.a;
    }
}
