/*
 * Wraps the stat_field_lay layout, a LinearLayout holding an ImageView and three TextViews, and
 * exposes them as final fields once bind has found all four by id. inflate builds the view tree
 * and delegates to bind. bind searches for statColor, statDivider, statTitle and statValue in that
 * order and throws NullPointerException naming the first one that is absent.
 */
package app.ui.binding2;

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

import com.zoho.platform.fsm.R;

public final class StatFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull public final ImageView statColor;

  /**
   * Typed as a TextView, so the layout element with this id must be a TextView or bind fails with
   * ClassCastException.
   */
  @NonNull public final TextView statDivider;

  @NonNull public final TextView statTitle;

  @NonNull public final TextView statValue;

  public StatFieldBinding(@NonNull LinearLayout rootView, @NonNull ImageView statColor,
      @NonNull TextView statDivider, @NonNull TextView statTitle,
      @NonNull TextView statValue) {
    this.root = rootView;
    this.statColor = statColor;
    this.statDivider = statDivider;
    this.statTitle = statTitle;
    this.statValue = statValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static StatFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params. When parent is null, the
    // root's layout attributes have no container to resolve against.
    View root = inflater.inflate(R.layout.stat_field_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatFieldBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.statColor;
      ImageView statColor = ViewBindings.findChildViewById(rootView, id);
      if (statColor == null) {
        break missingId;
      }

      id = R.id.statDivider;
      TextView statDivider = ViewBindings.findChildViewById(rootView, id);
      if (statDivider == null) {
        break missingId;
      }

      id = R.id.statTitle;
      TextView statTitle = ViewBindings.findChildViewById(rootView, id);
      if (statTitle == null) {
        break missingId;
      }

      id = R.id.statValue;
      TextView statValue = ViewBindings.findChildViewById(rootView, id);
      if (statValue == null) {
        break missingId;
      }

      return new StatFieldBinding((LinearLayout) rootView, statColor, statDivider, statTitle,
          statValue);
    }
    // getResourceName returns the package-qualified name, so the message reads like
    // package:id/statTitle rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
