/*
 * Holds typed references to one inflated tech_list row: a LinearLayout root, exposed both as
 * rootView and as cardView, with an ImageView and a TextView child. inflate builds the row from
 * the layout resource and hands its root to bind. bind checks the two children in order and builds
 * the holder, or throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TechListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as rootView, produced by casting the root in bind.
   */
  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final ImageView location;

  @NonNull
  public final TextView techName;

  public TechListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardView,
      @NonNull ImageView location, @NonNull TextView techName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.location = location;
    this.techName = techName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TechListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row takes no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TechListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach false makes the inflater return the row itself. The flag is then applied via addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.tech_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TechListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before the children are checked.
      LinearLayout cardView = (LinearLayout) rootView;

      id = R.id.location;
      ImageView location = ViewBindings.findChildViewById(rootView, R.id.location);
      if (location == null) {
        break missingId;
      }

      id = R.id.tech_name;
      TextView techName = ViewBindings.findChildViewById(rootView, R.id.tech_name);
      if (techName == null) {
        break missingId;
      }

      // Reached only when both location and tech_name are found.
      return new TechListBinding((LinearLayout) rootView, cardView, location, techName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
