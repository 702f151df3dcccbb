/*
 * Restores a saved vertical scroll offset on a keyed nested scroll view as a one-shot coroutine
 * body. It scrolls to the captured y, detaches the global layout listener it was given so that
 * listener receives no further layout callbacks, and shows the view again if it was invisible.
 * create copies all four captured values into each new instance, so every launch acts on the same
 * view, offset, observer and listener.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import android.view.ViewTreeObserver;

import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyedNestedScrollView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ScrollRestoreCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final KeyedNestedScrollView $this_restoreScrollState;
    public final int $scrollY;
    public final LayoutListener $layoutChangeListener;
    public final ViewTreeObserver $observer;

    public ScrollRestoreCoroutine(KeyedNestedScrollView keyedNestedScrollView, int scrollY, ViewTreeObserver viewTreeObserver, LayoutListener layoutListener, Continuation continuation) {
        super(2, continuation);
        this.$this_restoreScrollState = keyedNestedScrollView;
        this.$scrollY = scrollY;
        this.$observer = viewTreeObserver;
        this.$layoutChangeListener = layoutListener;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScrollRestoreCoroutine(this.$this_restoreScrollState, this.$scrollY, this.$observer, this.$layoutChangeListener, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScrollRestoreCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // x is fixed at 0 and only the vertical position is restored; for example, a scrollY of
        // 480 puts the view at (0, 480).
        this.$this_restoreScrollState.scrollTo(0, this.$scrollY);
        // The captured observer may no longer be alive; fall back to the view's current one.
        ViewTreeObserver viewTreeObserver = this.$observer;
        // Calling remove on an observer that is no longer alive throws IllegalStateException, so
        // the liveness check must come before the call.
        if (viewTreeObserver.isAlive()) {
            this.$observer.removeOnGlobalLayoutListener(this.$layoutChangeListener);
        } else {
            this.$this_restoreScrollState.getViewTreeObserver().removeOnGlobalLayoutListener(this.$layoutChangeListener);
        }
        // Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE; a view that is GONE (8) stays
        // gone.
        if (this.$this_restoreScrollState.getVisibility() == 4) {
            this.$this_restoreScrollState.setVisibility(0);
        }
        return Unit.INSTANCE;
    }
}
