/*
 * Delivers a navigation result for a GlobalSearchBinder as a coroutine body. invokeSuspend asks
 * the owner for its navigation handler and, if one exists, passes the stored key and Bundle to
 * setResult. invoke goes through create with the supplied continuation before running, so each
 * launch gets a new instance that shares the same captured owner, key and bundle.
 */
package com.zoho.desk.asap.common.databinders;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SetNavResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String resultKey;
    public final GlobalSearchBinder owner;
    public final Bundle resultData;

    public SetNavResultCoroutine(GlobalSearchBinder globalSearchBinder, String str, Bundle bundle, Continuation continuation) {
        super(2, continuation);
        this.owner = globalSearchBinder;
        this.resultKey = str;
        this.resultData = bundle;
    }

    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ZPlatformOnNavigationHandler navHandler = this.owner.getNavHandler();
        // With no navigation handler the result is dropped and the body returns null instead of
        // Unit, without raising an exception.
        if (navHandler == null) {
            return null;
        }
        navHandler.setResult(this.resultKey, this.resultData);
        return Unit.INSTANCE;
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((SetNavResultCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new SetNavResultCoroutine(this.owner, this.resultKey, this.resultData, continuation);
    }
}
