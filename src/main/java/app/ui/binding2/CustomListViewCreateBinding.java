/*
 * Inflates the list-view creation layout and exposes its views as typed, final fields, so callers
 * can reach them without looking each one up. Both inflate overloads inflate the layout and hand
 * its root to bind. bind finds each required view by id, wraps two included sub-layouts in their
 * own binding classes and builds the instance through the constructor. A view that cannot be found
 * stops bind with a NullPointerException naming its id. Apart from these view references the
 * instance holds no state.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is assigned once in the constructor and is final, so an instance stays tied to the
 * one view tree it was built from.
 */
public final class CustomListViewCreateBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView addNew;

    @NonNull
    public final LinearLayout bottomLay;

    /**
     * Holds the binding object for an included sub-layout rather than a raw view; bind builds it
     * from the view found under the bottom_sheet id.
     */
    @NonNull
    public final PicklistBottomSheetBinding bottomSheet;

    @NonNull
    public final ConstraintLayout customLay;

    @NonNull
    public final TextView default1;

    @NonNull
    public final TextView default2;

    @NonNull
    public final TextView default3;

    @NonNull
    public final TextView default4;

    @NonNull
    public final TextView default5;

    /**
     * Same object as rootView, because bind assigns the root itself here instead of a looked-up
     * child.
     */
    @NonNull
    public final LinearLayout displayLayout;

    @NonNull
    public final FrameLayout divider;

    @NonNull
    public final RecyclerView fieldsLay;

    @NonNull
    public final AppCompatButton preview;

    /**
     * Like bottomSheet, this is a binding for an included layout, built from the view found under
     * preview_bottom_sheet.
     */
    @NonNull
    public final CustomThemePreviewBinding previewBottomSheet;

    @NonNull
    public final AppCompatButton reset;

    @NonNull
    public final TextView save;

    @NonNull
    public final NestedScrollView scrollview;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View viewStatusBarSpacer;

    /**
     * Stores the references as given without checking them; the NonNull annotations are not
     * enforced at run time, so a direct caller must pass a complete set that matches one view
     * tree.
     */
    public CustomListViewCreateBinding(@NonNull LinearLayout rootView, @NonNull TextView addNew,
            @NonNull LinearLayout bottomLay, @NonNull PicklistBottomSheetBinding bottomSheet,
            @NonNull ConstraintLayout customLay, @NonNull TextView default1,
            @NonNull TextView default2, @NonNull TextView default3, @NonNull TextView default4,
            @NonNull TextView default5, @NonNull LinearLayout displayLayout,
            @NonNull FrameLayout divider, @NonNull RecyclerView fieldsLay,
            @NonNull AppCompatButton preview, @NonNull CustomThemePreviewBinding previewBottomSheet,
            @NonNull AppCompatButton reset, @NonNull TextView save, @NonNull NestedScrollView scrollview,
            @NonNull Toolbar toolbar, @NonNull View viewStatusBarSpacer) {
        this.rootView = rootView;
        this.addNew = addNew;
        this.bottomLay = bottomLay;
        this.bottomSheet = bottomSheet;
        this.customLay = customLay;
        this.default1 = default1;
        this.default2 = default2;
        this.default3 = default3;
        this.default4 = default4;
        this.default5 = default5;
        this.displayLayout = displayLayout;
        this.divider = divider;
        this.fieldsLay = fieldsLay;
        this.preview = preview;
        this.previewBottomSheet = previewBottomSheet;
        this.reset = reset;
        this.save = save;
        this.scrollview = scrollview;
        this.toolbar = toolbar;
        this.viewStatusBarSpacer = viewStatusBarSpacer;
    }

    /**
     * Returns the root as a LinearLayout, narrowing the View type that ViewBinding declares, so
     * callers can use LinearLayout methods on it without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the root gets no layout params from a container and is returned
     * unattached, for the caller to place.
     */
    @NonNull
    public static CustomListViewCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomListViewCreateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater lets it build the root's layout params from parent without
        // attaching it; the root is attached below only if asked, and bind runs on the same root
        // in both cases.
        View root = inflater.inflate(R.layout.fragment_custom_list_view_create, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly; a
        // null parent here throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks views up in a fixed order and stops at the first one that is missing, so a single call
     * reports only one missing id even when several are absent.
     */
    @NonNull
    public static CustomListViewCreateBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // The labeled block lets any failed lookup jump straight to the exception code after it;
        // the success path returns from inside the block, so that code runs only after a break.
        missingId: {
            id = R.id.add_new;
            // findChildViewById searches only the root's descendants and returns null when none
            // has the id; the result is cast to the declared type unchecked, so a view of another
            // class under this id fails with ClassCastException instead.
            TextView addNew = ViewBindings.findChildViewById(rootView, id);
            if (addNew == null) {
                break missingId;
            }

            id = R.id.bottom_lay;
            LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
            if (bottomLay == null) {
                break missingId;
            }

            id = R.id.bottom_sheet;
            View bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }
            // The found view is handed to the included layout's own binding class, and that
            // binding, not the raw view, is what the field keeps.
            PicklistBottomSheetBinding bindingBottomSheet = PicklistBottomSheetBinding.bind(bottomSheet);

            id = R.id.custom_lay;
            ConstraintLayout customLay = ViewBindings.findChildViewById(rootView, id);
            if (customLay == null) {
                break missingId;
            }

            id = R.id.default1;
            TextView default1 = ViewBindings.findChildViewById(rootView, id);
            if (default1 == null) {
                break missingId;
            }

            id = R.id.default2;
            TextView default2 = ViewBindings.findChildViewById(rootView, id);
            if (default2 == null) {
                break missingId;
            }

            id = R.id.default3;
            TextView default3 = ViewBindings.findChildViewById(rootView, id);
            if (default3 == null) {
                break missingId;
            }

            id = R.id.default4;
            TextView default4 = ViewBindings.findChildViewById(rootView, id);
            if (default4 == null) {
                break missingId;
            }

            id = R.id.default5;
            TextView default5 = ViewBindings.findChildViewById(rootView, id);
            if (default5 == null) {
                break missingId;
            }

            // No lookup here, since findChildViewById never matches the root itself; a root that
            // is not a LinearLayout throws ClassCastException here rather than the missing-view
            // exception.
            LinearLayout displayLayout = (LinearLayout) rootView;

            id = R.id.divider;
            FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.fields_lay;
            RecyclerView fieldsLay = ViewBindings.findChildViewById(rootView, id);
            if (fieldsLay == null) {
                break missingId;
            }

            id = R.id.preview;
            AppCompatButton preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }

            id = R.id.preview_bottom_sheet;
            View previewBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (previewBottomSheet == null) {
                break missingId;
            }
            // Same wrapping as bottom_sheet: the field keeps the included layout's binding, built
            // from the view just found.
            CustomThemePreviewBinding bindingPreviewBottomSheet = CustomThemePreviewBinding.bind(previewBottomSheet);

            id = R.id.reset;
            AppCompatButton reset = ViewBindings.findChildViewById(rootView, id);
            if (reset == null) {
                break missingId;
            }

            id = R.id.save;
            TextView save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.scrollview;
            NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
            if (scrollview == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_status_bar_spacer;
            View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusBarSpacer == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the second cast of rootView gives the same
            // object that was stored as displayLayout.
            return new CustomListViewCreateBinding((LinearLayout) rootView, addNew, bottomLay,
                    bindingBottomSheet, customLay, default1, default2, default3, default4, default5,
                    displayLayout, divider, fieldsLay, preview, bindingPreviewBottomSheet, reset,
                    save, scrollview, toolbar, viewStatusBarSpacer);
        }
        // Example: if default3 is absent, id still holds R.id.default3 when the break runs, so
        // getResourceName returns a name of the form package:id/default3 and the message ends with
        // it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
