/*
 * Wraps the views of the email-detail fragment layout in one object, with a final field per view,
 * so callers reach them without repeated lookups. Both inflate overloads inflate the layout
 * unattached, optionally add it to the given parent, and hand the root to bind. bind looks up each
 * required child by id in a fixed order and uses the root itself for displayLayout. It builds the
 * object only when every lookup succeeds; otherwise it throws a NullPointerException naming the
 * first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class EmailDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. When built through bind, this is the same object as displayLayout, since
   * both come from the one root view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final CardView emailCard;

  @NonNull
  public final Toolbar emailDetailToolbar;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView owner;

  @NonNull
  public final TextView ownerLabel;

  @NonNull
  public final TextView sender;

  @NonNull
  public final TextView senderLabel;

  @NonNull
  public final TextView sentOn;

  @NonNull
  public final TextView sentOnLabel;

  @NonNull
  public final TextView sentTo;

  @NonNull
  public final TextView sentToLabel;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView subject;

  @NonNull
  public final TextView subjectLabel;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores each view as given without any checks, so a binding made here directly need not match
   * the layout. bind is the path that first verifies every view exists.
   */
  public EmailDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout displayLayout, @NonNull CardView emailCard,
      @NonNull Toolbar emailDetailToolbar, @NonNull ImageView menu, @NonNull TextView owner,
      @NonNull TextView ownerLabel, @NonNull TextView sender, @NonNull TextView senderLabel,
      @NonNull TextView sentOn, @NonNull TextView sentOnLabel, @NonNull TextView sentTo,
      @NonNull TextView sentToLabel, @NonNull TextView status, @NonNull TextView statusLabel,
      @NonNull TextView subject, @NonNull TextView subjectLabel,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.displayLayout = displayLayout;
    this.emailCard = emailCard;
    this.emailDetailToolbar = emailDetailToolbar;
    this.menu = menu;
    this.owner = owner;
    this.ownerLabel = ownerLabel;
    this.sender = sender;
    this.senderLabel = senderLabel;
    this.sentOn = sentOn;
    this.sentOnLabel = sentOnLabel;
    this.sentTo = sentTo;
    this.sentToLabel = sentToLabel;
    this.status = status;
    this.statusLabel = statusLabel;
    this.subject = subject;
    this.subjectLabel = subjectLabel;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root is neither attached nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because LayoutInflater would otherwise return the
    // parent rather than the layout's root, and bind needs the root. Attaching is then done by
    // hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_email_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailDetailBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
      // The root must be a LinearLayout; any other root type fails with a ClassCastException here,
      // before any missing-id check runs.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.email_card;
      // findChildViewById searches the root's descendants, not the root itself, and the lookups
      // run in this fixed order. If both menu and owner were absent, the exception would name
      // menu, because id still holds that value when the block is left.
      CardView emailCard = ViewBindings.findChildViewById(rootView, id);
      if (emailCard == null) {
        break missingId;
      }

      id = R.id.email_detail_toolbar;
      Toolbar emailDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (emailDetailToolbar == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.owner_label;
      TextView ownerLabel = ViewBindings.findChildViewById(rootView, id);
      if (ownerLabel == null) {
        break missingId;
      }

      id = R.id.sender;
      TextView sender = ViewBindings.findChildViewById(rootView, id);
      if (sender == null) {
        break missingId;
      }

      id = R.id.sender_label;
      TextView senderLabel = ViewBindings.findChildViewById(rootView, id);
      if (senderLabel == null) {
        break missingId;
      }

      id = R.id.sent_on;
      TextView sentOn = ViewBindings.findChildViewById(rootView, id);
      if (sentOn == null) {
        break missingId;
      }

      id = R.id.sent_on_label;
      TextView sentOnLabel = ViewBindings.findChildViewById(rootView, id);
      if (sentOnLabel == null) {
        break missingId;
      }

      id = R.id.sent_to;
      TextView sentTo = ViewBindings.findChildViewById(rootView, id);
      if (sentTo == null) {
        break missingId;
      }

      id = R.id.sent_to_label;
      TextView sentToLabel = ViewBindings.findChildViewById(rootView, id);
      if (sentToLabel == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_label;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.subject_label;
      TextView subjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (subjectLabel == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new EmailDetailBinding((LinearLayout) rootView, displayLayout, emailCard,
          emailDetailToolbar, menu, owner, ownerLabel, sender, senderLabel, sentOn, sentOnLabel,
          sentTo, sentToLabel, status, statusLabel, subject, subjectLabel, viewStatusBarSpacer);
    }
    // getResourceName turns the saved id into its full package:type/entry name, such as one ending
    // in id/menu. It throws Resources.NotFoundException itself if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // The absence is reported as a NullPointerException, with that name appended to the fixed
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
