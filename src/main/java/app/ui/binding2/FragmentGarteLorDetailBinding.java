package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;

/**
 * Holds direct references to the views of R.layout.fragment_job_sheet_detail. It is created only
 * by inflate or bind, and the constructor stores whatever it is given.
 */
public final class FragmentGarteLorDetailBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CoordinatorLayout detailPage;

    @NonNull
    public final RelativeLayout detailPageContainer;

    @NonNull
    public final ImageButton editGarteLor;

    @NonNull
    public final Toolbar garteLorDetailPageToolbar;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final TextView lockMsg;

    @NonNull
    public final ImageButton menu;

    @NonNull
    public final LinearLayout noGarteLor;

    @NonNull
    public final ImageView noGarteLorIcon;

    @NonNull
    public final TabLayout tabs;

    /**
     * This field is the FrameLayout child with id view. It is not the root, which is rootView.
     */
    @NonNull
    public final FrameLayout view;

    @NonNull
    public final ViewPager viewpager;

    public FragmentGarteLorDetailBinding(@NonNull LinearLayout rootView,
                                         @NonNull CoordinatorLayout detailPage,
                                         @NonNull RelativeLayout detailPageContainer,
                                         @NonNull ImageButton editGarteLor,
                                         @NonNull Toolbar garteLorDetailPageToolbar,
                                         @NonNull ProgressBar loading, @NonNull TextView lockMsg,
                                         @NonNull ImageButton menu,
                                         @NonNull LinearLayout noGarteLor,
                                         @NonNull ImageView noGarteLorIcon,
                                         @NonNull TabLayout tabs, @NonNull FrameLayout view,
                                         @NonNull ViewPager viewpager) {
        this.rootView = rootView;
        this.detailPage = detailPage;
        this.detailPageContainer = detailPageContainer;
        this.editGarteLor = editGarteLor;
        this.garteLorDetailPageToolbar = garteLorDetailPageToolbar;
        this.loading = loading;
        this.lockMsg = lockMsg;
        this.menu = menu;
        this.noGarteLor = noGarteLor;
        this.noGarteLorIcon = noGarteLorIcon;
        this.tabs = tabs;
        this.view = view;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that bind received as its root.
        return rootView;
    }

    /**
     * Inflates {@link FragmentGarteLorDetailBinding} without a parent and
     * will automatically call {@link #bind(android.view.View)} for the view inflated.
     *
     * @return A new instance of {@link FragmentGarteLorDetailBinding} for the inflated data.
     */
    @NonNull
    public static FragmentGarteLorDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link FragmentGarteLorDetailBinding} and
     * will automatically call {@link #bind(android.view.View)} for the view inflated.
     * 
     * @param container The parent that this view will eventually be attached to.
     *
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     *     container parameter. If true, then <code>container</code>'s
     *     {@link ViewGroup#addView(View)} method will be called on the inflated view.
     * @return A new instance of {@link FragmentGarteLorDetailBinding} for the inflated data.
     */
    @NonNull
    public static FragmentGarteLorDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup container,
                                                        boolean attachToParent) {
        // Passing false keeps the inflated root as the return value while container still supplies
        // layout params. Attaching, when requested, happens just below.
        View view = inflater.inflate(R.layout.fragment_job_sheet_detail, container, false);
        // attachToParent true with a null container throws a NullPointerException at addView.
        if (attachToParent) {
            container.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds the provided {@code view} for the inflated data.
     * 
     * @param view The root view of the inflated layout. Cannot be <code>null</code>.
     *
     * @return A new instance of {@link FragmentGarteLorDetailBinding} for the inflated data.
     * @throws NullPointerException if a required view is missing.
     */
    @NonNull
    public static FragmentGarteLorDetailBinding bind(@NonNull View view) {
        // id holds the resource id of the first required view that is missing.
        int id;
        // Lookups run in a fixed order, and a break stops at the first failure, so only that
        // view's id is reported.
        missingId: {
            id = R.id.detail_page;
            // The search covers the root's descendants but not the root itself. The first match in
            // child order is returned.
            CoordinatorLayout detailPage = ViewBindings.findChildViewById(view, id);
            if (detailPage == null) {
                break missingId;
            }

            id = R.id.detail_page_container;
            RelativeLayout detailPageContainer = ViewBindings.findChildViewById(view, id);
            if (detailPageContainer == null) {
                break missingId;
            }

            id = R.id.edit_job_sheet;
            ImageButton editGarteLor = ViewBindings.findChildViewById(view, id);
            if (editGarteLor == null) {
                break missingId;
            }

            id = R.id.job_sheet_detail_page_toolbar;
            Toolbar garteLorDetailPageToolbar = ViewBindings.findChildViewById(view, id);
            if (garteLorDetailPageToolbar == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(view, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.lock_msg;
            TextView lockMsg = ViewBindings.findChildViewById(view, id);
            if (lockMsg == null) {
                break missingId;
            }

            id = R.id.menu;
            ImageButton menu = ViewBindings.findChildViewById(view, id);
            if (menu == null) {
                break missingId;
            }

            id = R.id.no_job_sheet;
            LinearLayout noGarteLor = ViewBindings.findChildViewById(view, id);
            if (noGarteLor == null) {
                break missingId;
            }

            id = R.id.no_job_sheet_icon;
            ImageView noGarteLorIcon = ViewBindings.findChildViewById(view, id);
            if (noGarteLorIcon == null) {
                break missingId;
            }

            id = R.id.tabs;
            // A child with this id that is not a Material TabLayout throws ClassCastException here
            // instead of being reported as missing.
            TabLayout tabs = ViewBindings.findChildViewById(view, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.view;
            // The local is named view_ because the parameter view is already in scope.
            FrameLayout view_ = ViewBindings.findChildViewById(view, id);
            if (view_ == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewpager = ViewBindings.findChildViewById(view, id);
            if (viewpager == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup, so a missing child is reported
            // before a wrongly typed root.
            return new FragmentGarteLorDetailBinding((LinearLayout) view, detailPage,
                    detailPageContainer, editGarteLor, garteLorDetailPageToolbar, loading, lockMsg,
                    menu, noGarteLor, noGarteLorIcon, tabs, view_, viewpager);
        }
        // If tabs were absent, the message would end in "<package>:id/tabs".
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
