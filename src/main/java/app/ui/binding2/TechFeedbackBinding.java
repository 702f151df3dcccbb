/*
 * Binds the fragment_new_tech_feedback layout: a LinearLayout root containing a NestedScrollView,
 * a Toolbar, a save TextView, an error TextView, a ProgressBar, a RelativeLayout, a spacer View
 * and a tech_lay subtree. The tech_lay subtree is held as a ReportTechnicianFormBinding rather
 * than as a view. inflate builds the tree and passes it to bind, which looks up eight child ids in
 * a fixed order and throws a NullPointerException naming the first one missing. displayLayout is
 * not found by id; bind sets it to the root, so it and rootView are the same object.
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
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TechFeedbackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NestedScrollView detailContainer;

  /**
   * Same LinearLayout as rootView; bind assigns the root itself, not a child.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final RelativeLayout freezePage;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Toolbar newFeedbackToolbar;

  @NonNull
  public final TextView saveFeedback;

  /**
   * A nested binding, not a view; the views inside the tech_lay subtree are reached through its
   * own fields.
   */
  @NonNull
  public final ReportTechnicianFormBinding techLay;

  @NonNull
  public final View viewStatusBarSpacer;

  public TechFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView detailContainer, @NonNull LinearLayout displayLayout,
      @NonNull TextView errorMsg, @NonNull RelativeLayout freezePage,
      @NonNull ProgressBar loading, @NonNull Toolbar newFeedbackToolbar,
      @NonNull TextView saveFeedback, @NonNull ReportTechnicianFormBinding techLay,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.detailContainer = detailContainer;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.freezePage = freezePage;
    this.loading = loading;
    this.newFeedbackToolbar = newFeedbackToolbar;
    this.saveFeedback = saveFeedback;
    this.techLay = techLay;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TechFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TechFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater from attaching; parent, if any, supplies layout params.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_new_tech_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TechFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.detail_container;
      NestedScrollView detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      // No lookup or null check for this one: the root is reused. id still holds detail_container
      // here, but no break can happen before id is reassigned.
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

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_feedback_toolbar;
      Toolbar newFeedbackToolbar = ViewBindings.findChildViewById(rootView, id);
      if (newFeedbackToolbar == null) {
        break missingId;
      }

      id = R.id.save_feedback;
      TextView saveFeedback = ViewBindings.findChildViewById(rootView, id);
      if (saveFeedback == null) {
        break missingId;
      }

      id = R.id.tech_lay;
      // Looked up as a plain View because what is stored is the binding built from it below, not
      // the view.
      View techLay = ViewBindings.findChildViewById(rootView, id);
      if (techLay == null) {
        break missingId;
      }
      // The nested binding is built as soon as tech_lay is found, before view_status_bar_spacer is
      // checked.
      ReportTechnicianFormBinding binding_techLay = ReportTechnicianFormBinding.bind(techLay);

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, both for rootView and for the displayLayout cast above,
      // which would already have thrown.
      return new TechFeedbackBinding((LinearLayout) rootView, detailContainer, displayLayout,
          errorMsg, freezePage, loading, newFeedbackToolbar, saveFeedback, binding_techLay,
          viewStatusBarSpacer);
    }
    // id names the first missing child, for example tech_lay when the nested subtree is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
