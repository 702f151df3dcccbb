/*
 * Binds the blueprint transition screen layout and exposes its progress bar, toolbar, error text,
 * save action, containers and a nested bottom-sheet binding as final fields. inflate inflates the
 * layout and delegates to bind. bind looks up each child in a fixed order, stops at the first one
 * that is absent and throws with that view's resource name; otherwise it constructs the binding.
 * The root must be a LinearLayout, because bind casts it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BlueprintTransitionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar blueprintProgress;

  @NonNull
  public final Toolbar blueprintToolbar;

  /**
   * Nested binding for the included bottom sheet, built from the child view found under
   * bottom_sheet.
   */
  @NonNull
  public final PicklistBottomSheetBinding bottomSheet;

  /**
   * Refers to the same LinearLayout object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final RelativeLayout freezePage;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final TextView saveBlueprint;

  @NonNull
  public final View viewStatusBarSpacer;

  public BlueprintTransitionBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar blueprintProgress, @NonNull Toolbar blueprintToolbar,
      @NonNull PicklistBottomSheetBinding bottomSheet, @NonNull LinearLayout displayLayout,
      @NonNull TextView errorMsg, @NonNull RelativeLayout freezePage,
      @NonNull LinearLayout layoutContainer, @NonNull TextView saveBlueprint,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.blueprintProgress = blueprintProgress;
    this.blueprintToolbar = blueprintToolbar;
    this.bottomSheet = bottomSheet;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.freezePage = freezePage;
    this.layoutContainer = layoutContainer;
    this.saveBlueprint = saveBlueprint;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlueprintTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlueprintTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred. The parent is passed only so layout parameters can be
    // generated, and the view is added by hand afterwards. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_blueprint_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlueprintTransitionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so after a break the variable names the first missing view in
    // lookup order. For example, if error_msg is absent the message reports error_msg, even when
    // later views are absent too.
    missingId: {
      id = R.id.blueprint_progress;
      ProgressBar blueprintProgress = ViewBindings.findChildViewById(rootView, id);
      if (blueprintProgress == null) {
        break missingId;
      }

      id = R.id.blueprint_toolbar;
      Toolbar blueprintToolbar = ViewBindings.findChildViewById(rootView, id);
      if (blueprintToolbar == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The nested binding is created as soon as its root is found, so whatever checks its own
      // bind performs run before the remaining lookups here.
      PicklistBottomSheetBinding bottomSheetBinding = PicklistBottomSheetBinding.bind(bottomSheet);

      // No lookup is needed here, because the display layout is the root view itself.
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

      id = R.id.layout_container;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.save_blueprint;
      TextView saveBlueprint = ViewBindings.findChildViewById(rootView, id);
      if (saveBlueprint == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new BlueprintTransitionBinding((LinearLayout) rootView, blueprintProgress,
          blueprintToolbar, bottomSheetBinding, displayLayout, errorMsg, freezePage, layoutContainer,
          saveBlueprint, viewStatusBarSpacer);
    }
    // getResourceName turns the numeric ID back into its full resource name for the message. It
    // throws if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
