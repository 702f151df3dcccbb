/*
 * Maps the feedback-entry layout onto typed view fields: two nested detail containers, the error
 * message, the feedback detail area, the freezePage RelativeLayout, a progress bar, a toolbar, a
 * save label and a status bar spacer. Inflation, whether standalone or into a parent, ends in
 * bind. bind looks up nine child ids in a fixed order and stops at the first one that is absent,
 * so any instance it returns carries only views that were found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/** ViewBinding implementation for the layout {@code fragment_new_feedback.xml}. */
public final class NewFeedbackBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  @NonNull public final NestedScrollView detailContainer;

  @NonNull public final LinearLayout detailContainer1;

  /**
   * Same object as rootView; bind assigns the cast root here rather than looking up a child.
   */
  @NonNull public final LinearLayout displayLayout;

  @NonNull public final TextView errorMsg;

  @NonNull public final LinearLayout feedbackDetail;

  @NonNull public final RelativeLayout freezePage;

  @NonNull public final ProgressBar loading;

  @NonNull public final Toolbar newFeedbackToolbar;

  @NonNull public final TextView saveFeedback;

  @NonNull public final View viewStatusBarSpacer;

  /**
   * Keeps the views exactly as passed; only bind verifies that each lookup succeeded.
   */
  public NewFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView detailContainer, @NonNull LinearLayout detailContainer1,
      @NonNull LinearLayout displayLayout, @NonNull TextView errorMsg,
      @NonNull LinearLayout feedbackDetail, @NonNull RelativeLayout freezePage,
      @NonNull ProgressBar loading, @NonNull Toolbar newFeedbackToolbar,
      @NonNull TextView saveFeedback, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.detailContainer = detailContainer;
    this.detailContainer1 = detailContainer1;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.feedbackDetail = feedbackDetail;
    this.freezePage = freezePage;
    this.loading = loading;
    this.newFeedbackToolbar = newFeedbackToolbar;
    this.saveFeedback = saveFeedback;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Satisfies ViewBinding.getRoot with the top-level LinearLayout rather than a plain View, so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static NewFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here the inflater does not attach the view, but parent still supplies layout
    // params; the explicit addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_new_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFeedbackBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, reports its resource name.
    int id;
    // Lookup order decides which id is reported: if both error_msg and loading are absent, id
    // stops at error_msg and only that id is named.
    missingId: {
      id = R.id.detail_container;
      NestedScrollView detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.detail_container_1;
      LinearLayout detailContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      // The cast runs only after detail_container and detail_container_1 were found, so a root
      // that is not a LinearLayout fails with ClassCastException only when those two exist.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.feedback_detail;
      LinearLayout feedbackDetail = ViewBindings.findChildViewById(rootView, id);
      if (feedbackDetail == null) {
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

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new NewFeedbackBinding((LinearLayout) rootView, detailContainer, detailContainer1,
          displayLayout, errorMsg, feedbackDetail, freezePage, loading, newFeedbackToolbar,
          saveFeedback, viewStatusBarSpacer);
    }
    // id holds the last id attempted, which is the missing one; getResourceName renders it as
    // package:id/name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
