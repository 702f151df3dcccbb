/*
 * Wraps the partial_task_chip layout, whose root view is a Chip. The binding holds that one view
 * under two names, root and taskChip. inflate builds the view, optionally adds it to a parent, and
 * passes it to bind, which performs no child lookups.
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

public final class PartialTaskChipBinding implements ViewBinding {
  @NonNull
  public final Chip root;

  @NonNull
  public final Chip taskChip;

  public PartialTaskChipBinding(@NonNull Chip rootView, @NonNull Chip taskChip) {
    this.root = rootView;
    this.taskChip = taskChip;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return root;
  }

  @NonNull
  public static PartialTaskChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialTaskChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false so that inflate returns the Chip rather than the parent.
    View root = inflater.inflate(R.layout.partial_task_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialTaskChipBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView. The casts below would accept null
    // silently and yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as root. The cast throws ClassCastException if the view is not a Chip.
    Chip taskChip = (Chip) rootView;

    return new PartialTaskChipBinding((Chip) rootView, taskChip);
  }
}
