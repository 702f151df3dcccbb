/*
 * Binds the views of the conflict bottom sheet layout to typed, final fields, so callers reach
 * each view without repeated lookups. Callers either inflate the layout through one of the inflate
 * methods, which end in bind, or pass an already inflated root to bind directly. bind looks up
 * each required child by id in a fixed order. It stops at the first absent one with a
 * NullPointerException naming that id, and only calls the constructor when every lookup succeeds.
 * The resulting object only holds the references and keeps no other state.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ConflictBottomSheetBinding implements ViewBinding {

    /**
     * The inflated root, and the same object as conflictBottomSheet, because bind stores the root
     * in both fields.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView appointmentBody;

    @NonNull
    public final LinearLayout appointmentList;
    @NonNull
    public final LinearLayout appointmentSection;

    @NonNull
    public final ImageButton closeSheet;

    /**
     * Not looked up by id: bind assigns the root view itself here, so this field and rootView
     * refer to one LinearLayout.
     */
    @NonNull
    public final LinearLayout conflictBottomSheet;

    @NonNull
    public final ImageView conflictIcon;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final TextView crewBody;

    @NonNull
    public final LinearLayout crewList;

    @NonNull
    public final LinearLayout crewSection;

    /**
     * Declared as a FrameLayout, so the layout's divider element must be a FrameLayout or a
     * subclass, or the typed assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final FrameLayout divider;

    @NonNull
    public final TextView head;

    @NonNull
    public final TextView proceed;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final TextView shiftBody;

    @NonNull
    public final LinearLayout shiftList;

    @NonNull
    public final LinearLayout shiftSection;

    @NonNull
    public final TextView timeOffBody;

    @NonNull
    public final LinearLayout timeOffList;

    @NonNull
    public final LinearLayout timeOffSection;
    @NonNull
    public final LinearLayout topLay;

    public ConflictBottomSheetBinding(@NonNull LinearLayout rootView,
                                      @NonNull TextView appointmentBody,
                                      @NonNull LinearLayout appointmentList,
                                      @NonNull LinearLayout appointmentSection,
                                      @NonNull ImageButton closeSheet,
                                      @NonNull LinearLayout conflictBottomSheet,
                                      @NonNull ImageView conflictIcon,
                                      @NonNull LinearLayout contentContainer,
                                      @NonNull TextView crewBody,
                                      @NonNull LinearLayout crewList,
                                      @NonNull LinearLayout crewSection,
                                      @NonNull FrameLayout divider,
                                      @NonNull TextView head,
                                      @NonNull TextView proceed,
                                      @NonNull NestedScrollView scroll,
                                      @NonNull TextView shiftBody,
                                      @NonNull LinearLayout shiftList,
                                      @NonNull LinearLayout shiftSection,
                                      @NonNull TextView timeOffBody,
                                      @NonNull LinearLayout timeOffList,
                                      @NonNull LinearLayout timeOffSection,
                                      @NonNull LinearLayout topLay) {
        this.rootView = rootView;
        this.appointmentBody = appointmentBody;
        this.appointmentList = appointmentList;
        this.appointmentSection = appointmentSection;
        this.closeSheet = closeSheet;
        this.conflictBottomSheet = conflictBottomSheet;
        this.conflictIcon = conflictIcon;
        this.contentContainer = contentContainer;
        this.crewBody = crewBody;
        this.crewList = crewList;
        this.crewSection = crewSection;
        this.divider = divider;
        this.head = head;
        this.proceed = proceed;
        this.scroll = scroll;
        this.shiftBody = shiftBody;
        this.shiftList = shiftList;
        this.shiftSection = shiftSection;
        this.timeOffBody = timeOffBody;
        this.timeOffList = timeOffList;
        this.timeOffSection = timeOffSection;
        this.topLay = topLay;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout-specific
     * methods without a cast.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_* attributes have no parent to build layout
     * params from, and the caller decides where the view goes.
     */
    @NonNull
    public static ConflictBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because
     * parent.addView is called on it directly.
     */
    @NonNull
    public static ConflictBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so LayoutInflater can build layout params from the root's layout_*
        // attributes. attachToRoot stays false so inflate returns the new root itself rather than
        // the parent, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.conflict_sa_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a child is missing the exception is thrown after the
        // root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ConflictBottomSheetBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. After an early exit it still holds the id that failed, so
        // the message below can name it.
        int id;
        // Labelled block: each break missingId skips the return and jumps to the throw, so all
        // lookups share a single failure path.
        missingId: {
            id = R.id.appointment_body;
            TextView appointmentBody = ViewBindings.findChildViewById(rootView, id);
            if (appointmentBody == null) {
                break missingId;
            }

            id = R.id.appointment_list;
            LinearLayout appointmentList = ViewBindings.findChildViewById(rootView, id);
            if (appointmentList == null) {
                break missingId;
            }

            id = R.id.appointment_section;
            LinearLayout appointmentSection = ViewBindings.findChildViewById(rootView, id);
            if (appointmentSection == null) {
                break missingId;
            }

            id = R.id.close_sheet;
            ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
            if (closeSheet == null) {
                break missingId;
            }

            // The root is the sheet itself. The cast throws a ClassCastException if bind is given
            // a root that is not a LinearLayout, and the later lookups are then never tried.
            LinearLayout conflictBottomSheet = (LinearLayout) rootView;

            id = R.id.conflict_icon;
            ImageView conflictIcon = ViewBindings.findChildViewById(rootView, id);
            if (conflictIcon == null) {
                break missingId;
            }

            id = R.id.content_container;
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.crew_body;
            TextView crewBody = ViewBindings.findChildViewById(rootView, id);
            if (crewBody == null) {
                break missingId;
            }

            id = R.id.crew_list;
            LinearLayout crewList = ViewBindings.findChildViewById(rootView, id);
            if (crewList == null) {
                break missingId;
            }

            id = R.id.crew_section;
            LinearLayout crewSection = ViewBindings.findChildViewById(rootView, id);
            if (crewSection == null) {
                break missingId;
            }

            id = R.id.divider;
            FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.head;
            TextView head = ViewBindings.findChildViewById(rootView, id);
            if (head == null) {
                break missingId;
            }

            id = R.id.proceed;
            TextView proceed = ViewBindings.findChildViewById(rootView, id);
            if (proceed == null) {
                break missingId;
            }

            id = R.id.scroll;
            NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.shift_body;
            TextView shiftBody = ViewBindings.findChildViewById(rootView, id);
            if (shiftBody == null) {
                break missingId;
            }

            id = R.id.shift_list;
            LinearLayout shiftList = ViewBindings.findChildViewById(rootView, id);
            if (shiftList == null) {
                break missingId;
            }

            id = R.id.shift_section;
            LinearLayout shiftSection = ViewBindings.findChildViewById(rootView, id);
            if (shiftSection == null) {
                break missingId;
            }

            id = R.id.time_off_body;
            TextView timeOffBody = ViewBindings.findChildViewById(rootView, id);
            if (timeOffBody == null) {
                break missingId;
            }

            id = R.id.time_off_list;
            LinearLayout timeOffList = ViewBindings.findChildViewById(rootView, id);
            if (timeOffList == null) {
                break missingId;
            }

            id = R.id.time_off_section;
            LinearLayout timeOffSection = ViewBindings.findChildViewById(rootView, id);
            if (timeOffSection == null) {
                break missingId;
            }

            id = R.id.top_lay;
            LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
            if (topLay == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view. The same root object is passed
            // twice, once as rootView and once as conflictBottomSheet.
            return new ConflictBottomSheetBinding((LinearLayout) rootView, appointmentBody, appointmentList, appointmentSection, closeSheet,
                    conflictBottomSheet, conflictIcon, contentContainer, crewBody, crewList, crewSection, divider, head,
                    proceed, scroll, shiftBody, shiftList, shiftSection, timeOffBody, timeOffList, timeOffSection,
                    topLay);
        }
        // Converts the failing numeric id into its resource name for the message. For example, if
        // both appointment_body and close_sheet are missing, only appointment_body is reported,
        // because it is looked up first and the block exits at the first null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
