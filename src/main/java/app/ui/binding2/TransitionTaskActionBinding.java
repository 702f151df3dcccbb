package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds transition_task_action_view. The RelativeLayout root holds two separate progress bars,
 * layoutLoading and loading, under distinct ids, and the two must not be swapped.
 */
public final class TransitionTaskActionBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final TextView createReport;

  @o0_2
  public final TextView desc;

  @o0_2
  public final ProgressBar layoutLoading;

  @o0_2
  public final ProgressBar loading;

  @o0_2
  public final FrameLayout refreshDivider;

  @o0_2
  public final TextView reload;

  @o0_2
  public final RelativeLayout typeLay;

  public TransitionTaskActionBinding(@o0_2 RelativeLayout rootView,
      @o0_2 TextView createReport, @o0_2 TextView desc, @o0_2 ProgressBar layoutLoading,
      @o0_2 ProgressBar loading, @o0_2 FrameLayout refreshDivider, @o0_2 TextView reload,
      @o0_2 RelativeLayout typeLay) {
    this.rootView = rootView;
    this.createReport = createReport;
    this.desc = desc;
    this.layoutLoading = layoutLoading;
    this.loading = loading;
    this.refreshDivider = refreshDivider;
    this.reload = reload;
    this.typeLay = typeLay;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static TransitionTaskActionBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static TransitionTaskActionBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done below, and a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.transition_task_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static TransitionTaskActionBinding bind(@o0_2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, so when several views are missing only the first one is
    // reported.
    missingId: {
      id = R.id.create_report;
      TextView createReport = b_2.a(rootView, id);
      if (createReport == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = b_2.a(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      ProgressBar layoutLoading = b_2.a(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.refresh_divider;
      FrameLayout refreshDivider = b_2.a(rootView, id);
      if (refreshDivider == null) {
        break missingId;
      }

      id = R.id.reload;
      TextView reload = b_2.a(rootView, id);
      if (reload == null) {
        break missingId;
      }

      id = R.id.type_lay;
      RelativeLayout typeLay = b_2.a(rootView, id);
      if (typeLay == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException instead of the
      // missing-view error.
      return new TransitionTaskActionBinding((RelativeLayout) rootView, createReport, desc,
          layoutLoading, loading, refreshDivider, reload, typeLay);
    }
    // The id holds the value whose lookup came back null, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
