/*
 * Restores a vertical scroll offset on a ScrollViewComponent in a single coroutine step, then
 * detaches the global-layout listener it was given and reveals the view if it was hidden. The four
 * captured values are fixed at construction. create copies them into a fresh instance for each
 * run, and invoke starts that instance with Unit. The scope argument is cast but carries no state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.scrollview;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ScrollPositionRestorer extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ScrollViewComponent scrollView;
    /**
     * Target vertical offset in pixels; invokeSuspend always scrolls horizontally to 0.
     */
    public final int scrollY;

    /**
     * Observer captured when the listener was registered; it may have died since, which
     * invokeSuspend checks before removing the listener.
     */
    public final ViewTreeObserver observer;

    public final LayoutListener layoutListener;

    public ScrollPositionRestorer(
            ScrollViewComponent scrollView,
            int scrollY,
            ViewTreeObserver observer,
            LayoutListener layoutListener,
            Continuation continuation) {
        super(2, continuation);
        this.scrollView = scrollView;
        this.scrollY = scrollY;
        this.observer = observer;
        this.layoutListener = layoutListener;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ScrollPositionRestorer(scrollView, scrollY, observer, layoutListener, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ScrollPositionRestorer) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows when the resumed value is a failed Result, so no scroll or listener removal
        // happens after an exception.
        ResultKt.throwOnFailure(obj);

        scrollView.scrollTo(0, scrollY);

        // Fall back to the view's current observer when the captured one is no longer alive
        (observer.isAlive() ? observer : scrollView.getViewTreeObserver())
                .removeOnGlobalLayoutListener(layoutListener);
        // Only INVISIBLE is switched to VISIBLE; a GONE view stays GONE.
        if (scrollView.getVisibility() == View.INVISIBLE) {
            scrollView.setVisibility(View.VISIBLE);    
        }
        return Unit.INSTANCE;
    }
}
