/*
 * Wraps the layout inflated from overlap_sa_bottom_dialog and exposes its child views as final
 * typed fields. Callers either use one of the two inflate methods, which both end in bind, or call
 * bind on a view tree they already have. bind looks up each required id in a fixed order and stops
 * at the first one it cannot find, throwing with that id's resource name. When every lookup
 * succeeds, it hands all the views to the constructor in one step, so a binding returned by bind
 * never has a null field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

public final class OverlapSaBottomDialogBinding implements ViewBinding {
  /**
   * The layout's top view. The same object is also stored in overlapBottomSheet, because bind uses
   * the root itself for that field rather than searching for it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView bottomRefresh;

  @NonNull
  public final ImageButton closeSheet;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView head;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final FrameLayout masterDivider;

  @NonNull
  public final TextView masterHead;

  /**
   * Holds a nested binding built from the view found under master_lay, so callers reach that
   * section's views through its fields rather than through a plain View.
   */
  @NonNull
  public final OverlapSaItemBinding masterLay;

  @NonNull
  public final RelativeLayout overlapBottomSheet;

  @NonNull
  public final TextView overlapDesc;

  @NonNull
  public final NestedScrollView overlapDetails;

  @NonNull
  public final FrameLayout overlapDivider;

  @NonNull
  public final TextView overlapHead;

  @NonNull
  public final LinearLayout overlapLay;

  @NonNull
  public final FlexboxLayout overlapSaFlex;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final TextView resolve;

  @NonNull
  public final RelativeLayout topLay;

  /**
   * Stores the views as given and checks none of them. bind is the path that ensures each argument
   * was actually found, so a direct caller must supply matching views itself.
   */
  public OverlapSaBottomDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bottomRefresh, @NonNull ImageButton closeSheet,
      @NonNull FrameLayout divider, @NonNull TextView head, @NonNull ProgressBar loading,
      @NonNull FrameLayout masterDivider, @NonNull TextView masterHead,
      @NonNull OverlapSaItemBinding masterLay, @NonNull RelativeLayout overlapBottomSheet,
      @NonNull TextView overlapDesc, @NonNull NestedScrollView overlapDetails,
      @NonNull FrameLayout overlapDivider, @NonNull TextView overlapHead,
      @NonNull LinearLayout overlapLay, @NonNull FlexboxLayout overlapSaFlex,
      @NonNull ImageView refresh, @NonNull TextView resolve,
      @NonNull RelativeLayout topLay) {
    this.root = rootView;
    this.bottomRefresh = bottomRefresh;
    this.closeSheet = closeSheet;
    this.divider = divider;
    this.head = head;
    this.loading = loading;
    this.masterDivider = masterDivider;
    this.masterHead = masterHead;
    this.masterLay = masterLay;
    this.overlapBottomSheet = overlapBottomSheet;
    this.overlapDesc = overlapDesc;
    this.overlapDetails = overlapDetails;
    this.overlapDivider = overlapDivider;
    this.overlapHead = overlapHead;
    this.overlapLay = overlapLay;
    this.overlapSaFlex = overlapSaFlex;
    this.refresh = refresh;
    this.resolve = resolve;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static OverlapSaBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlapSaBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. The parent still supplies layout params, and
    // the new root stays the return value instead of the parent that inflate returns when it
    // attaches. If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.overlap_sa_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlapSaBottomDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_refresh;
      // id is set before each lookup. If the lookup returns null, the break leaves the block with
      // exactly that id for the error message.
      TextView bottomRefresh = ViewBindings.findChildViewById(rootView, id);
      if (bottomRefresh == null) {
        break missingId;
      }

      id = R.id.close_sheet;
      ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.master_divider;
      FrameLayout masterDivider = ViewBindings.findChildViewById(rootView, id);
      if (masterDivider == null) {
        break missingId;
      }

      id = R.id.master_head;
      TextView masterHead = ViewBindings.findChildViewById(rootView, id);
      if (masterHead == null) {
        break missingId;
      }

      id = R.id.master_lay;
      View masterLay = ViewBindings.findChildViewById(rootView, id);
      if (masterLay == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found, before the remaining lookups
      // run.
      OverlapSaItemBinding binding_masterLay = OverlapSaItemBinding.bind(masterLay);

      // Takes the root itself for this field. The cast throws ClassCastException if the top view
      // is not a RelativeLayout, and it runs before the later lookups.
      RelativeLayout overlapBottomSheet = (RelativeLayout) rootView;

      id = R.id.overlap_desc;
      TextView overlapDesc = ViewBindings.findChildViewById(rootView, id);
      if (overlapDesc == null) {
        break missingId;
      }

      id = R.id.overlap_details;
      NestedScrollView overlapDetails = ViewBindings.findChildViewById(rootView, id);
      if (overlapDetails == null) {
        break missingId;
      }

      id = R.id.overlap_divider;
      FrameLayout overlapDivider = ViewBindings.findChildViewById(rootView, id);
      if (overlapDivider == null) {
        break missingId;
      }

      id = R.id.overlap_head;
      TextView overlapHead = ViewBindings.findChildViewById(rootView, id);
      if (overlapHead == null) {
        break missingId;
      }

      id = R.id.overlap_lay;
      LinearLayout overlapLay = ViewBindings.findChildViewById(rootView, id);
      if (overlapLay == null) {
        break missingId;
      }

      id = R.id.overlap_sa_flex;
      FlexboxLayout overlapSaFlex = ViewBindings.findChildViewById(rootView, id);
      if (overlapSaFlex == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.resolve;
      TextView resolve = ViewBindings.findChildViewById(rootView, id);
      if (resolve == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      return new OverlapSaBottomDialogBinding((RelativeLayout) rootView, bottomRefresh, closeSheet,
          divider, head, loading, masterDivider, masterHead, binding_masterLay, overlapBottomSheet,
          overlapDesc, overlapDetails, overlapDivider, overlapHead, overlapLay, overlapSaFlex,
          refresh, resolve, topLay);
    }
    // Reached only through a break, so id holds the first missing view. For example, if
    // close_sheet is absent, bottom_refresh was already found, the message names close_sheet, and
    // the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
