/*
 * Binds the sub_form_section_layout views to typed fields for a section with a card, a list
 * container, an add button, an empty-content text, a skeleton layout and a title. inflate creates
 * the layout, and bind looks up these six children by id in a fixed order. If all are found, bind
 * wraps them with the ConstraintLayout root; otherwise it throws a NullPointerException naming the
 * first id not found.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Immutable holder whose fields are set only by the private constructor called from bind.
 */
public final class SubFormSectionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView subFormCard;

  @NonNull
  public final RecyclerView subFormContainer;

  @NonNull
  public final ImageButton subFormNewBtn;

  @NonNull
  public final TextView subFormNoContentText;

  @NonNull
  public final LinearLayout subFormSkeleton;

  @NonNull
  public final TextView subFormTitle;

  private SubFormSectionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView subFormCard, @NonNull RecyclerView subFormContainer,
      @NonNull ImageButton subFormNewBtn, @NonNull TextView subFormNoContentText,
      @NonNull LinearLayout subFormSkeleton, @NonNull TextView subFormTitle) {
    this.rootView = rootView;
    this.subFormCard = subFormCard;
    this.subFormContainer = subFormContainer;
    this.subFormNewBtn = subFormNewBtn;
    this.subFormNoContentText = subFormNoContentText;
    this.subFormSkeleton = subFormSkeleton;
    this.subFormTitle = subFormTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubFormSectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubFormSectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the result is the layout root; parent is used only for
    // layout params unless attachToParent asks for the addView below.
    View root = inflater.inflate(R.layout.sub_form_section_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubFormSectionLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Each null lookup breaks here to the throw, with id left on the view that was missing.
    missingId: {
      id = R.id.subFormCard;
      // Searches only the root's descendants and returns null when none matches. A match of
      // another type fails the unchecked cast with ClassCastException.
      MaterialCardView subFormCard = ViewBindings.findChildViewById(rootView, id);
      if (subFormCard == null) {
        break missingId;
      }

      id = R.id.subFormContainer;
      RecyclerView subFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (subFormContainer == null) {
        break missingId;
      }

      id = R.id.subFormNewBtn;
      ImageButton subFormNewBtn = ViewBindings.findChildViewById(rootView, id);
      if (subFormNewBtn == null) {
        break missingId;
      }

      id = R.id.subFormNoContentText;
      TextView subFormNoContentText = ViewBindings.findChildViewById(rootView, id);
      if (subFormNoContentText == null) {
        break missingId;
      }

      id = R.id.subFormSkeleton;
      LinearLayout subFormSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (subFormSkeleton == null) {
        break missingId;
      }

      id = R.id.subFormTitle;
      TextView subFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (subFormTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a non-ConstraintLayout root fails with ClassCastException
      // only after all six children were found.
      return new SubFormSectionLayoutBinding((ConstraintLayout) rootView, subFormCard,
          subFormContainer, subFormNewBtn, subFormNoContentText, subFormSkeleton, subFormTitle);
    }
    // Lookups run card, container, button, text, skeleton, title, so if subFormNewBtn and
    // subFormTitle are both missing, the message names subFormNewBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
