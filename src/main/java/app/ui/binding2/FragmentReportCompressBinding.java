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
 * Binding for fragment_report_compress. displayLayout is the root LinearLayout itself, so it and
 * rootView are the same object.
 */
public final class FragmentReportCompressBinding implements kc.a_2 {
  @j.o0_2
  public final LinearLayout rootView;

  @j.o0_2
  public final FloatingActionButton addAttachFab;

  @j.o0_2
  public final Toolbar attachRatioToolbar;

  @j.o0_2
  public final LinearLayout bottomLay;

  @j.o0_2
  public final TextView compressRatio;

  @j.o0_2
  public final TextView compressRatioHeader;

  @j.o0_2
  public final LinearLayout compressRatioLay;

  @j.o0_2
  public final LinearLayout displayLayout;

  @j.o0_2
  public final TextView errorMsg;

  @j.o0_2
  public final ProgressBar loading;

  @j.o0_2
  public final WebView preview;

  @j.o0_2
  public final RelativeLayout previewScrollview;

  @j.o0_2
  public final RelativeLayout reportAttachPreviewLay;

  @j.o0_2
  public final TextView saveRatio;

  @j.o0_2
  public final View viewStatusBarSpacer;

  /**
   * Takes views that have already been found and runs no checks of its own. Views passed from
   * outside bind must come from one tree to stay consistent.
   */
  public FragmentReportCompressBinding(@j.o0_2 LinearLayout rootView,
      @j.o0_2 FloatingActionButton addAttachFab, @j.o0_2 Toolbar attachRatioToolbar,
      @j.o0_2 LinearLayout bottomLay, @j.o0_2 TextView compressRatio,
      @j.o0_2 TextView compressRatioHeader, @j.o0_2 LinearLayout compressRatioLay,
      @j.o0_2 LinearLayout displayLayout, @j.o0_2 TextView errorMsg,
      @j.o0_2 ProgressBar loading, @j.o0_2 WebView preview,
      @j.o0_2 RelativeLayout previewScrollview,
      @j.o0_2 RelativeLayout reportAttachPreviewLay, @j.o0_2 TextView saveRatio,
      @j.o0_2 View viewStatusBarSpacer) {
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
  @j.o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @j.o0_2
  public static FragmentReportCompressBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build the root's layout params, and attaching is done afterwards by
   * addView. A null parent with attachToParent set to true throws NullPointerException.
   */
  @j.o0_2
  public static FragmentReportCompressBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_report_compress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the order below, and the first missing one ends binding. The exception
   * names that ID, even if later ones are absent too.
   */
  @j.o0_2
  public static FragmentReportCompressBinding bind(@j.o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.add_attach_fab;
      FloatingActionButton addAttachFab = kc.b_2.a(rootView, id);
      if (addAttachFab == null) {
        break missingId;
      }

      id = R.id.attach_ratio_toolbar;
      Toolbar attachRatioToolbar = kc.b_2.a(rootView, id);
      if (attachRatioToolbar == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = kc.b_2.a(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.compress_ratio;
      TextView compressRatio = kc.b_2.a(rootView, id);
      if (compressRatio == null) {
        break missingId;
      }

      id = R.id.compress_ratio_header;
      TextView compressRatioHeader = kc.b_2.a(rootView, id);
      if (compressRatioHeader == null) {
        break missingId;
      }

      id = R.id.compress_ratio_lay;
      LinearLayout compressRatioLay = kc.b_2.a(rootView, id);
      if (compressRatioLay == null) {
        break missingId;
      }

      // displayLayout is filled from the root with no lookup. If the root is not a LinearLayout,
      // this throws ClassCastException before error_msg and the later IDs are checked.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = kc.b_2.a(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = kc.b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.preview;
      WebView preview = kc.b_2.a(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_scrollview;
      RelativeLayout previewScrollview = kc.b_2.a(rootView, id);
      if (previewScrollview == null) {
        break missingId;
      }

      id = R.id.report_attach_preview_lay;
      RelativeLayout reportAttachPreviewLay = kc.b_2.a(rootView, id);
      if (reportAttachPreviewLay == null) {
        break missingId;
      }

      id = R.id.save_ratio;
      TextView saveRatio = kc.b_2.a(rootView, id);
      if (saveRatio == null) {
        break missingId;
      }

      // viewStatusBarSpacer is kept as a plain View, so any view type with this ID passes. Only
      // its presence is required.
      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = kc.b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new FragmentReportCompressBinding((LinearLayout) rootView, addAttachFab,
          attachRatioToolbar, bottomLay, compressRatio, compressRatioHeader, compressRatioLay,
          displayLayout, errorMsg, loading, preview, previewScrollview, reportAttachPreviewLay,
          saveRatio, viewStatusBarSpacer);
    }
    // getResourceName turns the failed ID into its package:type/name form. An ID unknown to these
    // resources throws Resources.NotFoundException instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
