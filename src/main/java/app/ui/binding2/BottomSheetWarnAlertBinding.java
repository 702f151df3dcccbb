/*
 * Holds references to the views of the bottom_sheet_warn_alert layout, built either by inflating
 * that layout or by binding an existing root. Both inflate overloads end in bind, which searches
 * for each child ID in turn, uses the root itself, cast to ConstraintLayout, as bottomSheet, and
 * throws a NullPointerException naming the first ID with no view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/** View binding for the {@code bottom_sheet_warn_alert} layout. */
public final class BottomSheetWarnAlertBinding implements ViewBinding {

  /**
   * Same object as bottomSheet when built by bind, since both come from the one root cast.
   */
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final AppCompatButton action;

  @NonNull public final FrameLayout bottomDivider;

  @NonNull public final LinearLayout bottomLay;

  @NonNull public final ConstraintLayout bottomSheet;

  @NonNull public final AppCompatButton cancel;

  @NonNull public final ImageButton closeSheet;

  @NonNull public final TextView header;

  @NonNull public final LinearLayout midLay;

  @NonNull public final NestedScrollView scroll;

  @NonNull public final FrameLayout topDivider;

  @NonNull public final LinearLayout topLay;

  /**
   * Stores each view unchanged and checks nothing; when called from bind, the first and fifth
   * arguments are both the root.
   */
  public BottomSheetWarnAlertBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton action,
      @NonNull FrameLayout bottomDivider,
      @NonNull LinearLayout bottomLay,
      @NonNull ConstraintLayout bottomSheet,
      @NonNull AppCompatButton cancel,
      @NonNull ImageButton closeSheet,
      @NonNull TextView header,
      @NonNull LinearLayout midLay,
      @NonNull NestedScrollView scroll,
      @NonNull FrameLayout topDivider,
      @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.action = action;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.bottomSheet = bottomSheet;
    this.cancel = cancel;
    this.closeSheet = closeSheet;
    this.header = header;
    this.midLay = midLay;
    this.scroll = scroll;
    this.topDivider = topDivider;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static BottomSheetWarnAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetWarnAlertBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes the root's layout params here; attachment happens in the next
    // step and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_warn_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each search, and a null result breaks out of missingId to the error path, so
   * later IDs are skipped and only the first gap is reported. Example: with action and
   * bottom_divider present but bottom_lay absent, the search stops there and the message names
   * bottom_lay.
   */
  @NonNull
  public static BottomSheetWarnAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.action;
      AppCompatButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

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

      // Takes the root itself rather than a child, so id still holds R.id.bottom_lay; a root that
      // is not a ConstraintLayout throws ClassCastException here, not the missing-view exception.
      ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.close_sheet;
      ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mid_lay;
      LinearLayout midLay = ViewBindings.findChildViewById(rootView, id);
      if (midLay == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.top_divider;
      FrameLayout topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // bottomSheet fills both the rootView and bottomSheet slots, so getRoot returns the same
      // view as the bottomSheet field.
      return new BottomSheetWarnAlertBinding(bottomSheet, action, bottomDivider, bottomLay, bottomSheet,
          cancel, closeSheet, header, midLay, scroll, topDivider, topLay);
    }
    // Runs only after a break; id names the first view not found, turned into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
