/*
 * Gives typed access to the views of R.layout.fragment_wo_skill, following the same path: inflate
 * builds the tree and passes its root to bind. bind finds each required view by id under that
 * root, and the constructor stores them in final fields. bottomSheet is a nested
 * PicklistBottomSheetBinding built from the view with id bottom_sheet. displayLayout is the root
 * itself rather than a looked-up child.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WoSkillBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is a nested binding, not a view. Its own fields reach the views under bottom_sheet.
   */
  @NonNull
  public final PicklistBottomSheetBinding bottomSheet;

  @NonNull
  public final ScrollView details;

  /**
   * Always the same object as rootView, because bind assigns the root here without a search.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final RelativeLayout freezePage;

  @NonNull
  public final LinearLayout lineItemCardForm;

  @NonNull
  public final TextView lineItemSave;

  @NonNull
  public final LinearLayout lineitemEditDetail;

  @NonNull
  public final Toolbar lineitemViewToolbar;

  /**
   * This is a ProgressBar here, so bind's cast throws ClassCastException if the layout puts
   * another widget class under loading.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores each argument with no checks. bind calls it only after every lookup succeeded.
   */
  public WoSkillBinding(@NonNull LinearLayout rootView, @NonNull PicklistBottomSheetBinding bottomSheet,
      @NonNull ScrollView details, @NonNull LinearLayout displayLayout, @NonNull TextView errorMsg,
      @NonNull RelativeLayout freezePage, @NonNull LinearLayout lineItemCardForm,
      @NonNull TextView lineItemSave, @NonNull LinearLayout lineitemEditDetail,
      @NonNull Toolbar lineitemViewToolbar, @NonNull ProgressBar loading,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.details = details;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.freezePage = freezePage;
    this.lineItemCardForm = lineItemCardForm;
    this.lineItemSave = lineItemSave;
    this.lineitemEditDetail = lineitemEditDetail;
    this.lineitemViewToolbar = lineitemViewToolbar;
    this.loading = loading;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WoSkillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoSkillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind needs. A given
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_wo_skill, parent, false);
    // When true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoSkillBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if both freeze_page and loading are missing, freeze_page is checked first, so the
      // message names freeze_page.
      id = R.id.bottom_sheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates before details is searched.
      PicklistBottomSheetBinding binding_bottomSheet = PicklistBottomSheetBinding.bind(bottomSheet);

      id = R.id.details;
      ScrollView details = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // The root is reused without a search. A root that is not a LinearLayout throws
      // ClassCastException here, before error_msg is checked.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      id = R.id.line_item_card_form;
      LinearLayout lineItemCardForm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lineItemCardForm == null) {
        break missingId;
      }

      id = R.id.line_item_save;
      TextView lineItemSave = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lineItemSave == null) {
        break missingId;
      }

      id = R.id.lineitem_edit_detail;
      LinearLayout lineitemEditDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lineitemEditDetail == null) {
        break missingId;
      }

      id = R.id.lineitem_view_toolbar;
      Toolbar lineitemViewToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (lineitemViewToolbar == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // Not cast, matching the field's View type.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new WoSkillBinding((LinearLayout) rootView, binding_bottomSheet, details, displayLayout,
          errorMsg, freezePage, lineItemCardForm, lineItemSave, lineitemEditDetail,
          lineitemViewToolbar, loading, viewStatusBarSpacer);
    }
    // Converts the id left by the failed step into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
