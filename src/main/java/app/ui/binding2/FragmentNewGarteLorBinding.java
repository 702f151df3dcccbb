/*
 * Binds the fragment_new_job_sheet layout: a LinearLayout root containing a toolbar, a
 * NestedScrollView of details, an error TextView, a RelativeLayout freezePage, a progress bar, two
 * save buttons and a picklist bottom sheet. inflate builds the layout and passes its root to bind.
 * bind looks up each required child by ID in a fixed order and throws naming the first one
 * missing. The bottom sheet is held as a nested binding, built from the view found under its ID,
 * so callers reach its contents through the bottomSheet field instead of separate lookups.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.zoho.platform.fsm.R;

public final class FragmentNewGarteLorBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomDivider;

  @NonNull
  public final LinearLayout bottomLay;

  /**
   * Holds a binding object, not a view; it is built by PicklistBottomSheetBinding.bind from the
   * view found under R.id.bottom_sheet.
   */
  @NonNull
  public final PicklistBottomSheetBinding bottomSheet;

  @NonNull
  public final LinearLayout detailContainer1;

  @NonNull
  public final NestedScrollView details;

  /**
   * The root itself, so this and rootView are the same LinearLayout.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final RelativeLayout freezePage;

  @NonNull
  public final LinearLayout jobDetail;

  @NonNull
  public final Toolbar jobToolbar;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final AppCompatButton saveCompleted;

  @NonNull
  public final AppCompatButton saveDraft;

  @NonNull
  public final View viewStatusBarSpacer;

  public FragmentNewGarteLorBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomDivider, @NonNull LinearLayout bottomLay,
      @NonNull PicklistBottomSheetBinding bottomSheet, @NonNull LinearLayout detailContainer1,
      @NonNull NestedScrollView details, @NonNull LinearLayout displayLayout,
      @NonNull TextView errorMsg, @NonNull RelativeLayout freezePage,
      @NonNull LinearLayout jobDetail, @NonNull Toolbar jobToolbar, @NonNull ProgressBar loading,
      @NonNull AppCompatButton saveCompleted, @NonNull AppCompatButton saveDraft,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.bottomSheet = bottomSheet;
    this.detailContainer1 = detailContainer1;
    this.details = details;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.freezePage = freezePage;
    this.jobDetail = jobDetail;
    this.jobToolbar = jobToolbar;
    this.loading = loading;
    this.saveCompleted = saveCompleted;
    this.saveDraft = saveDraft;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewGarteLorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewGarteLorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root; the parent only supplies
    // layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_new_job_sheet, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this throws NullPointerException; the view
      // joins the parent before bind, so a failed bind leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewGarteLorBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a break reports the first absent view in this order.
    int id;
    missingId: {
      id = R.id.bottom_divider;
      FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      // Fetched as a plain View because only its presence is checked here; its typing is left to
      // the nested binding.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // Runs only after the presence check passes; any exception the nested bind throws leaves
      // this method directly rather than reaching the missing-view message below.
      PicklistBottomSheetBinding bottomSheetBinding = PicklistBottomSheetBinding.bind(bottomSheet);

      id = R.id.detail_container_1;
      LinearLayout detailContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      id = R.id.details;
      NestedScrollView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // No lookup, so this step cannot break out, but a root of another type throws
      // ClassCastException here.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = ViewBindings.findChildViewById(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      id = R.id.job_detail;
      LinearLayout jobDetail = ViewBindings.findChildViewById(rootView, id);
      if (jobDetail == null) {
        break missingId;
      }

      id = R.id.job_toolbar;
      Toolbar jobToolbar = ViewBindings.findChildViewById(rootView, id);
      if (jobToolbar == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.save_completed;
      AppCompatButton saveCompleted = ViewBindings.findChildViewById(rootView, id);
      if (saveCompleted == null) {
        break missingId;
      }

      id = R.id.save_draft;
      AppCompatButton saveDraft = ViewBindings.findChildViewById(rootView, id);
      if (saveDraft == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // Typed as plain View, so any view with this ID passes.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when all thirteen ID lookups have passed.
      return new FragmentNewGarteLorBinding((LinearLayout) rootView, bottomDivider, bottomLay,
          bottomSheetBinding, detailContainer1, details, displayLayout, errorMsg, freezePage,
          jobDetail, jobToolbar, loading, saveCompleted, saveDraft, viewStatusBarSpacer);
    }
    // Example: with every view present except save_draft, the checks stop right after
    // save_completed passes, id holds R.id.save_draft, and the message ends with that ID's
    // resource name in package:id/save_draft form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
