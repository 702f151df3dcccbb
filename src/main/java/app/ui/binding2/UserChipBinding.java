/*
 * inflate builds the single-Chip layout and bind wraps its root. bind does no id lookup, so it can
 * fail only on a null or non-Chip root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;

/**
 * Binds user_chip, a Chip that is its own root.
 */
public final class UserChipBinding implements ViewBinding {
  @NonNull
  public final Chip rootView;

  /**
   * The same Chip as rootView, exposed under its own name.
   */
  @NonNull
  public final Chip chip;

  public UserChipBinding(@NonNull Chip rootView, @NonNull Chip chip) {
    this.rootView = rootView;
    this.chip = chip;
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
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserChipBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and yield a binding with null fields,
    // since nothing else dereferences it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a Chip throws ClassCastException.
    Chip chip = (Chip) rootView;
    return new UserChipBinding((Chip) rootView, chip);
  }
}
