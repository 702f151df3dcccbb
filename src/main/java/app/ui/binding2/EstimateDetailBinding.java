/*
 * Wraps the invoice detail layout (a LinearLayout root) in an object that holds typed references
 * to nineteen of its views, so callers can reach them without repeated id lookups. Control enters
 * through either inflate overload, which inflates the layout and then hands the root to bind. bind
 * looks up each child view by id, in a fixed order. It either builds the binding with every
 * reference set, or stops at the first id that is absent and throws. Two of the fields are nested
 * bindings for included bottom-sheet layouts, and one field is the root view itself.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the same
 * view tree for as long as it lives.
 */
public final class EstimateDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton addAttachments;

  @NonNull
  public final FloatingActionButton addCustomAddressListButton;

  @NonNull
  public final FloatingActionButton addNotes;

  /**
   * Nested binding built from the view found under the call_bottom_sheet id, giving typed access
   * to that included layout's own children.
   */
  @NonNull
  public final CallContactBottomSheetBinding callBottomSheet;

  @NonNull
  public final CoordinatorLayout detailPage;

  @NonNull
  public final RelativeLayout detailPageContainer;

  /**
   * Refers to the same object as rootView, because bind takes it from the root cast rather than
   * from a child lookup.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ImageButton editEstimate;

  @NonNull
  public final Toolbar estimateDetailPageToolbar;

  @NonNull
  public final CoordinatorLayout freezeLay;

  @NonNull
  public final LineItemDetailBottomSheetBinding lineItemBottomSheet;

  @NonNull
  public final TextView lockMsg;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final LinearLayout noEstimate;

  @NonNull
  public final TabLayout tabs;

  /**
   * Filled from the constructor parameter named view, which bind supplies from the R.id.view
   * lookup.
   */
  @NonNull
  public final FrameLayout frameView;

  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Arguments are positional and several share a type, such as the three FloatingActionButtons and
   * the two CoordinatorLayouts. Swapping two of them still compiles but binds the wrong view, so
   * the order here must match the call in bind.
   */
  public EstimateDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton addAttachments,
      @NonNull FloatingActionButton addCustomAddressListButton,
      @NonNull FloatingActionButton addNotes,
      @NonNull CallContactBottomSheetBinding callBottomSheet,
      @NonNull CoordinatorLayout detailPage, @NonNull RelativeLayout detailPageContainer,
      @NonNull LinearLayout displayLayout, @NonNull ImageButton editEstimate,
      @NonNull Toolbar estimateDetailPageToolbar, @NonNull CoordinatorLayout freezeLay,
      @NonNull LineItemDetailBottomSheetBinding lineItemBottomSheet, @NonNull TextView lockMsg,
      @NonNull ImageView menu, @NonNull LinearLayout noEstimate, @NonNull TabLayout tabs,
      @NonNull FrameLayout view, @NonNull View viewStatusBarSpacer,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.addAttachments = addAttachments;
    this.addCustomAddressListButton = addCustomAddressListButton;
    this.addNotes = addNotes;
    this.callBottomSheet = callBottomSheet;
    this.detailPage = detailPage;
    this.detailPageContainer = detailPageContainer;
    this.displayLayout = displayLayout;
    this.editEstimate = editEstimate;
    this.estimateDetailPageToolbar = estimateDetailPageToolbar;
    this.freezeLay = freezeLay;
    this.lineItemBottomSheet = lineItemBottomSheet;
    this.lockMsg = lockMsg;
    this.menu = menu;
    this.noEstimate = noEstimate;
    this.tabs = tabs;
    // The parameter name differs from the field name, so this is the one assignment where the link
    // between them is not obvious.
    this.frameView = view;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.viewPager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EstimateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere; the caller has to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EstimateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // Attaching is done separately below, so attachToParent set with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_estimate_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EstimateDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each successful lookup falls through to the next one; any null breaks out of this block with
    // id still holding the failing id. The return at the end of the block is the only way out with
    // a result.
    missingId: {
      id = R.id.add_attachments;
      FloatingActionButton addAttachments = ViewBindings.findChildViewById(rootView, id);
      if (addAttachments == null) {
        break missingId;
      }

      id = R.id.addCustomAddressListButton;
      FloatingActionButton addCustomAddressListButton = ViewBindings.findChildViewById(rootView, id);
      if (addCustomAddressListButton == null) {
        break missingId;
      }

      id = R.id.add_notes;
      FloatingActionButton addNotes = ViewBindings.findChildViewById(rootView, id);
      if (addNotes == null) {
        break missingId;
      }

      id = R.id.call_bottom_sheet;
      View callBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (callBottomSheet == null) {
        break missingId;
      }
      // The nested binding is created before the later lookups run, so if a later view is missing,
      // this object is simply thrown away along with the failure.
      CallContactBottomSheetBinding binding_callBottomSheet = CallContactBottomSheetBinding.bind(callBottomSheet);

      id = R.id.detail_page;
      CoordinatorLayout detailPage = ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      id = R.id.detail_page_container;
      RelativeLayout detailPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailPageContainer == null) {
        break missingId;
      }

      // Not looked up by id: the cast assumes the inflated root is a LinearLayout and throws
      // ClassCastException if some other view is passed in.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_estimate;
      ImageButton editEstimate = ViewBindings.findChildViewById(rootView, id);
      if (editEstimate == null) {
        break missingId;
      }

      id = R.id.estimate_detail_page_toolbar;
      Toolbar estimateDetailPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (estimateDetailPageToolbar == null) {
        break missingId;
      }

      id = R.id.freeze_lay;
      CoordinatorLayout freezeLay = ViewBindings.findChildViewById(rootView, id);
      if (freezeLay == null) {
        break missingId;
      }

      id = R.id.line_item_bottom_sheet;
      View lineItemBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (lineItemBottomSheet == null) {
        break missingId;
      }
      LineItemDetailBottomSheetBinding binding_lineItemBottomSheet = LineItemDetailBottomSheetBinding.bind(lineItemBottomSheet);

      id = R.id.lock_msg;
      TextView lockMsg = ViewBindings.findChildViewById(rootView, id);
      if (lockMsg == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.no_estimate;
      LinearLayout noEstimate = ViewBindings.findChildViewById(rootView, id);
      if (noEstimate == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view;
      FrameLayout frameView = ViewBindings.findChildViewById(rootView, id);
      if (frameView == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new EstimateDetailBinding((LinearLayout) rootView, addAttachments,
          addCustomAddressListButton, addNotes, binding_callBottomSheet, detailPage,
          detailPageContainer, displayLayout, editEstimate, estimateDetailPageToolbar, freezeLay,
          binding_lineItemBottomSheet, lockMsg, menu, noEstimate, tabs, frameView,
          viewStatusBarSpacer, viewPager);
    }
    // Converts the numeric id into its full resource name, so a missing lock_msg view yields a
    // message ending in ":id/lock_msg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
