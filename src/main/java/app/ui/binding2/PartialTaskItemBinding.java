/*
 * Gives typed access to the views of the partial_task_item layout: a LinearLayout root holding a
 * service name label and a FlexboxLayout. inflate inflates the layout, attaches it to a parent
 * only on request and calls bind, which resolves both children by ID and throws with the resource
 * name of the first it cannot find.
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

public final class PartialTaskItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView serviceName;

  /**
   * FlexboxLayout comes from the flexbox library; the view with ID task_chip_lay must be of that
   * class, or the lookup's cast throws.
   */
  @NonNull
  public final FlexboxLayout taskChipLay;

  public PartialTaskItemBinding(@NonNull LinearLayout rootView, @NonNull TextView serviceName,
      @NonNull FlexboxLayout taskChipLay) {
    this.rootView = rootView;
    this.serviceName = serviceName;
    this.taskChipLay = taskChipLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes produce no LayoutParams until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialTaskItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out with id naming it; the code after the block runs only on that
    // failure.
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

      // The root must be a LinearLayout; any other class throws ClassCastException here.
      return new PartialTaskItemBinding((LinearLayout) rootView, serviceName, taskChipLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
