/*
 * Holds typed references to each identified view of the warehouse serial popup: a toolbar, a back
 * icon, a close text, part name, quantity and serial count texts, a search input and its
 * TextInputLayout, a FlexboxLayout, a divider, the serial ListView, and error and empty-list
 * texts. inflate creates the LinearLayout root detached, optionally attaches it, and hands it to
 * bind. bind resolves fourteen children by ID in a fixed order, and the private constructor stores
 * them with the root. One helper builds the exception for any missing child, so each lookup stays
 * a single line.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for warhouse_serial_popup.xml (LinearLayout root).
 */
public final class WarhouseSerialPopupBinding implements ViewBinding {

    /**
     * This is the LinearLayout passed to bind; each public field is a child of it found by ID.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageView backIcon;
    @NonNull public final TextView closeSerial;
    @NonNull public final FrameLayout divider;
    @NonNull public final TextView error;
    @NonNull public final TextView noList;
    @NonNull public final TextView partName;
    @NonNull public final TextView partQty;
    @NonNull public final TextView serialCount;
    @NonNull public final ListView serialList;

    @NonNull public final TextInputEditText serialSearch;
    @NonNull public final TextInputLayout serialSearchLayout;

    @NonNull public final Toolbar serialToolbar;
    @NonNull public final FlexboxLayout textSearch;
    @NonNull public final RelativeLayout topSection;

    @NonNull
    public static WarhouseSerialPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root receives no layout parameters from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WarhouseSerialPopupBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflation never attaches directly; a non-null parent only supplies layout parameters,
        // and attaching happens below through addView. attachToParent true with a null parent
        // throws NullPointerException at addView.
        final View root = inflater.inflate(R.layout.warhouse_serial_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    private WarhouseSerialPopupBinding(@NonNull LinearLayout rootView,
                                       @NonNull ImageView backIcon,
                                       @NonNull TextView closeSerial,
                                       @NonNull FrameLayout divider,
                                       @NonNull TextView error,
                                       @NonNull TextView noList,
                                       @NonNull TextView partName,
                                       @NonNull TextView partQty,
                                       @NonNull TextView serialCount,
                                       @NonNull ListView serialList,
                                       @NonNull TextInputEditText serialSearch,
                                       @NonNull TextInputLayout serialSearchLayout,
                                       @NonNull Toolbar serialToolbar,
                                       @NonNull FlexboxLayout textSearch,
                                       @NonNull RelativeLayout topSection) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.closeSerial = closeSerial;
        this.divider = divider;
        this.error = error;
        this.noList = noList;
        this.partName = partName;
        this.partQty = partQty;
        this.serialCount = serialCount;
        this.serialList = serialList;
        this.serialSearch = serialSearch;
        this.serialSearchLayout = serialSearchLayout;
        this.serialToolbar = serialToolbar;
        this.textSearch = textSearch;
        this.topSection = topSection;
    }

    @NonNull
    public static WarhouseSerialPopupBinding bind(@NonNull View view) {
        int id;

        // Each lookup reuses id so that, on failure, missing reports the exact resource that was
        // absent. This order decides which ID is named when several are missing: a layout lacking
        // both close_serial and error reports close_serial.
        id = R.id.back_icon;
        ImageView backIcon = ViewBindings.findChildViewById(view, id);
        if (backIcon == null) throw missing(view, id);

        id = R.id.close_serial;
        TextView closeSerial = ViewBindings.findChildViewById(view, id);
        if (closeSerial == null) throw missing(view, id);

        id = R.id.divider;
        FrameLayout divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) throw missing(view, id);

        id = R.id.error;
        TextView error = ViewBindings.findChildViewById(view, id);
        if (error == null) throw missing(view, id);

        id = R.id.no_list;
        TextView noList = ViewBindings.findChildViewById(view, id);
        if (noList == null) throw missing(view, id);

        id = R.id.part_name;
        TextView partName = ViewBindings.findChildViewById(view, id);
        if (partName == null) throw missing(view, id);

        id = R.id.part_qty;
        TextView partQty = ViewBindings.findChildViewById(view, id);
        if (partQty == null) throw missing(view, id);

        id = R.id.serial_count;
        TextView serialCount = ViewBindings.findChildViewById(view, id);
        if (serialCount == null) throw missing(view, id);

        // Resource names here mix snake_case and camelCase. Each constant must match the layout's
        // android:id exactly, or its lookup returns null and binding fails.
        id = R.id.serialList;
        ListView serialList = ViewBindings.findChildViewById(view, id);
        if (serialList == null) throw missing(view, id);

        // serialSearch and serialSearchLayout are bound as separate fields, so callers can reach
        // both the editable text and the TextInputLayout directly.
        id = R.id.serialSearch;
        TextInputEditText serialSearch = ViewBindings.findChildViewById(view, id);
        if (serialSearch == null) throw missing(view, id);

        id = R.id.serialSearchLayout;
        TextInputLayout serialSearchLayout = ViewBindings.findChildViewById(view, id);
        if (serialSearchLayout == null) throw missing(view, id);

        id = R.id.serial_toolbar;
        Toolbar serialToolbar = ViewBindings.findChildViewById(view, id);
        if (serialToolbar == null) throw missing(view, id);

        id = R.id.textSearch;
        FlexboxLayout textSearch = ViewBindings.findChildViewById(view, id);
        if (textSearch == null) throw missing(view, id);

        id = R.id.top_section;
        RelativeLayout topSection = ViewBindings.findChildViewById(view, id);
        if (topSection == null) throw missing(view, id);

        // The cast to LinearLayout runs only after all fourteen lookups succeed, and it throws
        // ClassCastException if bind was given a view of another type.
        return new WarhouseSerialPopupBinding(
                (LinearLayout) view,
                backIcon,
                closeSerial,
                divider,
                error,
                noList,
                partName,
                partQty,
                serialCount,
                serialList,
                serialSearch,
                serialSearchLayout,
                serialToolbar,
                textSearch,
                topSection
        );
    }

    /**
     * Builds the exception but does not throw it; callers write throw missing(...) so that each
     * null branch visibly ends. getResourceName turns the numeric ID into its full resource name
     * and itself throws Resources.NotFoundException if the view's resources do not know the ID.
     */
    private static NullPointerException missing(@NonNull View root, int missingId) {
        return new NullPointerException("Missing required view with ID: "
                + root.getResources().getResourceName(missingId));
    }
}
