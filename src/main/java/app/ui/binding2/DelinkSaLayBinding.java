/*
 * Binds a small LinearLayout row made of an action label and a FrameLayout divider. bind finds
 * both children by id and builds the binding, or throws a NullPointerException naming whichever id
 * it could not find. Both inflate methods end in bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class DelinkSaLayBinding implements ViewBinding {

  @NonNull public final LinearLayout root;

  @NonNull public final TextView actionName;

  @NonNull public final FrameLayout divider;

  public DelinkSaLayBinding(@NonNull LinearLayout rootView, @NonNull TextView actionName,
      @NonNull FrameLayout divider) {
    this.root = rootView;
    this.actionName = actionName;
    this.divider = divider;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DelinkSaLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelinkSaLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. Attachment happens
    // through addView, which runs only when attachToParent is true and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.delink_sa_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelinkSaLayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // With two lookups, id is either action_name or divider when the block is left by a break, and
    // the error message names that one.
    missingId: {
      id = R.id.action_name;
      TextView actionName = ViewBindings.findChildViewById(rootView, id);
      if (actionName == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, after both
      // children have been found.
      return new DelinkSaLayBinding((LinearLayout) rootView, actionName, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
