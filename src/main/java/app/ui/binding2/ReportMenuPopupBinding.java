/*
 * Binds the report menu popup: a RelativeLayout root with LinearLayout entries for clone, delete,
 * download, edit, feedback, send, share and tech feedback. inflate passes the new root to bind.
 * bind looks up those eight children by id, reuses the root itself as subscriptionLay, and throws
 * a NullPointerException naming the first id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ReportMenuPopupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cloneLay;

  @NonNull
  public final LinearLayout deleteLay;

  @NonNull
  public final LinearLayout downloadLay;

  @NonNull
  public final LinearLayout editLay;

  @NonNull
  public final LinearLayout feedbackLay;

  @NonNull
  public final LinearLayout sendLay;

  @NonNull
  public final LinearLayout shareLay;

  /**
   * Same object as rootView, because bind assigns the root here instead of finding a child.
   */
  @NonNull
  public final RelativeLayout subscriptionLay;

  @NonNull
  public final LinearLayout techFeedbackLay;

  /**
   * Stores the views without checks; only bind confirms each exists.
   */
  public ReportMenuPopupBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout cloneLay,
      @NonNull LinearLayout deleteLay, @NonNull LinearLayout downloadLay,
      @NonNull LinearLayout editLay, @NonNull LinearLayout feedbackLay,
      @NonNull LinearLayout sendLay, @NonNull LinearLayout shareLay,
      @NonNull RelativeLayout subscriptionLay, @NonNull LinearLayout techFeedbackLay) {
    this.rootView = rootView;
    this.cloneLay = cloneLay;
    this.deleteLay = deleteLay;
    this.downloadLay = downloadLay;
    this.editLay = editLay;
    this.feedbackLay = feedbackLay;
    this.sendLay = sendLay;
    this.shareLay = shareLay;
    this.subscriptionLay = subscriptionLay;
    this.techFeedbackLay = techFeedbackLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportMenuPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportMenuPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so a given parent only shapes layout params; the returned view
    // is the popup's own top view.
    View root = inflater.inflate(R.layout.report_menu_popup, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportMenuPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Seven child lookups run in this order, and the first null ends the block with id naming
      // that view.
      id = R.id.clone_lay;
      LinearLayout cloneLay = ViewBindings.findChildViewById(rootView, id);
      if (cloneLay == null) {
        break missingId;
      }

      id = R.id.delete_lay;
      LinearLayout deleteLay = ViewBindings.findChildViewById(rootView, id);
      if (deleteLay == null) {
        break missingId;
      }

      id = R.id.download_lay;
      LinearLayout downloadLay = ViewBindings.findChildViewById(rootView, id);
      if (downloadLay == null) {
        break missingId;
      }

      id = R.id.edit_lay;
      LinearLayout editLay = ViewBindings.findChildViewById(rootView, id);
      if (editLay == null) {
        break missingId;
      }

      id = R.id.feedback_lay;
      LinearLayout feedbackLay = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLay == null) {
        break missingId;
      }

      id = R.id.send_lay;
      LinearLayout sendLay = ViewBindings.findChildViewById(rootView, id);
      if (sendLay == null) {
        break missingId;
      }

      id = R.id.share_lay;
      LinearLayout shareLay = ViewBindings.findChildViewById(rootView, id);
      if (shareLay == null) {
        break missingId;
      }

      // No lookup or null check happens here. The root is cast, so a root that is not a
      // RelativeLayout throws ClassCastException after the earlier lookups passed.
      RelativeLayout subscriptionLay = (RelativeLayout) rootView;

      id = R.id.tech_feedback_lay;
      LinearLayout techFeedbackLay = ViewBindings.findChildViewById(rootView, id);
      if (techFeedbackLay == null) {
        break missingId;
      }

      // Reached only when all eight children were found; rootView and subscriptionLay receive the
      // same root.
      return new ReportMenuPopupBinding((RelativeLayout) rootView, cloneLay, deleteLay, downloadLay, editLay, feedbackLay, sendLay, shareLay, subscriptionLay, techFeedbackLay);
    }
    // Names the missing view in the exception by turning its id into a resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
