/*
 * Binds the unavailable detail bottom dialog, whose root is a LinearLayout, to typed fields. The
 * inflate methods build the dialog layout and hand its root to bind. bind finds the avatar, the
 * close button, the error layout and its message, the loading bar, the open-detail icon, the
 * RecyclerView, and the user name and role texts. It passes them to the constructor with the root,
 * which is also stored as bottomSheet. If a lookup fails, bind throws an exception naming the view
 * that was not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * View binding for the unavailable detail bottom dialog layout.
 */
public final class UnavailableDetailBottomDialogBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    /**
     * Not a child: bind casts the root view itself into this field, so it is the same LinearLayout
     * as rootView.
     */
    @NonNull
    public final LinearLayout bottomSheet;

    @NonNull
    public final ImageButton closeSheet;

    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final TextView errorMsg;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final ImageView openDetail;

    /**
     * An androidx RecyclerView found by the id recycler_view. The binding only holds it; it sets
     * no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView userName;

    @NonNull
    public final TextView userRole;

    /**
     * Stores the given views without any runtime checks. bind passes the root twice, as rootView
     * and as bottomSheet, so those two fields refer to one view.
     */
    public UnavailableDetailBottomDialogBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView avatar, @NonNull LinearLayout bottomSheet,
            @NonNull ImageButton closeSheet, @NonNull LinearLayout errorLayout, @NonNull TextView errorMsg,
            @NonNull ProgressBar loading, @NonNull ImageView openDetail, @NonNull RecyclerView recyclerView,
            @NonNull TextView userName, @NonNull TextView userRole) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.bottomSheet = bottomSheet;
        this.closeSheet = closeSheet;
        this.errorLayout = errorLayout;
        this.errorMsg = errorMsg;
        this.loading = loading;
        this.openDetail = openDetail;
        this.recyclerView = recyclerView;
        this.userName = userName;
        this.userRole = userRole;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UnavailableDetailBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout parameters during inflation, and the dialog root is added to it
     * afterwards only if attachToParent is true. Passing null with attachToParent true makes
     * addView throw a NullPointerException.
     */
    @NonNull
    public static UnavailableDetailBottomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.unavailable_detail_bottom_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UnavailableDetailBottomDialogBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        missingId:
        {
            // Lookups run in the order avatar, close_sheet, error_layout, error_msg, loading,
            // open_detail, recycler_view, user_name, user_role, and id is set before each one. If
            // avatar is found but loading is not, id ends as R.id.loading, and the later lookups
            // are skipped.
            id = R.id.avatar;
            ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, R.id.avatar);
            if (avatar != null) {
                // Cast from the root after avatar is found, with id left unchanged. A root that is
                // not a LinearLayout throws ClassCastException here rather than producing the
                // missing-view message.
                LinearLayout bottomSheet = (LinearLayout) rootView;
                id = R.id.close_sheet;
                ImageButton closeSheet = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.close_sheet);
                if (closeSheet != null) {
                    id = R.id.error_layout;
                    LinearLayout errorLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.error_layout);
                    if (errorLayout != null) {
                        id = R.id.error_msg;
                        TextView errorMsg = (TextView) ViewBindings.findChildViewById(rootView, R.id.error_msg);
                        if (errorMsg != null) {
                            id = R.id.loading;
                            ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.loading);
                            if (loading != null) {
                                id = R.id.open_detail;
                                ImageView openDetail = (ImageView) ViewBindings.findChildViewById(rootView, R.id.open_detail);
                                if (openDetail != null) {
                                    id = R.id.recycler_view;
                                    // A view with this id that is not a RecyclerView or subclass
                                    // fails the cast with ClassCastException.
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
                                    if (recyclerView != null) {
                                        id = R.id.user_name;
                                        TextView userName = (TextView) ViewBindings.findChildViewById(rootView, R.id.user_name);
                                        if (userName != null) {
                                            id = R.id.user_role;
                                            TextView userRole = (TextView) ViewBindings.findChildViewById(rootView, R.id.user_role);
                                            if (userRole != null) {
                                                // Reached only when all nine lookups succeed. The
                                                // first and third arguments are the same root view.
                                                return new UnavailableDetailBottomDialogBinding((LinearLayout) rootView, avatar, bottomSheet, closeSheet,
                                                        errorLayout, errorMsg, loading, openDetail,
                                                        recyclerView, userName, userRole);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup. getResourceName expands id to its full resource
        // name, of the form package:id/entry, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
