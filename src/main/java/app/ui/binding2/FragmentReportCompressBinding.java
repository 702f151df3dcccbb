/*
 * Exposes the fragment_report_compress layout, a LinearLayout root, as fourteen view fields
 * besides the root. Among them are a toolbar, a floating action button, a WebView preview with its
 * loading and error views, and compress-ratio text and containers. The inflate overloads inflate
 * the layout and pass its root to bind, which looks up thirteen children by ID in a fixed
 * sequence. The displayLayout field is the root itself rather than a child, so it and rootView are
 * the same object. If any lookup returns null, bind stops there and throws a NullPointerException
 * carrying that view's resource name, so a binding is only returned with every field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.platform.fsm.R;

/**
 * getRoot returns the LinearLayout stored as rootView, the same object held by displayLayout.
 */
public final class FragmentReportCompressBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final FloatingActionButton addAttachFab;

  @androidx.annotation.NonNull
  public final Toolbar attachRatioToolbar;

  @androidx.annotation.NonNull
  public final LinearLayout bottomLay;

  @androidx.annotation.NonNull
  public final TextView compressRatio;

  @androidx.annotation.NonNull
  public final TextView compressRatioHeader;

  @androidx.annotation.NonNull
  public final LinearLayout compressRatioLay;

  /**
   * This is the same object as rootView; bind assigns it from the cast root instead of searching
   * for a child.
   */
  @androidx.annotation.NonNull
  public final LinearLayout displayLayout;

  @androidx.annotation.NonNull
  public final TextView errorMsg;

  @androidx.annotation.NonNull
  public final ProgressBar loading;

  @androidx.annotation.NonNull
  public final WebView preview;

  @androidx.annotation.NonNull
  public final RelativeLayout previewScrollview;

  @androidx.annotation.NonNull
  public final RelativeLayout reportAttachPreviewLay;

  @androidx.annotation.NonNull
  public final TextView saveRatio;

  /**
   * Held as a plain View because bind requests no more specific type for this child.
   */
  @androidx.annotation.NonNull
  public final View viewStatusBarSpacer;

  public FragmentReportCompressBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull FloatingActionButton addAttachFab, @androidx.annotation.NonNull Toolbar attachRatioToolbar,
      @androidx.annotation.NonNull LinearLayout bottomLay, @androidx.annotation.NonNull TextView compressRatio,
      @androidx.annotation.NonNull TextView compressRatioHeader, @androidx.annotation.NonNull LinearLayout compressRatioLay,
      @androidx.annotation.NonNull LinearLayout displayLayout, @androidx.annotation.NonNull TextView errorMsg,
      @androidx.annotation.NonNull ProgressBar loading, @androidx.annotation.NonNull WebView preview,
      @androidx.annotation.NonNull RelativeLayout previewScrollview,
      @androidx.annotation.NonNull RelativeLayout reportAttachPreviewLay, @androidx.annotation.NonNull TextView saveRatio,
      @androidx.annotation.NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.addAttachFab = addAttachFab;
    this.attachRatioToolbar = attachRatioToolbar;
    this.bottomLay = bottomLay;
    this.compressRatio = compressRatio;
    this.compressRatioHeader = compressRatioHeader;
    this.compressRatioLay = compressRatioLay;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.loading = loading;
    this.preview = preview;
    this.previewScrollview = previewScrollview;
    this.reportAttachPreviewLay = reportAttachPreviewLay;
    this.saveRatio = saveRatio;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentReportCompressBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentReportCompressBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the LinearLayout root that bind
    // casts; with true it would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_report_compress, parent, false);
    // Attaching is done separately here and requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentReportCompressBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so breaking out of this block leaves id naming the missing
    // view. For example, if error_msg is absent, the six lookups before it succeed and the block
    // exits with id equal to R.id.error_msg.
    missingId: {
      id = R.id.add_attach_fab;
      FloatingActionButton addAttachFab = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addAttachFab == null) {
        break missingId;
      }

      id = R.id.attach_ratio_toolbar;
      Toolbar attachRatioToolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (attachRatioToolbar == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.compress_ratio;
      TextView compressRatio = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (compressRatio == null) {
        break missingId;
      }

      id = R.id.compress_ratio_header;
      TextView compressRatioHeader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (compressRatioHeader == null) {
        break missingId;
      }

      id = R.id.compress_ratio_lay;
      LinearLayout compressRatioLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (compressRatioLay == null) {
        break missingId;
      }

      // The root itself, so there is no lookup and no break here. A root that is not a
      // LinearLayout throws ClassCastException.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.preview;
      WebView preview = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_scrollview;
      RelativeLayout previewScrollview = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (previewScrollview == null) {
        break missingId;
      }

      id = R.id.report_attach_preview_lay;
      RelativeLayout reportAttachPreviewLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (reportAttachPreviewLay == null) {
        break missingId;
      }

      id = R.id.save_ratio;
      TextView saveRatio = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (saveRatio == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view; displayLayout and the first
      // argument are both the cast root.
      return new FragmentReportCompressBinding((LinearLayout) rootView, addAttachFab,
          attachRatioToolbar, bottomLay, compressRatio, compressRatioHeader, compressRatioLay,
          displayLayout, errorMsg, loading, preview, previewScrollview, reportAttachPreviewLay,
          saveRatio, viewStatusBarSpacer);
    }
    // Only reached via a break, so id holds the failed ID and getResourceName gives its full name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
