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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Typed references to the views of R.layout.fragment_wo_skill, built by bind only when every
 * required view exists.
 */
public final class WoSkillBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final PicklistBottomSheetBinding bottomSheet;

  @o0_2
  public final ScrollView details;

  @o0_2
  public final LinearLayout displayLayout;

  @o0_2
  public final TextView errorMsg;

  @o0_2
  public final RelativeLayout freezePage;

  @o0_2
  public final LinearLayout lineItemCardForm;

  @o0_2
  public final TextView lineItemSave;

  @o0_2
  public final LinearLayout lineitemEditDetail;

  @o0_2
  public final Toolbar lineitemViewToolbar;

  @o0_2
  public final ProgressBar loading;

  @o0_2
  public final View viewStatusBarSpacer;

  public WoSkillBinding(@o0_2 LinearLayout rootView, @o0_2 PicklistBottomSheetBinding bottomSheet,
      @o0_2 ScrollView details, @o0_2 LinearLayout displayLayout, @o0_2 TextView errorMsg,
      @o0_2 RelativeLayout freezePage, @o0_2 LinearLayout lineItemCardForm,
      @o0_2 TextView lineItemSave, @o0_2 LinearLayout lineitemEditDetail,
      @o0_2 Toolbar lineitemViewToolbar, @o0_2 ProgressBar loading,
      @o0_2 View viewStatusBarSpacer) {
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
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static WoSkillBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static WoSkillBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. If attachToParent is true, parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_wo_skill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static WoSkillBinding bind(@o0_2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup so that, after a break, it names the missing view for the
    // exception below.
    missingId: {
      id = R.id.bottom_sheet;
      View bottomSheet = b_2.a(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The bottom sheet's own binding is created right away, before the remaining views are
      // checked.
      PicklistBottomSheetBinding binding_bottomSheet = PicklistBottomSheetBinding.bind(bottomSheet);

      id = R.id.details;
      ScrollView details = (ScrollView) b_2.a(rootView, id);
      if (details == null) {
        break missingId;
      }

      // The root doubles as displayLayout. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = (TextView) b_2.a(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = (RelativeLayout) b_2.a(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      id = R.id.line_item_card_form;
      LinearLayout lineItemCardForm = (LinearLayout) b_2.a(rootView, id);
      if (lineItemCardForm == null) {
        break missingId;
      }

      id = R.id.line_item_save;
      TextView lineItemSave = (TextView) b_2.a(rootView, id);
      if (lineItemSave == null) {
        break missingId;
      }

      id = R.id.lineitem_edit_detail;
      LinearLayout lineitemEditDetail = (LinearLayout) b_2.a(rootView, id);
      if (lineitemEditDetail == null) {
        break missingId;
      }

      id = R.id.lineitem_view_toolbar;
      Toolbar lineitemViewToolbar = (Toolbar) b_2.a(rootView, id);
      if (lineitemViewToolbar == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new WoSkillBinding((LinearLayout) rootView, binding_bottomSheet, details, displayLayout,
          errorMsg, freezePage, lineItemCardForm, lineItemSave, lineitemEditDetail,
          lineitemViewToolbar, loading, viewStatusBarSpacer);
    }
    // id holds the first missing view's id. Throwing here means a partly bound WoSkillBinding is
    // never returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
