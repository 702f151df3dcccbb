/*
 * Binds a layout whose root is a LinearLayout to typed references for a toolbar, a scrolling
 * details area, service selector views, a save action, a progress bar and a status bar spacer.
 * Either inflate overload inflates the tree and passes its root to bind. bind resolves 13 child
 * ids in a fixed order and throws at the first one that is missing. displayLayout is filled with
 * the root itself, so it and rootView hold the same LinearLayout. Callers reach every bound view
 * through these fields; the class keeps no other state.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for the fragment_timesheet layout.
public final class TimesheetBinding implements ViewBinding {
    /**
     * Root of the bound tree and the value of getRoot; displayLayout refers to this same object.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView arrow;

    /**
     * The androidx NestedScrollView, found under the details id.
     */
    @NonNull
    public final NestedScrollView details;

    /**
     * Filled from the root in bind, not looked up, so it aliases rootView.
     */
    @NonNull
    public final LinearLayout displayLayout;

    @NonNull
    public final FrameLayout divider;

    @NonNull
    public final RelativeLayout freezePage;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final TextView save;

    @NonNull
    public final MaterialCardView serviceLay;

    /**
     * Typed as LinearLayout, so only LinearLayout methods are available on it without a further
     * cast.
     */
    @NonNull
    public final LinearLayout serviceSpinner;

    @NonNull
    public final TextView serviceText;

    @NonNull
    public final RelativeLayout serviceValueLay;

    @NonNull
    public final LinearLayout sheetEditDetail;

    @NonNull
    public final Toolbar sheetToolbar;

    /**
     * Typed as plain View, so any view class under view_status_bar_spacer is accepted.
     */
    @NonNull
    public final View viewStatusBarSpacer;

    public TimesheetBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView arrow,
        @NonNull NestedScrollView details,
        @NonNull LinearLayout displayLayout,
        @NonNull FrameLayout divider,
        @NonNull RelativeLayout freezePage,
        @NonNull ProgressBar loading,
        @NonNull TextView save,
        @NonNull MaterialCardView serviceLay,
        @NonNull LinearLayout serviceSpinner,
        @NonNull TextView serviceText,
        @NonNull RelativeLayout serviceValueLay,
        @NonNull LinearLayout sheetEditDetail,
        @NonNull Toolbar sheetToolbar,
        @NonNull View viewStatusBarSpacer
    ) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.details = details;
        this.displayLayout = displayLayout;
        this.divider = divider;
        this.freezePage = freezePage;
        this.loading = loading;
        this.save = save;
        this.serviceLay = serviceLay;
        this.serviceSpinner = serviceSpinner;
        this.serviceText = serviceText;
        this.serviceValueLay = serviceValueLay;
        this.sheetEditDetail = sheetEditDetail;
        this.sheetToolbar = sheetToolbar;
        this.viewStatusBarSpacer = viewStatusBarSpacer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimesheetBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimesheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params; attach stays false so the optional
        // attach below is the only one.
        View root = inflater.inflate(com.zoho.platform.fsm.R.layout.fragment_timesheet, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, since addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing id, or ClassCastException if the root
     * or a found view has an unexpected class.
     */
    @NonNull
    public static TimesheetBinding bind(@NonNull View rootView) {
        // Breaking out of the block leaves id set to the view that was not found.
        int id;
        missingId: {
            // For example, if arrow and details are found but divider is not, the block exits with
            // id holding divider and the message names it.
            id = com.zoho.platform.fsm.R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.details;
            NestedScrollView details = ViewBindings.findChildViewById(rootView, id);
            if (details == null) {
                break missingId;
            }

            // The root is reused, so id is unchanged; a root that is not a LinearLayout throws
            // ClassCastException here, before divider and the later ids are checked.
            LinearLayout displayLayout = (LinearLayout) rootView;

            id = com.zoho.platform.fsm.R.id.divider;
            FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.freeze_page;
            RelativeLayout freezePage = ViewBindings.findChildViewById(rootView, id);
            if (freezePage == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.loading;
            // The view under loading must be a ProgressBar or a subclass, or this assignment
            // throws ClassCastException.
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.save;
            TextView save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.service_lay;
            // service_lay must be a MaterialCardView, the Material components card class.
            MaterialCardView serviceLay = ViewBindings.findChildViewById(rootView, id);
            if (serviceLay == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.service_spinner;
            LinearLayout serviceSpinner = ViewBindings.findChildViewById(rootView, id);
            if (serviceSpinner == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.service_text;
            TextView serviceText = ViewBindings.findChildViewById(rootView, id);
            if (serviceText == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.service_value_lay;
            RelativeLayout serviceValueLay = ViewBindings.findChildViewById(rootView, id);
            if (serviceValueLay == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.sheet_edit_detail;
            LinearLayout sheetEditDetail = ViewBindings.findChildViewById(rootView, id);
            if (sheetEditDetail == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.sheet_toolbar;
            // This is the androidx Toolbar, so the layout must declare that class and not the
            // platform one.
            Toolbar sheetToolbar = ViewBindings.findChildViewById(rootView, id);
            if (sheetToolbar == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.view_status_bar_spacer;
            // The local viewsstatusbarspacer is what fills the viewStatusBarSpacer field.
            View viewsstatusbarspacer = ViewBindings.findChildViewById(rootView, id);
            if (viewsstatusbarspacer == null) {
                break missingId;
            }

            // displayLayout is the root again, and several parameters share a type, so the
            // argument order must match the constructor or views end up in the wrong fields
            // without a compile error.
            return new TimesheetBinding((LinearLayout) rootView, arrow, details, displayLayout, divider,
                    freezePage, loading, save, serviceLay, serviceSpinner, serviceText, serviceValueLay,
                    sheetEditDetail, sheetToolbar, viewsstatusbarspacer);
        }
        // Only reached after a break; getResourceName turns the stored numeric id into
        // package:id/name text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
