/*
 * Binds the overlap_resources_bottom_sheet layout: a RelativeLayout root holding an agents
 * container, a close button, a divider, a heading and a top layout. Callers get an instance from
 * either inflate overload or from bind on an existing root. bind resolves the children one at a
 * time and throws on the first one missing. The root is stored as both rootView and
 * overlapBottomSheet.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OverlapResourcesBottomSheetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout agentsLay;

  @NonNull
  public final ImageButton closeSheet;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView head;

  @NonNull
  public final RelativeLayout overlapBottomSheet;

  @NonNull
  public final RelativeLayout topLay;

  public OverlapResourcesBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout agentsLay, @NonNull ImageButton closeSheet,
      @NonNull FrameLayout divider, @NonNull TextView head,
      @NonNull RelativeLayout overlapBottomSheet, @NonNull RelativeLayout topLay) {
    this.rootView = rootView;
    this.agentsLay = agentsLay;
    this.closeSheet = closeSheet;
    this.divider = divider;
    this.head = head;
    this.overlapBottomSheet = overlapBottomSheet;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlapResourcesBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlapResourcesBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it when asked, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.overlap_resources_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlapResourcesBottomSheetBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still identifies the view that was not found.
    int id;
    missingId: {
      id = R.id.agents_lay;
      LinearLayout agentsLay = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.agents_lay);
      if (agentsLay == null) {
        break missingId;
      }

      id = R.id.close_sheet;
      ImageButton closeSheet = (ImageButton) ViewBindings.findChildViewById(rootView,
          R.id.close_sheet);
      if (closeSheet == null) {
        break missingId;
      }

      id = R.id.divider;
      // Lookups search only this root's children and their subtrees, so ids such as head, divider
      // and top_lay that other layouts also use resolve to this sheet's own views.
      FrameLayout divider = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = (TextView) ViewBindings.findChildViewById(rootView, R.id.head);
      if (head == null) {
        break missingId;
      }

      // The root becomes overlapBottomSheet by cast, before top_lay is looked up; a root that is
      // not a RelativeLayout throws ClassCastException even if top_lay exists.
      RelativeLayout overlapBottomSheet = (RelativeLayout) rootView;

      id = R.id.top_lay;
      RelativeLayout topLay = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.top_lay);
      if (topLay == null) {
        break missingId;
      }

      // overlapBottomSheet is passed as the root too, so getRoot() and overlapBottomSheet return
      // the same object.
      return new OverlapResourcesBottomSheetBinding(overlapBottomSheet, agentsLay,
          closeSheet, divider, head, overlapBottomSheet, topLay);
    }
    // Only a break reaches this point; the message ends with the full resource name of the missing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
