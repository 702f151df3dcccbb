/*
 * Runs as a coroutine body that finishes setting up a classic screen fragment. It first marks the
 * fragment's arguments as not animated, then initialises the fragment's view model with the
 * pending arguments plus reset and update functions bound to that same view model. The body
 * completes in one step without suspending, and create copies the fragment reference into a fresh
 * instance for each launch.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import android.os.Bundle;

import com.zoho.desk.platform.sdk.ui.fragments.ClassicScreenFragment;
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateResetFunction;
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateUpdateFunction;
import com.zoho.desk.platform.sdk.ui.viewmodel.ZPlatformBaseViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ScreenSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClassicScreenFragment fragment;

    public ScreenSetupCoroutine(ClassicScreenFragment classicScreenFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = classicScreenFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScreenSetupCoroutine(this.fragment, continuation);
    }

    /**
     * Casts the arguments to a scope and continuation, builds a fresh instance through create and
     * runs its body at once with Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScreenSetupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows any failure carried by the resume value before doing any work.
        ResultKt.throwOnFailure(obj);
        Bundle arguments = this.fragment.getArguments();
        if (arguments != null) {
            // Later reads of these arguments see the screen as not animated; a fragment without
            // arguments is left untouched.
            arguments.putBoolean("Z_PLATFORM_IS_ANIMATED", false);
        }
        ZPlatformBaseViewModel zPlatformBaseViewModel = this.fragment.getViewModel();
        if (zPlatformBaseViewModel != null) {
            Bundle bundle = this.fragment.getPendingArguments();
            // A missing pending bundle becomes an empty Bundle, so initialise always receives
            // non-null arguments; nothing is initialised when the fragment has no view model.
            zPlatformBaseViewModel.initialise(bundle == null ? new Bundle() : bundle, new UiStateResetFunction(zPlatformBaseViewModel), new UiStateUpdateFunction(zPlatformBaseViewModel));
        }
        return Unit.INSTANCE;
    }
}
