/*
 * Binds the widgets of the popup in R.layout.link_service_job_sheet_popup to typed public fields
 * under a RelativeLayout root. inflate creates the view tree and forwards it to bind, which looks
 * up ten child views by id in sequence. It constructs the binding only when all ten are present.
 * Otherwise the first missing id ends the search with a NullPointerException that names it.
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

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

public final class LinkServiceGarteLorPopupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView infoMessage1;

  @NonNull
  public final TextView infoMessage2;

  @NonNull
  public final MaterialCardView infoMessagesContainer;

  @NonNull
  public final AppCompatButton proceed;

  /**
   * Typed as a TextView, so the layout's view with this id must be a TextView or a subclass; any
   * other class fails the cast in bind.
   */
  @NonNull
  public final TextView spinner;

  @NonNull
  public final TextView summary;

  /**
   * Stores the views as given, with no checks; bind is what ensures each one exists.
   */
  public LinkServiceGarteLorPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView alertImg, @NonNull TextView cancel, @NonNull TextView desc,
      @NonNull TextView head, @NonNull TextView infoMessage1, @NonNull TextView infoMessage2,
      @NonNull MaterialCardView infoMessagesContainer, @NonNull AppCompatButton proceed,
      @NonNull TextView spinner, @NonNull TextView summary) {
    this.root = rootView;
    this.alertImg = alertImg;
    this.cancel = cancel;
    this.desc = desc;
    this.head = head;
    this.infoMessage1 = infoMessage1;
    this.infoMessage2 = infoMessage2;
    this.infoMessagesContainer = infoMessagesContainer;
    this.proceed = proceed;
    this.spinner = spinner;
    this.summary = summary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LinkServiceGarteLorPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the popup detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkServiceGarteLorPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only shapes the root's layout params; when
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.link_service_job_sheet_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkServiceGarteLorPopupBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path can name the view that was not found.
    int id;
    // A break from any step skips the constructor and falls through to the exception below.
    missingId: {
      id = R.id.alert_img;
      // A null result means no view beneath rootView has this id; a view of another class with
      // this id throws ClassCastException at the assignment.
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.info_message_1;
      TextView infoMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (infoMessage1 == null) {
        break missingId;
      }

      id = R.id.info_message_2;
      TextView infoMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (infoMessage2 == null) {
        break missingId;
      }

      id = R.id.info_messages_container;
      MaterialCardView infoMessagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoMessagesContainer == null) {
        break missingId;
      }

      id = R.id.proceed;
      AppCompatButton proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.spinner;
      TextView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all ten lookups
      // have passed.
      return new LinkServiceGarteLorPopupBinding((RelativeLayout) rootView, alertImg, cancel,
          desc, head, infoMessage1, infoMessage2, infoMessagesContainer, proceed, spinner, summary);
    }
    // Only reached after a break; the resource name of the failed id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
