/*
 * Holds typed references to the fragment_report_preview layout: a FrameLayout root, six child
 * views found beneath it, and a StatusTagBinding that wraps the included status_tag view. inflate
 * builds the layout and hands its root to bind. bind looks the children up in a fixed order and
 * throws naming the first absent id; otherwise it constructs the binding, whose fields never
 * change afterwards.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public final class ReportPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RelativeLayout details;

  @NonNull
  public final ProgressBar mapProgress;

  @NonNull
  public final TextView noPreview;

  @NonNull
  public final WebView preview;

  @NonNull
  public final LinearLayout previewCard;

  /**
   * statusTag holds a nested binding rather than a view, so views inside the tag are reached
   * through it.
   */
  @NonNull
  public final StatusTagBinding statusTag;

  @NonNull
  public final TextView templates;

  public ReportPreviewBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout details,
      @NonNull ProgressBar mapProgress, @NonNull TextView noPreview, @NonNull WebView preview,
      @NonNull LinearLayout previewCard, @NonNull StatusTagBinding statusTag,
      @NonNull TextView templates) {
    this.rootView = rootView;
    this.details = details;
    this.mapProgress = mapProgress;
    this.noPreview = noPreview;
    this.preview = preview;
    this.previewCard = previewCard;
    this.statusTag = statusTag;
    this.templates = templates;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, which bind later casts to FrameLayout.
    View root = inflater.inflate(R.layout.fragment_report_preview, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.details;
      RelativeLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.map_progress;
      ProgressBar mapProgress = ViewBindings.findChildViewById(rootView, id);
      if (mapProgress == null) {
        break missingId;
      }

      id = R.id.no_preview;
      TextView noPreview = ViewBindings.findChildViewById(rootView, id);
      if (noPreview == null) {
        break missingId;
      }

      id = R.id.preview;
      WebView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_card;
      LinearLayout previewCard = ViewBindings.findChildViewById(rootView, id);
      if (previewCard == null) {
        break missingId;
      }

      id = R.id.status_tag;
      // status_tag is fetched as a plain View because only its StatusTagBinding is stored. A null
      // is caught here before that binding is made, and any exception from StatusTagBinding.bind
      // propagates out of this method.
      View statusTag = ViewBindings.findChildViewById(rootView, id);
      if (statusTag == null) {
        break missingId;
      }
      StatusTagBinding binding_statusTag = StatusTagBinding.bind(statusTag);

      id = R.id.templates;
      TextView templates = ViewBindings.findChildViewById(rootView, id);
      if (templates == null) {
        break missingId;
      }

      // If bind receives a root that is not a FrameLayout, all lookups can still succeed. The
      // failure then comes at this cast as a ClassCastException.
      return new ReportPreviewBinding((FrameLayout) rootView, details, mapProgress, noPreview,
          preview, previewCard, binding_statusTag, templates);
    }
    // For example, if details, map_progress and no_preview are found but preview is not, id is
    // R.id.preview here. The lookups of preview_card, status_tag and templates never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
