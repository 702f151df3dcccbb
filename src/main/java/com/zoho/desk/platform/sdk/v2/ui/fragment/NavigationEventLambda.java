/*
 * Routes fragment-result traffic for a PlatformScreenFragment based on the kind of ApiResult it
 * receives. A RequestResult publishes its bundle under its request key through the AndroidX
 * fragment result API. A SubscriptionRequest registers a ScreenResultForwarder as the listener for
 * its key. invoke creates a fresh instance carrying the event and runs it immediately.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment;

import androidx.fragment.app.FragmentKt;

import com.zoho.desk.platform.sdk.util.ApiResult;
import com.zoho.desk.platform.sdk.util.RequestResult;
import com.zoho.desk.platform.sdk.util.SubscriptionRequest;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NavigationEventLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Event for this run, set by create.
     */
    public Object input;
    public final PlatformScreenFragment fragment;

    public NavigationEventLambda(PlatformScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        NavigationEventLambda navigationEventLambda =
                new NavigationEventLambda(fragment, continuation);
        navigationEventLambda.input = data;
        return navigationEventLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        NavigationEventLambda navigationEventLambda =
                (NavigationEventLambda) create((ApiResult) p1, (Continuation) p2);
        return navigationEventLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ApiResult event = (ApiResult) this.input;
        // An ApiResult that is neither a RequestResult nor a SubscriptionRequest falls through,
        // and the lambda returns Unit without effect.
        if (event instanceof RequestResult) {
            PlatformScreenFragment platformScreenFragment = fragment;
            RequestResult requestResult = (RequestResult) event;
            // The request key and bundle are handed to FragmentKt.setFragmentResult with this fragment.
            FragmentKt.setFragmentResult(platformScreenFragment, requestResult.requestKey, requestResult.bundle);
        } else if (event instanceof SubscriptionRequest) {
            // setFragmentResultListener keeps one listener per key, so a second subscription for
            // the same key replaces the earlier forwarder.
            PlatformScreenFragment platformScreenFragment2 = fragment;
            FragmentKt.setFragmentResultListener(
                    platformScreenFragment2,
                    ((SubscriptionRequest) event).requestKey,
                    new ScreenResultForwarder(platformScreenFragment2));
        }
        return Unit.INSTANCE;
    }
}
