/*
 * Binds a layout whose root is a LinearLayout to typed references for its text actions, footer,
 * toolbar, status bar spacer and pager. Either inflate overload builds the tree and passes the
 * root to bind. bind resolves 12 child ids in a fixed order and throws at the first absent one.
 * displayLayout is not looked up; it is the root itself, so it and rootView point at the same
 * view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for the fragment_preview_attachment layout.
public final class PreviewAttachmentBinding implements ViewBinding {
    /**
     * Root of the bound tree and the value of getRoot; displayLayout refers to this same object.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView attachName;

    @NonNull
    public final TextView attachSize;

    @NonNull
    public final FrameLayout bottomDivider;

    @NonNull
    public final FlexboxLayout bottomLay;

    @NonNull
    public final TextView delete;

    /**
     * Filled from the root in bind rather than by id, so it aliases rootView.
     */
    @NonNull
    public final LinearLayout displayLayout;

    @NonNull
    public final TextView download;

    @NonNull
    public final TextView more;

    @NonNull
    public final TextView rename;

    @NonNull
    public final TextView swipeAlert;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Typed as plain View, so any view class under view_status_bar_spacer is accepted.
     */
    @NonNull
    public final View viewStatusBarSpacer;

    @NonNull
    public final ViewPager2 viewpager;

    /**
     * Stores the references unchecked; bind's call relies on the parameter order shown here.
     */
    public PreviewAttachmentBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView attachName,
        @NonNull TextView attachSize,
        @NonNull FrameLayout bottomDivider,
        @NonNull FlexboxLayout bottomLay,
        @NonNull TextView delete,
        @NonNull LinearLayout displayLayout,
        @NonNull TextView download,
        @NonNull TextView more,
        @NonNull TextView rename,
        @NonNull TextView swipeAlert,
        @NonNull Toolbar toolbar,
        @NonNull View viewStatusBarSpacer,
        @NonNull ViewPager2 viewpager
    ) {
        this.rootView = rootView;
        this.attachName = attachName;
        this.attachSize = attachSize;
        this.bottomDivider = bottomDivider;
        this.bottomLay = bottomLay;
        this.delete = delete;
        this.displayLayout = displayLayout;
        this.download = download;
        this.more = more;
        this.rename = rename;
        this.swipeAlert = swipeAlert;
        this.toolbar = toolbar;
        this.viewStatusBarSpacer = viewStatusBarSpacer;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreviewAttachmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params; attaching is deferred to the next step so it happens
        // only when asked.
        View root = inflater.inflate(com.zoho.platform.fsm.R.layout.fragment_preview_attachment, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing id, or ClassCastException if the root
     * or a found view has an unexpected class.
     */
    @NonNull
    public static PreviewAttachmentBinding bind(@NonNull View rootView) {
        // Breaking out of the block leaves id set to the view that was not found.
        int id;
        missingId: {
            // For example, if attach_name and attach_size are found but bottom_divider is not, the
            // block exits with id holding bottom_divider and the message names it.
            id = com.zoho.platform.fsm.R.id.attach_name;
            TextView attachName = ViewBindings.findChildViewById(rootView, id);
            if (attachName == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.attach_size;
            TextView attachSize = ViewBindings.findChildViewById(rootView, id);
            if (attachSize == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.bottom_divider;
            FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.bottom_lay;
            // FlexboxLayout comes from the flexbox library; a view of another class under
            // bottom_lay throws ClassCastException at this assignment.
            FlexboxLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
            if (bottomLay == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.delete;
            TextView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            // The root is reused, so id is unchanged; a non-LinearLayout root throws
            // ClassCastException here, before the later ids are checked.
            LinearLayout displayLayout = (LinearLayout) rootView;

            id = com.zoho.platform.fsm.R.id.download;
            TextView download = ViewBindings.findChildViewById(rootView, id);
            if (download == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.more;
            TextView more = ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.rename;
            TextView rename = ViewBindings.findChildViewById(rootView, id);
            if (rename == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.swipe_alert;
            TextView swipeAlert = ViewBindings.findChildViewById(rootView, id);
            if (swipeAlert == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.toolbar;
            // This is the androidx Toolbar, not the platform one, so the layout must declare the
            // androidx class or this cast fails.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.view_status_bar_spacer;
            // The local viewsstatusbarspacer is what fills the viewStatusBarSpacer field.
            View viewsstatusbarspacer = ViewBindings.findChildViewById(rootView, id);
            if (viewsstatusbarspacer == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.viewpager;
            // ViewPager2 is the androidx pager; the older ViewPager class under this id would fail
            // the cast.
            ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            // Several parameters share the TextView type, so swapping two of them would still
            // compile but bind the wrong views.
            return new PreviewAttachmentBinding((LinearLayout) rootView, attachName, attachSize,
                    bottomDivider, bottomLay, delete, displayLayout, download, more, rename, swipeAlert,
                    toolbar, viewsstatusbarspacer, viewpager);
        }
        // Only reached after a break, with id naming the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
