/*
 * Binds a LinearLayout item holding a service name label and a FlexboxLayout for task chips. The
 * FlexboxLayout type comes from the Google flexbox library. bind checks both ids in turn and
 * either returns the binding or throws a NullPointerException with the missing id's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

public final class ForceCompleteWoServiceBinding implements ViewBinding {

  @NonNull public final LinearLayout root;

  @NonNull public final TextView serviceName;

  /**
   * Held as a FlexboxLayout, so the view at task_chip_lay has to be of that class, or the typed
   * assignment in bind fails with ClassCastException.
   */
  @NonNull public final FlexboxLayout taskChipLay;

  public ForceCompleteWoServiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView serviceName, @NonNull FlexboxLayout taskChipLay) {
    this.root = rootView;
    this.serviceName = serviceName;
    this.taskChipLay = taskChipLay;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ForceCompleteWoServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForceCompleteWoServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. addView does it only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.force_completewo_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForceCompleteWoServiceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // If service_name is missing, task_chip_lay is never looked up, and the error names
    // service_name.
    missingId: {
      id = R.id.service_name;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.task_chip_lay;
      FlexboxLayout taskChipLay = ViewBindings.findChildViewById(rootView, id);
      if (taskChipLay == null) {
        break missingId;
      }

      return new ForceCompleteWoServiceBinding((LinearLayout) rootView, serviceName, taskChipLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
