/*
 * Wraps the sa_update_service_popup layout, exposing its RelativeLayout root and eleven children.
 * These are a header, a summary, an alert image, a cancel text, a complete button, and two groups
 * with complete_ and leave_ ids, each holding a RadioButton, a message text and a RelativeLayout.
 * inflate builds the tree and passes it to bind, which resolves the eleven children in a fixed
 * order and throws for the first absent one. The constructor is reached only with all of them.
 * Nothing here links the two radio buttons, so any exclusive choice between them is left to the
 * layout or the caller.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class UpdateServicePopupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Filled from id alert_img.
   */
  @NonNull
  public final ImageView alertImage;

  @NonNull
  public final TextView cancel;

  /**
   * An AppCompatButton, while completeBtn below is a RadioButton. Their ids differ only by the
   * _btn suffix.
   */
  @NonNull
  public final AppCompatButton complete;

  @NonNull
  public final RadioButton completeBtn;

  @NonNull
  public final TextView completeMsg;

  @NonNull
  public final RelativeLayout completeSa;

  @NonNull
  public final TextView header;

  @NonNull
  public final RadioButton leaveBtn;

  @NonNull
  public final TextView leaveMsg;

  @NonNull
  public final RelativeLayout leaveSa;

  @NonNull
  public final TextView summary;

  /**
   * Stores the references unchecked. Going through bind ensures each exists and has the declared
   * type.
   */
  public UpdateServicePopupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alertImage,
      @NonNull TextView cancel, @NonNull AppCompatButton complete,
      @NonNull RadioButton completeBtn, @NonNull TextView completeMsg,
      @NonNull RelativeLayout completeSa, @NonNull TextView header, @NonNull RadioButton leaveBtn,
      @NonNull TextView leaveMsg, @NonNull RelativeLayout leaveSa, @NonNull TextView summary) {
    this.rootView = rootView;
    this.alertImage = alertImage;
    this.cancel = cancel;
    this.complete = complete;
    this.completeBtn = completeBtn;
    this.completeMsg = completeMsg;
    this.completeSa = completeSa;
    this.header = header;
    this.leaveBtn = leaveBtn;
    this.leaveMsg = leaveMsg;
    this.leaveSa = leaveSa;
    this.summary = summary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateServicePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes yield no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateServicePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout parameters. Attaching is done once
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.sa_update_service_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateServicePopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so a break leaves it on the missing view. For example,
    // with leave_btn absent, every earlier lookup succeeds, the break comes at leave_btn, and the
    // message names it.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.complete;
      AppCompatButton complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.complete_btn;
      RadioButton completeBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeBtn == null) {
        break missingId;
      }

      id = R.id.complete_msg;
      TextView completeMsg = ViewBindings.findChildViewById(rootView, id);
      if (completeMsg == null) {
        break missingId;
      }

      id = R.id.complete_sa;
      RelativeLayout completeSa = ViewBindings.findChildViewById(rootView, id);
      if (completeSa == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.leave_btn;
      RadioButton leaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (leaveBtn == null) {
        break missingId;
      }

      id = R.id.leave_msg;
      TextView leaveMsg = ViewBindings.findChildViewById(rootView, id);
      if (leaveMsg == null) {
        break missingId;
      }

      id = R.id.leave_sa;
      RelativeLayout leaveSa = ViewBindings.findChildViewById(rootView, id);
      if (leaveSa == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast throws ClassCastException if the
      // layout's top view is not a RelativeLayout.
      return new UpdateServicePopupBinding((RelativeLayout) rootView, alertImage, cancel, complete,
          completeBtn, completeMsg, completeSa, header, leaveBtn, leaveMsg, leaveSa, summary);
    }
    // getResourceName gives the package:type/entry name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
