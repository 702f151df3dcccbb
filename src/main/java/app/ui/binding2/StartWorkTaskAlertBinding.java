/*
 * Holds typed references to the views of the startwork_task_alert layout: a LinearLayout root plus
 * a FrameLayout, a TextView and a FlexboxLayout found by id. Both inflate overloads build the view
 * tree and hand it to bind. bind either returns an instance with every field filled or throws, and
 * the final fields are set only through the constructor.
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

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

public final class StartWorkTaskAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final FlexboxLayout taskChipLay;

  public StartWorkTaskAlertBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout divider,
      @NonNull TextView serviceName, @NonNull FlexboxLayout taskChipLay) {
    this.rootView = rootView;
    this.divider = divider;
    this.serviceName = serviceName;
    this.taskChipLay = taskChipLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartWorkTaskAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartWorkTaskAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so parent only supplies layout parameters here;
    // attaching is left to addView below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.startwork_task_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartWorkTaskAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      // Reached only after all three lookups succeed; the cast requires the view given to bind to
      // be a LinearLayout.
      return new StartWorkTaskAlertBinding((LinearLayout) rootView, divider, serviceName,
          taskChipLay);
    }
    // id holds the lookup that failed: if divider is found but service_name is not, the message
    // names service_name and task_chip_lay is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
