/*
 * Gives typed access to the views of the report_transition_task_view layout. The inflate overloads
 * build the tree and pass it to bind, which looks up nine child views by id and hands them, with
 * the RelativeLayout root, to the constructor. Only final view references are kept. The first id
 * that cannot be found ends binding with a NullPointerException carrying that id's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * Exposes the layout's views as public final fields, so they are fixed once the binding is built.
 */
public final class ReportTransitionTaskBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView createReport;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final ProgressBar layoutLoading;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final FrameLayout refreshDivider;

  @NonNull
  public final TextView reload;

  @NonNull
  public final RelativeLayout typeLay;

  /**
   * Plain assignment with no validation. bind is the path that guarantees each argument really
   * exists in the tree.
   */
  public ReportTransitionTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView createReport, @NonNull TextView desc, @NonNull TextView header,
      @NonNull LinearLayout layoutContainer, @NonNull ProgressBar layoutLoading,
      @NonNull ProgressBar loading, @NonNull FrameLayout refreshDivider, @NonNull TextView reload,
      @NonNull RelativeLayout typeLay) {
    this.root = rootView;
    this.createReport = createReport;
    this.desc = desc;
    this.header = header;
    this.layoutContainer = layoutContainer;
    this.layoutLoading = layoutLoading;
    this.loading = loading;
    this.refreshDivider = refreshDivider;
    this.reload = reload;
    this.typeLay = typeLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Uses no parent and no attachment, so the returned root has no layout params from a container
   * yet.
   */
  @NonNull
  public static ReportTransitionTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportTransitionTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, while still letting a non-null parent shape the root's layout
    // params. Attaching happens separately below.
    View root = inflater.inflate(R.layout.report_transition_task_view, parent, false);
    // A true attachToParent with a null parent makes this call throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast instead of returning a partial binding. The root view must be a RelativeLayout for
   * the cast in the return to succeed.
   */
  @NonNull
  public static ReportTransitionTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checked in this order, so when several ids are absent, only the earliest one here
      // (create_report before desc, and so on) is reported.
      id = R.id.create_report;
      TextView createReport = ViewBindings.findChildViewById(rootView, id);
      if (createReport == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_container;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      ProgressBar layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.refresh_divider;
      FrameLayout refreshDivider = ViewBindings.findChildViewById(rootView, id);
      if (refreshDivider == null) {
        break missingId;
      }

      id = R.id.reload;
      TextView reload = ViewBindings.findChildViewById(rootView, id);
      if (reload == null) {
        break missingId;
      }

      id = R.id.type_lay;
      RelativeLayout typeLay = ViewBindings.findChildViewById(rootView, id);
      if (typeLay == null) {
        break missingId;
      }

      // Only reached when all nine lookups succeeded.
      return new ReportTransitionTaskBinding((RelativeLayout) rootView, createReport, desc, header,
          layoutContainer, layoutLoading, loading, refreshDivider, reload, typeLay);
    }
    // Resolves the last id tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
