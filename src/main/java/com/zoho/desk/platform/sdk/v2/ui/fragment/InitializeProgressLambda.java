/*
 * Handles initialization progress for a ScreenFragment. On SUCCESS it asks the view model to
 * render with a SegmentRefreshLambda. On any event it also clears a pending loading flag and hides
 * the loading view. The flag lives in the fragment's headlessUIData, so UiStateLoadLambda, which
 * clears the same flag, affects whether this handler hides anything.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment;

import android.view.View;

import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress;
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.ScreenViewModel;
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.SegmentRefreshLambda;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class InitializeProgressLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object input;
    public final ScreenFragment fragment;

    public InitializeProgressLambda(ScreenFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        InitializeProgressLambda initializeProgressLambda =
                new InitializeProgressLambda(fragment, continuation);
        initializeProgressLambda.input = data;
        return initializeProgressLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        InitializeProgressLambda initializeProgressLambda =
                (InitializeProgressLambda) create((ZPInitializeProgress) p1, (Continuation) p2);
        return initializeProgressLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ZPInitializeProgress event = (ZPInitializeProgress) this.input;
        // Only SUCCESS triggers rendering; every other progress value still reaches the loading
        // check below.
        if (event == ZPInitializeProgress.SUCCESS) {
            ScreenViewModel viewModel = fragment.getViewModel();
            viewModel.doRender(new SegmentRefreshLambda(viewModel));
        }
        // The first event of any kind that finds the flag set clears it, so later events skip this
        // block; for example, a failure followed by a success hides the view only on the failure.
        if (fragment.headlessUIData.getValue().loadingPending) {
            fragment.headlessUIData.getValue().loadingPending = false;
            View loadingView = fragment.loadingView;
            // The flag is cleared even when loadingView is null, so no later event retries hiding
            // it.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
        return Unit.INSTANCE;
    }
}
