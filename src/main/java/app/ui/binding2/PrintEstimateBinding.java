package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.zoho.platform.fsm.R;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.fragment_print_estimate. All fields are non-null once built, since
 * bind rejects a layout missing any of them.
 */
public final class PrintEstimateBinding implements a_2 {
  @j.o0_2
  public final LinearLayout rootView;

  @j.o0_2
  public final TextView action;

  @j.o0_2
  public final ImageView arrow;

  @j.o0_2
  public final PicklistBottomSheetBinding bottomSheet;

  @j.o0_2
  public final LinearLayout displayLayout;

  @j.o0_2
  public final TextView errorMsg;

  @j.o0_2
  public final TextView filterName;

  @j.o0_2
  public final FrameLayout filterSeparator;

  @j.o0_2
  public final RelativeLayout freezePage;

  @j.o0_2
  public final ProgressBar loading;

  @j.o0_2
  public final RelativeLayout mainLayout;

  @j.o0_2
  public final LinearLayout preview;

  @j.o0_2
  public final LinearLayout printCustomViewFilter;

  @j.o0_2
  public final LinearLayout printCustomViewFilterLayout;

  @j.o0_2
  public final Toolbar printToolbar;

  @j.o0_2
  public final WebView reportPdf;

  @j.o0_2
  public final View viewStatusBarSpacer;

  public PrintEstimateBinding(@j.o0_2 LinearLayout rootView, @j.o0_2 TextView action,
      @j.o0_2 ImageView arrow, @j.o0_2 PicklistBottomSheetBinding bottomSheet,
      @j.o0_2 LinearLayout displayLayout, @j.o0_2 TextView errorMsg,
      @j.o0_2 TextView filterName, @j.o0_2 FrameLayout filterSeparator,
      @j.o0_2 RelativeLayout freezePage, @j.o0_2 ProgressBar loading,
      @j.o0_2 RelativeLayout mainLayout, @j.o0_2 LinearLayout preview,
      @j.o0_2 LinearLayout printCustomViewFilter,
      @j.o0_2 LinearLayout printCustomViewFilterLayout, @j.o0_2 Toolbar printToolbar,
      @j.o0_2 WebView reportPdf, @j.o0_2 View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.action = action;
    this.arrow = arrow;
    this.bottomSheet = bottomSheet;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.filterName = filterName;
    this.filterSeparator = filterSeparator;
    this.freezePage = freezePage;
    this.loading = loading;
    this.mainLayout = mainLayout;
    this.preview = preview;
    this.printCustomViewFilter = printCustomViewFilter;
    this.printCustomViewFilterLayout = printCustomViewFilterLayout;
    this.printToolbar = printToolbar;
    this.reportPdf = reportPdf;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @j.o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @j.o0_2
  public static PrintEstimateBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static PrintEstimateBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the call return this layout's root, not parent. parent only lends
    // its layout params here.
    View root = inflater.inflate(R.layout.fragment_print_estimate, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent, so passing null with attachToParent true fails with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static PrintEstimateBinding bind(@j.o0_2 View rootView) {
    // Looks up every required child view; the first one missing ends in an exception naming its ID.
    int id;
    missingId: {
      // Each id is stored before its lookup, so the exception after the block reports the first
      // missing one.
      id = R.id.action;
      TextView action = b_2.a(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = b_2.a(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      View bottomSheet = b_2.a(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The nested binding is built only once its root view exists. Missing views inside the sheet
      // are reported by that bind.
      PicklistBottomSheetBinding binding_bottomSheet = PicklistBottomSheetBinding.bind(bottomSheet);

      // displayLayout reuses the root instead of looking up a child, so it is the same object as
      // rootView. A root that is not a LinearLayout causes ClassCastException here.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = b_2.a(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.filter_name;
      TextView filterName = b_2.a(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.filter_separator;
      FrameLayout filterSeparator = b_2.a(rootView, id);
      if (filterSeparator == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = b_2.a(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = b_2.a(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.preview;
      LinearLayout preview = b_2.a(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.print_customViewFilter;
      LinearLayout printCustomViewFilter = b_2.a(rootView, id);
      if (printCustomViewFilter == null) {
        break missingId;
      }

      id = R.id.print_customViewFilterLayout;
      LinearLayout printCustomViewFilterLayout = b_2.a(rootView, id);
      if (printCustomViewFilterLayout == null) {
        break missingId;
      }

      id = R.id.print_toolbar;
      Toolbar printToolbar = b_2.a(rootView, id);
      if (printToolbar == null) {
        break missingId;
      }

      id = R.id.report_pdf;
      WebView reportPdf = b_2.a(rootView, id);
      if (reportPdf == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new PrintEstimateBinding((LinearLayout) rootView, action, arrow, binding_bottomSheet,
          displayLayout, errorMsg, filterName, filterSeparator, freezePage, loading, mainLayout,
          preview, printCustomViewFilter, printCustomViewFilterLayout, printToolbar, reportPdf,
          viewStatusBarSpacer);
    }
    // An ID with no resource name makes getResourceName throw Resources.NotFoundException before
    // this message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
