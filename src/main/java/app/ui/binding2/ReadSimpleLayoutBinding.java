/*
 * Wraps read_simple_layout, whose only exposed view is its LinearLayout root, available as both
 * rootView and simpleDetails. inflate builds the tree and hands it to bind, which needs no child
 * lookups.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zoho.platform.fsm.R;

public final class ReadSimpleLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout simpleDetails;

  public ReadSimpleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout simpleDetails) {
    this.rootView = rootView;
    this.simpleDetails = simpleDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. The attach below needs a non-null parent.
    View root = inflater.inflate(R.layout.read_simple_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadSimpleLayoutBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, this explicit check is the only guard. Without it a null
    // root would pass both casts and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView. The cast throws ClassCastException if the root is not a
    // LinearLayout.
    LinearLayout simpleDetails = (LinearLayout) rootView;

    return new ReadSimpleLayoutBinding((LinearLayout) rootView, simpleDetails);
  }
}
