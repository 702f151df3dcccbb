package com.zoho.desk.platform.sdk.v2.ui.component.scrollview;

import android.view.View;
import android.view.ViewTreeObserver;

import d80.l1_2;
import d80.t2_2;

import d90.p_2;

import gc0.s0_2;

import kotlin.coroutines.Continuation;

import q80.d_2;

import r80.q_2;

/**
 * Restores a saved vertical scroll offset once layout has happened, then detaches the layout
 * listener and reveals the view.
 */
public final class ScrollPositionRestorer extends q_2 implements p_2 {

    public final ScrollViewComponent scrollView;
    public final int scrollY;

    public final ViewTreeObserver observer;

    public final LayoutListener layoutListener;

    /**
     * The observer and listener must be the pair the listener was registered on, or the removal
     * below has no effect.
     */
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
        return ((ScrollPositionRestorer) create((s0_2) p1, (Continuation) p2)).invokeSuspend(t2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d_2.l();
        l1_2.n(obj);

        // Horizontal offset is always reset to 0. Scrolling before the view is made visible means
        // it appears already at the restored offset.
        scrollView.scrollTo(0, scrollY);

        // Fall back to the view's current observer when the captured one is no longer alive
        (observer.isAlive() ? observer : scrollView.getViewTreeObserver())
                .removeOnGlobalLayoutListener(layoutListener);
        // Only INVISIBLE is changed; a GONE view stays GONE.
        if (scrollView.getVisibility() == View.INVISIBLE) {
            scrollView.setVisibility(View.VISIBLE);    
        }
        return t2_2.a;
    }
}
