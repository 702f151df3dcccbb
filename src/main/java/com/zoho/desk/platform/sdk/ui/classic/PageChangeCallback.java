/*
 * Adapts ViewPager2 page-change events to two listener callbacks. Each page selection passes the
 * new position to the selected action, and each return of scrolling to the idle state fires the
 * scroll-completed action. Both listeners are called without null checks, so they must be
 * non-null.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import androidx.viewpager2.widget.ViewPager2;

import com.zoho.desk.platform.sdk.ui.classic.viewpager.PageScrollCompletedListener;
import com.zoho.desk.platform.sdk.ui.classic.viewpager.PageSelectedListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final Function0 scrollIdleAction;
    public final Function1 pageSelectedAction;

    public PageChangeCallback(PageSelectedListener pageSelectedListener, PageScrollCompletedListener pageScrollCompletedListener) {
        this.pageSelectedAction = pageSelectedListener;
        this.scrollIdleAction = pageScrollCompletedListener;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // State 0 is ViewPager2.SCROLL_STATE_IDLE, so the action runs only once a drag or settle
        // has fully stopped, not while dragging (1) or settling (2).
        if (state == 0) {
            this.scrollIdleAction.invoke();
        }
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        // The position is boxed because Function1 takes an Object argument.
        this.pageSelectedAction.invoke(Integer.valueOf(position));
    }
}
