/*
 * Gives typed access to the views of the report_edit_alert layout, whose root is a RelativeLayout
 * holding headings, icons, a reason input and cancel and save controls. The inflate overloads
 * inflate the layout, optionally add it to a parent and call bind. bind looks up ten children by
 * ID in a fixed order and stops at the first absent one with a NullPointerException that names it.
 * No field aliases the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

public final class ReportEditAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView infoHead;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final RelativeLayout reasonDesc;

  /**
   * The edit text and its TextInputLayout are separate fields, each found by its own ID from the
   * root.
   */
  @NonNull
  public final TextInputEditText reasonText;

  @NonNull
  public final TextInputLayout reasonTextLay;

  /**
   * Typed as AppCompatButton, so the view with ID save must be that class or a subclass for the
   * lookup's cast to succeed.
   */
  @NonNull
  public final AppCompatButton save;

  @NonNull
  public final TextView summary;

  /**
   * Takes the views as given; bind is the path that ensures each one was found.
   */
  public ReportEditAlertBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alertImg,
      @NonNull TextView cancel, @NonNull TextView head, @NonNull TextView infoHead,
      @NonNull ImageView infoIcon, @NonNull RelativeLayout reasonDesc,
      @NonNull TextInputEditText reasonText, @NonNull TextInputLayout reasonTextLay,
      @NonNull AppCompatButton save, @NonNull TextView summary) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.cancel = cancel;
    this.head = head;
    this.infoHead = infoHead;
    this.infoIcon = infoIcon;
    this.reasonDesc = reasonDesc;
    this.reasonText = reasonText;
    this.reasonTextLay = reasonTextLay;
    this.save = save;
    this.summary = summary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportEditAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no LayoutParams from its XML until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportEditAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.report_edit_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportEditAlertBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each null lookup breaks out of this block with id naming that lookup; a full run returns
    // from inside it.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.info_head;
      TextView infoHead = ViewBindings.findChildViewById(rootView, id);
      if (infoHead == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.reason_desc;
      RelativeLayout reasonDesc = ViewBindings.findChildViewById(rootView, id);
      if (reasonDesc == null) {
        break missingId;
      }

      id = R.id.reason_text;
      // The generic result is cast to TextInputEditText, so a plain EditText under this ID would
      // throw ClassCastException instead of returning null.
      TextInputEditText reasonText = ViewBindings.findChildViewById(rootView, id);
      if (reasonText == null) {
        break missingId;
      }

      id = R.id.reason_text_lay;
      TextInputLayout reasonTextLay = ViewBindings.findChildViewById(rootView, id);
      if (reasonTextLay == null) {
        break missingId;
      }

      id = R.id.save;
      AppCompatButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // Reached only once all ten lookups succeeded; the root must be a RelativeLayout or this
      // cast throws.
      return new ReportEditAlertBinding((RelativeLayout) rootView, alertImg, cancel, head,
          infoHead, infoIcon, reasonDesc, reasonText, reasonTextLay, save, summary);
    }
    // Turns the failing ID into its package:type/entry name, for example <package>:id/alert_img if
    // the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
