/*
 * Wraps a layout whose top view is a single Material Chip. bind only checks for null and casts the
 * root, with no child lookups, and inflate hands its new root to bind.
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

public final class SelectedTaskMorechipBinding implements ViewBinding {
  @NonNull
  public final Chip rootView;

  public SelectedTaskMorechipBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedTaskMorechipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedTaskMorechipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selected_task_morechip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedTaskMorechipBinding bind(@NonNull View rootView) {
    // Explicit check, because no child lookup runs that could catch a null root; the message is
    // just the parameter name.
    if (rootView == null) {
        throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not a Chip.
    return new SelectedTaskMorechipBinding((Chip) rootView);
  }
}
