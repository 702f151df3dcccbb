/*
 * Binds the table_section_layout views for a card, a list container, an empty-content text and a
 * title to typed fields. inflate creates the layout and calls bind. bind looks up the four
 * children in a fixed order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first one missing.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Immutable holder; the private constructor is reached only through bind.
 */
public final class TableSectionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView tableCard;

  @NonNull
  public final RecyclerView tableContainer;

  @NonNull
  public final TextView tableNoContentText;

  @NonNull
  public final TextView tableTitle;

  private TableSectionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView tableCard, @NonNull RecyclerView tableContainer,
      @NonNull TextView tableNoContentText, @NonNull TextView tableTitle) {
    this.rootView = rootView;
    this.tableCard = tableCard;
    this.tableContainer = tableContainer;
    this.tableNoContentText = tableNoContentText;
    this.tableTitle = tableTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableSectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableSectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned; attaching happens below only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.table_section_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableSectionLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // A null lookup breaks to the throw with id still set to that view's id.
    missingId: {
      id = R.id.tableCard;
      // The search covers the root's descendants; a view of another type under this id fails with
      // ClassCastException.
      MaterialCardView tableCard = ViewBindings.findChildViewById(rootView, id);
      if (tableCard == null) {
        break missingId;
      }

      id = R.id.tableContainer;
      RecyclerView tableContainer = ViewBindings.findChildViewById(rootView, id);
      if (tableContainer == null) {
        break missingId;
      }

      id = R.id.tableNoContentText;
      TextView tableNoContentText = ViewBindings.findChildViewById(rootView, id);
      if (tableNoContentText == null) {
        break missingId;
      }

      id = R.id.tableTitle;
      TextView tableTitle = ViewBindings.findChildViewById(rootView, id);
      if (tableTitle == null) {
        break missingId;
      }

      // Reached only with all four children found; a root that is not a ConstraintLayout fails
      // this cast.
      return new TableSectionLayoutBinding((ConstraintLayout) rootView, tableCard, tableContainer,
          tableNoContentText, tableTitle);
    }
    // If tableContainer and tableTitle are both missing, only tableContainer is named, since it is
    // looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
