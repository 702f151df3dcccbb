/*
 * Binds the user_chip layout, whose root is itself a Material Chip, so bind does no child lookup.
 * inflate creates the chip and calls bind. bind checks for null, casts the root, and stores the
 * same object in both fields.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.dynamicfields.R;
import com.google.android.material.chip.Chip;

public final class UserChipBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  /**
   * The same Chip as rootView, exposed under a public name.
   */
  @NonNull
  public final Chip serialChip;

  private UserChipBinding(@NonNull Chip rootView, @NonNull Chip serialChip) {
    this.rootView = rootView;
    this.serialChip = serialChip;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static UserChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_chip, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserChipBinding bind(@NonNull View rootView) {
    // Explicit null check, since the cast below would accept null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Chip fails here with ClassCastException.
    Chip serialChip = (Chip) rootView;

    return new UserChipBinding((Chip) rootView, serialChip);
  }
}
