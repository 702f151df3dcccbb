/*
 * Wraps the selected_task_chip layout, whose root is a Material Chip with no child views to look
 * up. inflate builds the chip, adds it to a parent only on request and calls bind, which only
 * checks the root and casts it.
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

public final class SelectedTaskChipBinding implements ViewBinding {
  @NonNull
  public final Chip rootView;

  public SelectedTaskChipBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedTaskChipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the chip gets no LayoutParams from its XML until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedTaskChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selected_task_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding comes after any addView, so the chip is in parent before the cast in bind runs.
    return bind(root);
  }

  @NonNull
  public static SelectedTaskChipBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this explicit check is the only guard against a null root; it
    // throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a Chip; any other view class throws ClassCastException here.
    return new SelectedTaskChipBinding((Chip) rootView);
  }
}
