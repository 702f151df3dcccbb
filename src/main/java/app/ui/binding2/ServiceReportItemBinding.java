package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binding for service_report_item. The details_lay child is wrapped in its own
 * CreatedDetailsHorizontalBinding rather than kept as a plain view.
 */
public final class ServiceReportItemBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final CreatedDetailsHorizontalBinding detailsLay;

  @o0_2
  public final FrameLayout divider;

  @o0_2
  public final TextView name;

  @o0_2
  public final TextView statement;

  @o0_2
  public final TextView status;

  public ServiceReportItemBinding(@o0_2 RelativeLayout rootView,
      @o0_2 CreatedDetailsHorizontalBinding detailsLay, @o0_2 FrameLayout divider,
      @o0_2 TextView name, @o0_2 TextView statement, @o0_2 TextView status) {
    this.rootView = rootView;
    this.detailsLay = detailsLay;
    this.divider = divider;
    this.name = name;
    this.statement = statement;
    this.status = status;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ServiceReportItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ServiceReportItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.service_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ServiceReportItemBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.details_lay;
      // Looked up as a plain View, since only the nested binding works with the child's contents.
      View detailsLay = b_2.a(rootView, id);
      if (detailsLay == null) {
        break missingId;
      }
      // The nested bind runs before divider, name, statement and status are checked, so anything
      // it throws surfaces ahead of a missing view later in this list.
      CreatedDetailsHorizontalBinding binding_detailsLay = CreatedDetailsHorizontalBinding.bind(detailsLay);

      id = R.id.divider;
      FrameLayout divider = b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = b_2.a(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.statement;
      TextView statement = b_2.a(rootView, id);
      if (statement == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = b_2.a(rootView, id);
      if (status == null) {
        break missingId;
      }

      // rootView must be the RelativeLayout root, or the cast throws ClassCastException.
      return new ServiceReportItemBinding((RelativeLayout) rootView, binding_detailsLay, divider,
          name, statement, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
