/*
 * Inflates a bottom-sheet layout and binds its top row, its divider and its four radio buttons.
 * bind takes bottomSheet from the root itself and looks up the other six children by id in a fixed
 * order. It stops at the first one missing and throws with that id's resource name. Because of
 * this, bottomSheet and rootView always refer to the same RelativeLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class StoreMediaBottomSheetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * This is the same object as rootView, not a separate child. bind fills it with the root cast to
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final RadioButton daysBtn;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final RadioButton foreverBtn;

  @NonNull
  public final RadioButton monthBtn;

  @NonNull
  public final LinearLayout topLay;

  @NonNull
  public final RadioButton weekBtn;

  public StoreMediaBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull RadioButton daysBtn,
      @NonNull FrameLayout divider, @NonNull RadioButton foreverBtn,
      @NonNull RadioButton monthBtn, @NonNull LinearLayout topLay, @NonNull RadioButton weekBtn) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.daysBtn = daysBtn;
    this.divider = divider;
    this.foreverBtn = foreverBtn;
    this.monthBtn = monthBtn;
    this.topLay = topLay;
    this.weekBtn = weekBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreMediaBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreMediaBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind always receives the inflated root. When attachToParent is
    // true, parent must be non-null before addView.
    View root = inflater.inflate(R.layout.store_media_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreMediaBottomSheetBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      // The cast runs before any id is assigned. A root that is not a RelativeLayout therefore
      // throws ClassCastException rather than the missing-view error. No id lookup is made here,
      // because findChildViewById searches only below the root.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      // The ids are checked in alphabetical order of their names: days_btn, divider, forever_btn,
      // month_btn, top_lay, week_btn. If both month_btn and days_btn are absent, the error names
      // days_btn.
      id = R.id.days_btn;
      RadioButton daysBtn = ViewBindings.findChildViewById(rootView, id);
      if (daysBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.forever_btn;
      RadioButton foreverBtn = ViewBindings.findChildViewById(rootView, id);
      if (foreverBtn == null) {
        break missingId;
      }

      id = R.id.month_btn;
      RadioButton monthBtn = ViewBindings.findChildViewById(rootView, id);
      if (monthBtn == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.week_btn;
      RadioButton weekBtn = ViewBindings.findChildViewById(rootView, id);
      if (weekBtn == null) {
        break missingId;
      }

      return new StoreMediaBottomSheetBinding((RelativeLayout) rootView, bottomSheet, daysBtn,
          divider, foreverBtn, monthBtn, topLay, weekBtn);
    }
    // Only the first missing id is named here. Later ids in the sequence are not checked once one
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
