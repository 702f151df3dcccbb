/*
 * Binds the service_report_item layout: inflate builds the view tree and bind collects five child
 * views, one of which is wrapped in its own nested binding instead of being kept as a raw view. A
 * binding is constructed only when every ID is present; otherwise bind throws with the missing
 * ID's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ServiceReportItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Nested binding over the details_lay child, giving access to that sub-layout's own views
   * through CreatedDetailsHorizontalBinding.
   */
  @NonNull
  public final CreatedDetailsHorizontalBinding detailsLay;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView statement;

  @NonNull
  public final TextView status;

  public ServiceReportItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CreatedDetailsHorizontalBinding detailsLay, @NonNull FrameLayout divider,
      @NonNull TextView name, @NonNull TextView statement, @NonNull TextView status) {
    this.rootView = rootView;
    this.detailsLay = detailsLay;
    this.divider = divider;
    this.name = name;
    this.statement = statement;
    this.status = status;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches by hand afterwards; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.service_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceReportItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.details_lay;
      // Held as a plain View because only the nested binding built from it is stored.
      View detailsLay = ViewBindings.findChildViewById(rootView, id);
      if (detailsLay == null) {
        break missingId;
      }
      // The nested bind runs right after this lookup and before the remaining IDs are checked, so
      // any exception it raises for its own views propagates from here and the outer missing-ID
      // message is never built.
      CreatedDetailsHorizontalBinding binding_detailsLay = CreatedDetailsHorizontalBinding.bind(detailsLay);

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.statement;
      TextView statement = ViewBindings.findChildViewById(rootView, id);
      if (statement == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes last, after all lookups have succeeded.
      return new ServiceReportItemBinding((RelativeLayout) rootView, binding_detailsLay, divider,
          name, statement, status);
    }
    // id still holds the ID of the lookup that broke out, for example R.id.name if name was
    // absent, and becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
