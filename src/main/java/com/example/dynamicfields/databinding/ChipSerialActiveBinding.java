/*
 * View binding for chip_serial_active, whose root view is itself a Chip. The same object fills
 * both rootView and serialChip, so bind needs no child lookup.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.dynamicfields.R;
import com.google.android.material.chip.Chip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("ALL")
public final class ChipSerialActiveBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip serialChip;

  private ChipSerialActiveBinding(@NonNull Chip rootView, @NonNull Chip serialChip) {
    this.rootView = rootView;
    this.serialChip = serialChip;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipSerialActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipSerialActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not the parent, is passed to bind, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.chip_serial_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipSerialActiveBinding bind(@NonNull View rootView) {
    // This explicit check is what rejects null, because casting null succeeds and would otherwise
    // store null in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is not a Chip.
    Chip serialChip = (Chip) rootView;

    return new ChipSerialActiveBinding((Chip) rootView, serialChip);
  }
}
