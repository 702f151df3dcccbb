/*
 * Holds direct references to the views of the resend_estimate_alert layout so callers reach them
 * without repeated lookups. Either inflate overload creates the view tree and hands its root to
 * bind, which finds twenty child views in a fixed order and passes them to the constructor. Every
 * field is final, so a binding always refers to the one tree it was built from. A layout lacking
 * any of those IDs makes bind throw rather than return a partly filled binding. The views form
 * resend, edit and clone groups of a RelativeLayout, a RadioButton and two TextViews each, plus a
 * heading, summary, checkbox, image, two dividers and two action controls.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ResendEstimateAlertBinding implements ViewBinding {
  /**
   * Root of the inflated layout, as received by bind; bind casts it to RelativeLayout, so a layout
   * whose root is another type fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView alertImage;

  @NonNull
  public final CheckBox approvalCheck;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RadioButton cloneBtn;

  @NonNull
  public final TextView cloneDesc;

  @NonNull
  public final TextView cloneHead;

  @NonNull
  public final RelativeLayout cloneLay;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final FrameLayout divider1;

  @NonNull
  public final RadioButton editBtn;

  @NonNull
  public final TextView editDesc;

  @NonNull
  public final TextView editHead;

  @NonNull
  public final RelativeLayout editLay;

  @NonNull
  public final TextView head;

  @NonNull
  public final AppCompatButton proceed;

  @NonNull
  public final RadioButton resendBtn;

  @NonNull
  public final TextView resendDesc;

  @NonNull
  public final TextView resendHead;

  @NonNull
  public final RelativeLayout resendLay;

  @NonNull
  public final TextView summary;

  /**
   * Stores each view as given with no checks; bind is the path that ensures none is null, so a
   * direct caller must supply every view itself.
   */
  public ResendEstimateAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView alertImage, @NonNull CheckBox approvalCheck, @NonNull TextView cancel,
      @NonNull RadioButton cloneBtn, @NonNull TextView cloneDesc, @NonNull TextView cloneHead,
      @NonNull RelativeLayout cloneLay, @NonNull FrameLayout divider,
      @NonNull FrameLayout divider1, @NonNull RadioButton editBtn, @NonNull TextView editDesc,
      @NonNull TextView editHead, @NonNull RelativeLayout editLay, @NonNull TextView head,
      @NonNull AppCompatButton proceed, @NonNull RadioButton resendBtn,
      @NonNull TextView resendDesc, @NonNull TextView resendHead, @NonNull RelativeLayout resendLay,
      @NonNull TextView summary) {
    this.rootView = rootView;
    this.alertImage = alertImage;
    this.approvalCheck = approvalCheck;
    this.cancel = cancel;
    this.cloneBtn = cloneBtn;
    this.cloneDesc = cloneDesc;
    this.cloneHead = cloneHead;
    this.cloneLay = cloneLay;
    this.divider = divider;
    this.divider1 = divider1;
    this.editBtn = editBtn;
    this.editDesc = editDesc;
    this.editHead = editHead;
    this.editLay = editLay;
    this.head = head;
    this.proceed = proceed;
    this.resendBtn = resendBtn;
    this.resendDesc = resendDesc;
    this.resendHead = resendHead;
    this.resendLay = resendLay;
    this.summary = summary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root view that bind received, which is the view to place in whatever
    // displays this layout.
    return rootView;
  }

  @NonNull
  public static ResendEstimateAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and with attachment off, so the root gets no layout params from a
    // parent and is not added to any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResendEstimateAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches afterwards by hand; passing parent still lets the
    // inflater build layout params for the root from it. If attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.resend_estimate_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so a missing-view failure still leaves the root
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static ResendEstimateAlertBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that after a break it names the view that was not
    // found; when several are missing, only the first in this order is reported.
    int id;
    // Leaving this labelled block by break skips the constructor call and falls through to the
    // exception below; reaching the return inside means every lookup succeeded.
    missingId: {
      id = R.id.alert_img;
      // The generic result is cast to ImageView at the assignment, so a view of another type under
      // this ID throws ClassCastException instead of breaking out.
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.approval_check;
      CheckBox approvalCheck = ViewBindings.findChildViewById(rootView, id);
      if (approvalCheck == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clone_btn;
      RadioButton cloneBtn = ViewBindings.findChildViewById(rootView, id);
      if (cloneBtn == null) {
        break missingId;
      }

      id = R.id.clone_desc;
      TextView cloneDesc = ViewBindings.findChildViewById(rootView, id);
      if (cloneDesc == null) {
        break missingId;
      }

      id = R.id.clone_head;
      TextView cloneHead = ViewBindings.findChildViewById(rootView, id);
      if (cloneHead == null) {
        break missingId;
      }

      id = R.id.clone_lay;
      RelativeLayout cloneLay = ViewBindings.findChildViewById(rootView, id);
      if (cloneLay == null) {
        break missingId;
      }

      // divider and divider1 are separate IDs and both are required; a layout missing either one
      // makes bind throw.
      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      FrameLayout divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      RadioButton editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.edit_desc;
      TextView editDesc = ViewBindings.findChildViewById(rootView, id);
      if (editDesc == null) {
        break missingId;
      }

      id = R.id.edit_head;
      TextView editHead = ViewBindings.findChildViewById(rootView, id);
      if (editHead == null) {
        break missingId;
      }

      id = R.id.edit_lay;
      RelativeLayout editLay = ViewBindings.findChildViewById(rootView, id);
      if (editLay == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.proceed;
      AppCompatButton proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.resend_btn;
      RadioButton resendBtn = ViewBindings.findChildViewById(rootView, id);
      if (resendBtn == null) {
        break missingId;
      }

      id = R.id.resend_desc;
      TextView resendDesc = ViewBindings.findChildViewById(rootView, id);
      if (resendDesc == null) {
        break missingId;
      }

      id = R.id.resend_head;
      TextView resendHead = ViewBindings.findChildViewById(rootView, id);
      if (resendHead == null) {
        break missingId;
      }

      id = R.id.resend_lay;
      RelativeLayout resendLay = ViewBindings.findChildViewById(rootView, id);
      if (resendLay == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all twenty lookups succeed, so a wrong root
      // type surfaces as ClassCastException, not as the missing-view error.
      return new ResendEstimateAlertBinding((RelativeLayout) rootView, alertImage, approvalCheck,
          cancel, cloneBtn, cloneDesc, cloneHead, cloneLay, divider, divider1, editBtn, editDesc,
          editHead, editLay, head, proceed, resendBtn, resendDesc, resendHead, resendLay, summary);
    }
    // Turns the numeric id left by the break into its full resource name, of the form
    // package:id/entry; for example, if only summary is absent, the name ends in id/summary.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a missing view with NullPointerException instead of returning null, which keeps the
    // @NonNull return of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
