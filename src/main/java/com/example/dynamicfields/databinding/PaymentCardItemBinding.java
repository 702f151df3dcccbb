/*
 * Wraps the payment_card_item layout, whose LinearLayout root doubles as the card view and holds a
 * check box, a divider and a logo image. Inflation goes through bind, which takes the card view
 * from the root and looks up the other three children by id. A missing child makes bind throw with
 * that id's resource name; otherwise it returns a binding of final references.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentCardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final CheckBox cbPaymentGateway;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final AppCompatImageView ivPaymentLogo;

  @NonNull
  public static PaymentCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent only shapes layout params; the addView below
    // attaches on request and throws a NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.payment_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private PaymentCardItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardView,
      @NonNull CheckBox cbPaymentGateway, @NonNull FrameLayout divider,
      @NonNull AppCompatImageView ivPaymentLogo) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cbPaymentGateway = cbPaymentGateway;
    this.divider = divider;
    this.ivPaymentLogo = ivPaymentLogo;
  }

  @NonNull
  public static PaymentCardItemBinding bind(@NonNull View rootView) {
    int id;
    // The cast here comes before any id is stored, so a root that is not a LinearLayout throws
    // ClassCastException rather than the missing-id message. The lookups after it run in the order
    // cbPaymentGateway, divider, ivPaymentLogo, and the first one missing is reported.
    missingId: {
      // The root view itself serves as the card view.
      LinearLayout cardView = (LinearLayout) rootView;

      id = R.id.cbPaymentGateway;
      CheckBox cbPaymentGateway = ViewBindings.findChildViewById(rootView, id);
      if (cbPaymentGateway == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivPaymentLogo;
      AppCompatImageView ivPaymentLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentLogo == null) {
        break missingId;
      }

      // rootView and cardView end up as the same object, so getRoot() and the cardView field
      // return the same view.
      return new PaymentCardItemBinding((LinearLayout) rootView, cardView, cbPaymentGateway,
          divider, ivPaymentLogo);
    }
    // Only reached via break, after id was set to the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
