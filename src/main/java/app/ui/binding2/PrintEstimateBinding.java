/*
 * Holds typed references to the views of the fragment_print_estimate layout, including a WebView,
 * a toolbar, a progress bar and a nested picklist bottom sheet binding. inflate builds the tree
 * from that layout, attaches it to a parent only on request, and passes the root to bind. bind
 * looks up each child by ID in a fixed order, wraps the bottom sheet, and constructs the instance.
 * Fields are final and set once from the bound tree.
 */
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrintEstimateBinding implements ViewBinding {
  /**
   * Same object as displayLayout, since bind casts the root for both fields.
   */
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView action;

  @androidx.annotation.NonNull
  public final ImageView arrow;

  /**
   * A nested binding built from the view found under bottom_sheet; that sheet's children are
   * reached through it rather than through this class.
   */
  @androidx.annotation.NonNull
  public final PicklistBottomSheetBinding bottomSheet;

  @androidx.annotation.NonNull
  public final LinearLayout displayLayout;

  @androidx.annotation.NonNull
  public final TextView errorMsg;

  @androidx.annotation.NonNull
  public final TextView filterName;

  @androidx.annotation.NonNull
  public final FrameLayout filterSeparator;

  @androidx.annotation.NonNull
  public final RelativeLayout freezePage;

  @androidx.annotation.NonNull
  public final ProgressBar loading;

  @androidx.annotation.NonNull
  public final RelativeLayout mainLayout;

  @androidx.annotation.NonNull
  public final LinearLayout preview;

  @androidx.annotation.NonNull
  public final LinearLayout printCustomViewFilter;

  @androidx.annotation.NonNull
  public final LinearLayout printCustomViewFilterLayout;

  @androidx.annotation.NonNull
  public final Toolbar printToolbar;

  @androidx.annotation.NonNull
  public final WebView reportPdf;

  @androidx.annotation.NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores the references unchecked; bind guarantees every lookup succeeded before calling this.
   */
  public PrintEstimateBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull TextView action,
      @androidx.annotation.NonNull ImageView arrow, @androidx.annotation.NonNull PicklistBottomSheetBinding bottomSheet,
      @androidx.annotation.NonNull LinearLayout displayLayout, @androidx.annotation.NonNull TextView errorMsg,
      @androidx.annotation.NonNull TextView filterName, @androidx.annotation.NonNull FrameLayout filterSeparator,
      @androidx.annotation.NonNull RelativeLayout freezePage, @androidx.annotation.NonNull ProgressBar loading,
      @androidx.annotation.NonNull RelativeLayout mainLayout, @androidx.annotation.NonNull LinearLayout preview,
      @androidx.annotation.NonNull LinearLayout printCustomViewFilter,
      @androidx.annotation.NonNull LinearLayout printCustomViewFilterLayout, @androidx.annotation.NonNull Toolbar printToolbar,
      @androidx.annotation.NonNull WebView reportPdf, @androidx.annotation.NonNull View viewStatusBarSpacer) {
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

  /**
   * The return type is LinearLayout rather than View, so callers get the root's concrete type
   * without casting.
   */
  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root has no layout params from a parent until the
   * caller adds it somewhere.
   */
  @androidx.annotation.NonNull
  public static PrintEstimateBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PrintEstimateBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater only uses parent for layout params; attaching happens through
    // addView and only when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_print_estimate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // This runs after any addView, so a missing child throws after the root has already been
    // attached.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PrintEstimateBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up every required child view; the first one missing ends in an exception naming its ID.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID just tried; the code
    // after the block uses it to name that view.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      // Looked up as a plain View because it is the root of the picklist sheet layout, which the
      // next step binds separately.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // PicklistBottomSheetBinding.bind resolves the sheet's children against this view, not
      // against rootView.
      PicklistBottomSheetBinding binding_bottomSheet = PicklistBottomSheetBinding.bind(bottomSheet);

      // No ID is involved: displayLayout is the root cast to LinearLayout. id still holds
      // R.id.bottom_sheet here, which has no effect because no break comes before id is set again.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.filter_name;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.filter_separator;
      FrameLayout filterSeparator = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparator == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = ViewBindings.findChildViewById(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      // Lookups are scoped to rootView, so this layout can reuse the loading ID without clashing
      // with the other layouts that use it.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.preview;
      LinearLayout preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // print_customViewFilter and print_customViewFilterLayout are separate IDs, and both must be
      // present.
      id = R.id.print_customViewFilter;
      LinearLayout printCustomViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (printCustomViewFilter == null) {
        break missingId;
      }

      id = R.id.print_customViewFilterLayout;
      LinearLayout printCustomViewFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (printCustomViewFilterLayout == null) {
        break missingId;
      }

      id = R.id.print_toolbar;
      Toolbar printToolbar = ViewBindings.findChildViewById(rootView, id);
      if (printToolbar == null) {
        break missingId;
      }

      id = R.id.report_pdf;
      // Kept as a WebView, so callers can load content into it directly.
      WebView reportPdf = ViewBindings.findChildViewById(rootView, id);
      if (reportPdf == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Order must match the constructor's parameters; action, errorMsg and filterName are all
      // TextViews, so swapping any of them would compile but bind the wrong views.
      return new PrintEstimateBinding((LinearLayout) rootView, action, arrow, binding_bottomSheet,
          displayLayout, errorMsg, filterName, filterSeparator, freezePage, loading, mainLayout,
          preview, printCustomViewFilter, printCustomViewFilterLayout, printToolbar, reportPdf,
          viewStatusBarSpacer);
    }
    // getResourceName gives package:type/entry form; for example, a missing report_pdf gives
    // "Missing required view with ID: <package>:id/report_pdf".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
