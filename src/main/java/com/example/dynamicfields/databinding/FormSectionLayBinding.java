/*
 * Binds the form_section_lay layout's section card, its header texts, and the header checkbox with
 * its container to typed fields. inflate creates the view tree and hands it to bind. bind resolves
 * each child by id in declaration order and either builds the holder through the private
 * constructor or throws naming the first absent id.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dynamicfields.R;
import com.google.android.material.card.MaterialCardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class contains all bindings to different views from xml layout
 */
public final class FormSectionLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView sectionCard;

  @NonNull
  public final TextView sectionHead;

  @NonNull
  public final CheckBox sectionHeadCheckBox;

  @NonNull
  public final LinearLayout sectionHeadCheckBoxLay;

  @NonNull
  public final TextView sectionHeadTitle;

  /**
   * Private constructor; instances come only from bind, which has already checked that every
   * reference is non-null.
   */
  private FormSectionLayBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView sectionCard, @NonNull TextView sectionHead,
      @NonNull CheckBox sectionHeadCheckBox, @NonNull LinearLayout sectionHeadCheckBoxLay,
      @NonNull TextView sectionHeadTitle) {
    this.rootView = rootView;
    this.sectionCard = sectionCard;
    this.sectionHead = sectionHead;
    this.sectionHeadCheckBox = sectionHeadCheckBox;
    this.sectionHeadCheckBoxLay = sectionHeadCheckBoxLay;
    this.sectionHeadTitle = sectionHeadTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormSectionLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormSectionLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params: the inflater never attaches, and the addView
    // below attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.form_section_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormSectionLayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All five bound views are found by lookup, and the root is cast to LinearLayout only at
      // construction, so a root of another type passes every lookup and then fails with
      // ClassCastException.
      id = R.id.section_card;
      MaterialCardView sectionCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (sectionCard == null) {
        break missingId;
      }

      id = R.id.section_head;
      TextView sectionHead = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sectionHead == null) {
        break missingId;
      }

      id = R.id.sectionHeadCheckBox;
      CheckBox sectionHeadCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (sectionHeadCheckBox == null) {
        break missingId;
      }

      id = R.id.sectionHeadCheckBoxLay;
      LinearLayout sectionHeadCheckBoxLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionHeadCheckBoxLay == null) {
        break missingId;
      }

      id = R.id.sectionHeadTitle;
      TextView sectionHeadTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sectionHeadTitle == null) {
        break missingId;
      }

      return new FormSectionLayBinding((LinearLayout) rootView, sectionCard, sectionHead,
          sectionHeadCheckBox, sectionHeadCheckBoxLay, sectionHeadTitle);
    }
    // id still holds the last id tried, which is the one whose lookup returned null, so the
    // message names exactly the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
