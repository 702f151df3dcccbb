/*
 * Holds typed references into the logo checkbox section, whose root is a Material card holding a
 * title text and a RecyclerView. inflate creates the root detached, optionally attaches it, and
 * passes it to bind, which looks up the two children by ID and wraps them with the root.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.R;
import com.google.android.material.card.MaterialCardView;

public final class ViewLogoCheckboxesBinding implements ViewBinding {
    @NonNull private final MaterialCardView rootView;
    @NonNull public final RecyclerView rvLogoCheckboxes;
    @NonNull public final MaterialCardView sectionCard;
    @NonNull public final TextView tvTitle;

    @NonNull
    public static ViewLogoCheckboxesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLogoCheckboxesBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached; with attachToParent true, a null parent makes addView
        // throw NullPointerException.
        View root = inflater.inflate(R.layout.view_logo_checkboxes, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    @Override
    public MaterialCardView getRoot() { return rootView; }

    private ViewLogoCheckboxesBinding(@NonNull MaterialCardView rootView,
                                      @NonNull RecyclerView rvLogoCheckboxes,
                                      @NonNull MaterialCardView sectionCard,
                                      @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.rvLogoCheckboxes = rvLogoCheckboxes;
        this.sectionCard = sectionCard;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ViewLogoCheckboxesBinding bind(@NonNull View view) {
        int id;

        // The RecyclerView is checked first, so when both children are missing the exception names
        // rvLogoCheckboxes.
        id = R.id.rvLogoCheckboxes;
        RecyclerView rvLogoCheckboxes = ViewBindings.findChildViewById(view, id);
        if (rvLogoCheckboxes == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // sectionCard is the root view itself rather than a looked-up child, so it and rootView
        // refer to the same card. A root of any other type throws ClassCastException here.
        MaterialCardView sectionCard = (MaterialCardView) view;

        id = R.id.tvTitle;
        TextView tvTitle = ViewBindings.findChildViewById(view, id);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        return new ViewLogoCheckboxesBinding((MaterialCardView) view, rvLogoCheckboxes, sectionCard, tvTitle);
    }
}
