/*
 * Binds a multi-option chip layout whose views are inflated straight into a parent supplied by the
 * caller rather than under a root of their own. inflate adds the layout's contents to that parent
 * and then calls bind on it. As a result, the binding's root is the parent container, and the
 * action row, background, options RecyclerView and divider are found among its descendants.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.R;

public final class ViewMultiOptionChipLayoutBinding implements ViewBinding {
    /**
     * Holds whatever view bind received; after inflate this is the caller's parent, not a view
     * created from this layout.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final LinearLayout layoutMultiOptionActions;
    @NonNull
    public final LinearLayout multiOptionBg;
    @NonNull
    public final RecyclerView recyclerMultiOptions;
    @NonNull
    public final View viewMultiOptionActionDivider;

    private ViewMultiOptionChipLayoutBinding(
            @NonNull View rootView,
            @NonNull LinearLayout layoutMultiOptionActions,
            @NonNull LinearLayout multiOptionBg,
            @NonNull RecyclerView recyclerMultiOptions,
            @NonNull View viewMultiOptionActionDivider) {
        this.rootView = rootView;
        this.layoutMultiOptionActions = layoutMultiOptionActions;
        this.multiOptionBg = multiOptionBg;
        this.recyclerMultiOptions = recyclerMultiOptions;
        this.viewMultiOptionActionDivider = viewMultiOptionActionDivider;
    }

    @NonNull
    public static ViewMultiOptionChipLayoutBinding bind(@NonNull View view) {
        // Lookups run in declaration order and stop at the first absent ID with a
        // NullPointerException naming it. No cast is applied to view, so a root of any View type
        // is accepted.
        int id = R.id.layoutMultiOptionActions;
        LinearLayout layoutMultiOptionActions = ViewBindings.findChildViewById(view, id);
        if (layoutMultiOptionActions == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.multiOptionBg;
        LinearLayout multiOptionBg = ViewBindings.findChildViewById(view, id);
        if (multiOptionBg == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.recyclerMultiOptions;
        RecyclerView recyclerMultiOptions = ViewBindings.findChildViewById(view, id);
        if (recyclerMultiOptions == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.viewMultiOptionActionDivider;
        View viewMultiOptionActionDivider = ViewBindings.findChildViewById(view, id);
        if (viewMultiOptionActionDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new ViewMultiOptionChipLayoutBinding(view, layoutMultiOptionActions, multiOptionBg, recyclerMultiOptions, viewMultiOptionActionDivider);
    }

    @NonNull
    public static ViewMultiOptionChipLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The inflated views need a container to live in, so a null parent is rejected up front
        // with a NullPointerException whose message is just "parent".
        if (parent == null) throw new NullPointerException("parent");
        // The two-argument inflate attaches the inflated views to parent and returns parent, so
        // the return value is not needed and binding starts from parent.
        inflater.inflate(R.layout.view_multi_option_chip_layout, parent);
        return bind(parent);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
