/*
 * Gives typed access to the views of the wo_force_complete_alert layout, so callers need no
 * lookups of their own. Either inflate overload builds the layout and passes its root to bind.
 * bind looks up each required child by id in a fixed order, stops at the first one that is absent
 * and throws an exception naming it. Otherwise it builds the binding with one constructor call.
 * The root must be a RelativeLayout, because bind casts it, and all fields are final, so a binding
 * keeps the views it was built with.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ForceCompleteAlertBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final AppCompatButton complete;

  @NonNull
  public final FrameLayout divider1;

  @NonNull
  public final FrameLayout divider2;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView serviceHead;

  @NonNull
  public final LinearLayout serviceLay;

  @NonNull
  public final ScrollView serviceLayScroll;

  @NonNull
  public final TextView summary;

  @NonNull
  public final RelativeLayout timing;

  /**
   * Stores each argument as given, with no lookup or null check; only bind makes sure every view
   * was actually found.
   */
  public ForceCompleteAlertBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alertImg,
      @NonNull TextView cancel, @NonNull AppCompatButton complete, @NonNull FrameLayout divider1,
      @NonNull FrameLayout divider2, @NonNull TextView head, @NonNull TextView serviceHead,
      @NonNull LinearLayout serviceLay, @NonNull ScrollView serviceLayScroll,
      @NonNull TextView summary, @NonNull RelativeLayout timing) {
    this.root = rootView;
    this.alertImg = alertImg;
    this.cancel = cancel;
    this.complete = complete;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.head = head;
    this.serviceHead = serviceHead;
    this.serviceLay = serviceLay;
    this.serviceLayScroll = serviceLayScroll;
    this.summary = summary;
    this.timing = timing;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ForceCompleteAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForceCompleteAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached, so the returned view is the layout root rather than parent. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.wo_force_complete_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForceCompleteAlertBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Each step sets id before its search, and any miss breaks out of this labelled block with id
    // still holding that view's id, so later views are never checked. For example, a missing head
    // leaves id equal to R.id.head after five successful lookups.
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

      id = R.id.complete;
      AppCompatButton complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.divider1;
      FrameLayout divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      FrameLayout divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.service_head;
      TextView serviceHead = ViewBindings.findChildViewById(rootView, id);
      if (serviceHead == null) {
        break missingId;
      }

      id = R.id.service_lay;
      LinearLayout serviceLay = ViewBindings.findChildViewById(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }

      id = R.id.service_lay_scroll;
      ScrollView serviceLayScroll = ViewBindings.findChildViewById(rootView, id);
      if (serviceLayScroll == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.timing;
      RelativeLayout timing = ViewBindings.findChildViewById(rootView, id);
      if (timing == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new ForceCompleteAlertBinding((RelativeLayout) rootView, alertImg, cancel, complete,
          divider1, divider2, head, serviceHead, serviceLay, serviceLayScroll, summary, timing);
    }
    // Turns the numeric id from the failed step into its full resource name, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
