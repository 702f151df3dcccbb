/*
 * Binds the transition task action layout, a relative layout, to typed fields for its
 * create-report and reload texts, a description, two progress bars, a divider frame and a type
 * container. inflate creates the views and passes the root to bind, which resolves all seven
 * children in a fixed order. A binding is returned only when every child is found. Otherwise the
 * first missing id in that order is named in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransitionTaskActionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView createReport;

  @NonNull
  public final TextView desc;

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

  public TransitionTaskActionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView createReport, @NonNull TextView desc, @NonNull ProgressBar layoutLoading,
      @NonNull ProgressBar loading, @NonNull FrameLayout refreshDivider, @NonNull TextView reload,
      @NonNull RelativeLayout typeLay) {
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
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransitionTaskActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransitionTaskActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters here; attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.transition_task_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransitionTaskActionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and reaches the error path with id holding the
    // failed lookup; for example, a layout lacking the reload view stops at the sixth lookup and
    // reports R.id.reload without trying the type container.
    missingId: {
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

      // Two separate progress bars are resolved, layout_loading and loading; each is required, so
      // a layout with just one of them fails to bind.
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

      // Only reached with all seven views found; the cast requires a RelativeLayout root.
      return new TransitionTaskActionBinding((RelativeLayout) rootView, createReport, desc,
          layoutLoading, loading, refreshDivider, reload, typeLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
