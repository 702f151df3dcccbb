/*
 * Wraps one inflated user pick row, holding typed references to its profile image, name and email
 * texts and checkbox image. Callers either inflate the row layout, which hands the new root to
 * bind, or pass an already inflated row to bind directly. bind resolves each child by ID and
 * builds the immutable holder, failing at once if any child is absent.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.R;

public final class UserPickListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView checkboxImageView;
    @NonNull
    public final TextView emailTextView;
    @NonNull
    public final TextView nameTextView;
    @NonNull
    public final ImageView profileImageView;

    @NonNull
    public static UserPickListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout parameters from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserPickListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; when a parent is given it only supplies layout
        // parameters, and attaching is done by hand below. With attachToParent true the parent
        // must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.user_pick_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private UserPickListItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView checkboxImageView,
            @NonNull TextView emailTextView,
            @NonNull TextView nameTextView,
            @NonNull ImageView profileImageView
    ) {
        this.rootView = rootView;
        this.checkboxImageView = checkboxImageView;
        this.emailTextView = emailTextView;
        this.nameTextView = nameTextView;
        this.profileImageView = profileImageView;
    }

    @NonNull
    public static UserPickListItemBinding bind(@NonNull View view) {
        // Children are looked up among the descendants of view in a fixed order, and the first
        // absent one stops binding with a NullPointerException naming its resource. For example, a
        // row without emailTextView fails here after the checkbox lookup has succeeded.
        int id = R.id.checkboxImageView;
        ImageView checkboxImageView = ViewBindings.findChildViewById(view, id);
        if (checkboxImageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.emailTextView;
        TextView emailTextView = ViewBindings.findChildViewById(view, id);
        if (emailTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.nameTextView;
        TextView nameTextView = ViewBindings.findChildViewById(view, id);
        if (nameTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.profileImageView;
        ImageView profileImageView = ViewBindings.findChildViewById(view, id);
        if (profileImageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The root is cast to LinearLayout, so a view of another type throws ClassCastException
        // even when all four children exist.
        return new UserPickListItemBinding((LinearLayout) view, checkboxImageView, emailTextView, nameTextView, profileImageView);
    }
}
