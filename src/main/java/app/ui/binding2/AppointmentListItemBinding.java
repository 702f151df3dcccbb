/*
 * Holds the root and three child views of one inflated appointment_list_view_item layout as final
 * fields. The inflate methods always inflate the layout unattached, optionally add it to a parent,
 * and then pass the root to bind. Callers can also call bind directly on a view that was already
 * inflated. bind looks up each required child ID in a fixed order and throws on the first one that
 * is absent, so a returned binding always has every field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class AppointmentListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout deleteTask;

  @NonNull
  public final LinearLayout rowBG;

  @NonNull
  public final RelativeLayout rowFG;

  public AppointmentListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout deleteTask, @NonNull LinearLayout rowBG,
      @NonNull RelativeLayout rowFG) {
    this.rootView = rootView;
    this.deleteTask = deleteTask;
    this.rowBG = rowBG;
    this.rowFG = rowFG;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a given parent supply layout params while the root
    // stays detached. bind then works on the same root whether or not addView follows.
    View root = inflater.inflate(R.layout.appointment_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentListItemBinding bind(@NonNull View rootView) {
    int id;
    // The shared id variable holds the ID looked up last, so a break leaves it naming the missing
    // view. For example, if delete_task is found but rowBG is not, the block breaks with id equal
    // to R.id.rowBG.
    missingId: {
      id = R.id.delete_task;
      LinearLayout deleteTask = ViewBindings.findChildViewById(rootView, id);
      if (deleteTask == null) {
        break missingId;
      }

      id = R.id.rowBG;
      LinearLayout rowBG = ViewBindings.findChildViewById(rootView, id);
      if (rowBG == null) {
        break missingId;
      }

      id = R.id.rowFG;
      RelativeLayout rowFG = ViewBindings.findChildViewById(rootView, id);
      if (rowFG == null) {
        break missingId;
      }

      return new AppointmentListItemBinding((RelativeLayout) rootView, deleteTask, rowBG, rowFG);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
