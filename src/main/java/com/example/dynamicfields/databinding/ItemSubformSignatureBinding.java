/*
 * Wraps the item_subform_signature layout, exposing the signature image, its name and title texts,
 * a text for the no-signature case, and top and bottom dividers. Inflation always runs through
 * bind, which resolves the six children by id one after another. If any child is absent, bind
 * throws an exception that carries that child's resource name instead of returning a partly filled
 * binding. The instance only holds references; showing or hiding the image versus the no-signature
 * text is left to callers.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSubformSignatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView noSignatureText;

  @NonNull
  public final AppCompatImageView signatureImage;

  @NonNull
  public final TextView signatureName;

  @NonNull
  public final TextView signatureTitle;

  @NonNull
  public final View topDivider;

  @NonNull
  public static ItemSubformSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, so the root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubformSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false here so the parent is used only to build layout params; the explicit
    // addView below attaches the view when asked. A true attachToParent with a null parent throws
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_subform_signature, parent, false);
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

  /**
   * Private, so bind is the only way to create an instance, and bind calls this only after all six
   * lookups returned non-null.
   */
  private ItemSubformSignatureBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomDivider, @NonNull TextView noSignatureText,
      @NonNull AppCompatImageView signatureImage, @NonNull TextView signatureName,
      @NonNull TextView signatureTitle, @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.noSignatureText = noSignatureText;
    this.signatureImage = signatureImage;
    this.signatureName = signatureName;
    this.signatureTitle = signatureTitle;
    this.topDivider = topDivider;
  }

  @NonNull
  public static ItemSubformSignatureBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id first and then looks it up, so a break leaves id pointing at the
    // missing view. With the order bottom_divider, noSignatureText, signatureImage, signatureName,
    // signatureTitle, top_divider, a layout missing both signatureName and top_divider reports
    // signatureName.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.noSignatureText;
      TextView noSignatureText = ViewBindings.findChildViewById(rootView, id);
      if (noSignatureText == null) {
        break missingId;
      }

      id = R.id.signatureImage;
      AppCompatImageView signatureImage = ViewBindings.findChildViewById(rootView, id);
      if (signatureImage == null) {
        break missingId;
      }

      id = R.id.signatureName;
      TextView signatureName = ViewBindings.findChildViewById(rootView, id);
      if (signatureName == null) {
        break missingId;
      }

      id = R.id.signatureTitle;
      TextView signatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (signatureTitle == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Casting assumes a LinearLayout root; any other root type fails with ClassCastException
      // rather than the missing-id message.
      return new ItemSubformSignatureBinding((LinearLayout) rootView, bottomDivider,
          noSignatureText, signatureImage, signatureName, signatureTitle, topDivider);
    }
    // Reached only when a lookup returned null; the id is resolved to its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
