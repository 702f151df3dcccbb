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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds a direct reference to every view in resend_estimate_alert, so callers never look them up
 * again. All twenty views are required, and bind fails if any one of them is absent.
 */
public final class ResendEstimateAlertBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final ImageView alertImage;

  @o0_2
  public final CheckBox approvalCheck;

  @o0_2
  public final TextView cancel;

  @o0_2
  public final RadioButton cloneBtn;

  @o0_2
  public final TextView cloneDesc;

  @o0_2
  public final TextView cloneHead;

  @o0_2
  public final RelativeLayout cloneLay;

  @o0_2
  public final FrameLayout divider;

  @o0_2
  public final FrameLayout divider1;

  @o0_2
  public final RadioButton editBtn;

  @o0_2
  public final TextView editDesc;

  @o0_2
  public final TextView editHead;

  @o0_2
  public final RelativeLayout editLay;

  @o0_2
  public final TextView head;

  @o0_2
  public final AppCompatButton proceed;

  @o0_2
  public final RadioButton resendBtn;

  @o0_2
  public final TextView resendDesc;

  @o0_2
  public final TextView resendHead;

  @o0_2
  public final RelativeLayout resendLay;

  @o0_2
  public final TextView summary;

  /**
   * Takes views that bind has already resolved and checks none of them itself, so a direct caller
   * must pass the matching views from this layout.
   */
  public ResendEstimateAlertBinding(@o0_2 RelativeLayout rootView,
      @o0_2 ImageView alertImage, @o0_2 CheckBox approvalCheck, @o0_2 TextView cancel,
      @o0_2 RadioButton cloneBtn, @o0_2 TextView cloneDesc, @o0_2 TextView cloneHead,
      @o0_2 RelativeLayout cloneLay, @o0_2 FrameLayout divider,
      @o0_2 FrameLayout divider1, @o0_2 RadioButton editBtn, @o0_2 TextView editDesc,
      @o0_2 TextView editHead, @o0_2 RelativeLayout editLay, @o0_2 TextView head,
      @o0_2 AppCompatButton proceed, @o0_2 RadioButton resendBtn,
      @o0_2 TextView resendDesc, @o0_2 TextView resendHead, @o0_2 RelativeLayout resendLay,
      @o0_2 TextView summary) {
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
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ResendEstimateAlertBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ResendEstimateAlertBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned View is the layout root, not the parent. Passing
    // parent still lets the root's layout params be built for it. If attachToParent is true,
    // parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.resend_estimate_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ResendEstimateAlertBinding bind(@o0_2 View rootView) {
    // id always holds the last ID looked up, so after a break it names the first missing view.
    // Lookups stop at that view, so the order below decides which ID is reported when several are
    // absent.
    int id;
    // Each break skips the constructor and falls through to the throw after this block.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImage = b_2.a(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.approval_check;
      CheckBox approvalCheck = b_2.a(rootView, id);
      if (approvalCheck == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = b_2.a(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clone_btn;
      RadioButton cloneBtn = b_2.a(rootView, id);
      if (cloneBtn == null) {
        break missingId;
      }

      id = R.id.clone_desc;
      TextView cloneDesc = b_2.a(rootView, id);
      if (cloneDesc == null) {
        break missingId;
      }

      id = R.id.clone_head;
      TextView cloneHead = b_2.a(rootView, id);
      if (cloneHead == null) {
        break missingId;
      }

      id = R.id.clone_lay;
      RelativeLayout cloneLay = b_2.a(rootView, id);
      if (cloneLay == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      FrameLayout divider1 = b_2.a(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      RadioButton editBtn = b_2.a(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.edit_desc;
      TextView editDesc = b_2.a(rootView, id);
      if (editDesc == null) {
        break missingId;
      }

      id = R.id.edit_head;
      TextView editHead = b_2.a(rootView, id);
      if (editHead == null) {
        break missingId;
      }

      id = R.id.edit_lay;
      RelativeLayout editLay = b_2.a(rootView, id);
      if (editLay == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = b_2.a(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.proceed;
      AppCompatButton proceed = b_2.a(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.resend_btn;
      RadioButton resendBtn = b_2.a(rootView, id);
      if (resendBtn == null) {
        break missingId;
      }

      id = R.id.resend_desc;
      TextView resendDesc = b_2.a(rootView, id);
      if (resendDesc == null) {
        break missingId;
      }

      id = R.id.resend_head;
      TextView resendHead = b_2.a(rootView, id);
      if (resendHead == null) {
        break missingId;
      }

      id = R.id.resend_lay;
      RelativeLayout resendLay = b_2.a(rootView, id);
      if (resendLay == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = b_2.a(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's RelativeLayout root. Any other root fails
      // with ClassCastException, and only after every lookup has passed.
      return new ResendEstimateAlertBinding((RelativeLayout) rootView, alertImage, approvalCheck,
          cancel, cloneBtn, cloneDesc, cloneHead, cloneLay, divider, divider1, editBtn, editDesc,
          editHead, editLay, head, proceed, resendBtn, resendDesc, resendHead, resendLay, summary);
    }
    // getResourceName turns the int ID into a readable package:type/name string for the message.
    // It throws Resources.NotFoundException if the ID is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws instead of returning null, so bind never hands back a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
