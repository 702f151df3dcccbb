/*
 * View binding for delete_alert_layout: bind finds five children by id, an ImageView, a cancel
 * TextView, a head TextView, a proceed AppCompatButton and a summary TextView, and keeps them with
 * the RelativeLayout root. inflate builds the layout first and passes its root to bind, so both
 * entry points end in the same checks.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("ALL")
public final class DeleteAlertLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView head;

  @NonNull
  public final AppCompatButton proceed;

  @NonNull
  public final TextView summary;

  private DeleteAlertLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alertImg,
      @NonNull TextView cancel, @NonNull TextView head, @NonNull AppCompatButton proceed,
      @NonNull TextView summary) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.cancel = cancel;
    this.head = head;
    this.proceed = proceed;
    this.summary = summary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAlertLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take the parent's layout params
    // while the call still returns the root itself.
    View root = inflater.inflate(R.layout.delete_alert_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAlertLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; on failure, id names the missing view.
    int id;
    // Five lookups run in field order and the first null ends the block. For example, a missing
    // head means proceed and summary are skipped and head's id is reported.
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

      id = R.id.proceed;
      // findChildViewById returns the requested type, so a view with this id that is not an
      // AppCompatButton throws ClassCastException when it is assigned here.
      AppCompatButton proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // This line is reached only when all five children were found, and the root cast requires a
      // RelativeLayout.
      return new DeleteAlertLayoutBinding((RelativeLayout) rootView, alertImg, cancel, head,
          proceed, summary);
    }
    // Turns the numeric id into its resource name so the exception message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
