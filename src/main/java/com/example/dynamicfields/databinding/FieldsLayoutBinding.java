/*
 * Binds the fields_layout layout: a RelativeLayout root with a LinearLayout, a TextView and two
 * AppCompatButtons found by ID. Both inflate overloads end in bind, which resolves every child
 * before the private constructor stores them, and throws with the name of the first missing ID.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FieldsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so it is the same object as
   * rootView and getRoot().
   */
  @NonNull
  public final RelativeLayout LnrLtSearchListContainer;

  @NonNull
  public final AppCompatButton cancelForm;

  @NonNull
  public final LinearLayout fieldsLayout;

  @NonNull
  public final TextView noContent;

  @NonNull
  public final AppCompatButton saveForm;

  private FieldsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout LnrLtSearchListContainer, @NonNull AppCompatButton cancelForm,
      @NonNull LinearLayout fieldsLayout, @NonNull TextView noContent,
      @NonNull AppCompatButton saveForm) {
    this.rootView = rootView;
    this.LnrLtSearchListContainer = LnrLtSearchListContainer;
    this.cancelForm = cancelForm;
    this.fieldsLayout = fieldsLayout;
    this.noContent = noContent;
    this.saveForm = saveForm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens next, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fields_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldsLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before the missing-view check.
      RelativeLayout LnrLtSearchListContainer = (RelativeLayout) rootView;

      id = R.id.cancel_form;
      AppCompatButton cancelForm = ViewBindings.findChildViewById(rootView, id);
      if (cancelForm == null) {
        break missingId;
      }

      id = R.id.fields_layout;
      LinearLayout fieldsLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldsLayout == null) {
        break missingId;
      }

      id = R.id.no_content;
      TextView noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }

      id = R.id.save_form;
      AppCompatButton saveForm = ViewBindings.findChildViewById(rootView, id);
      if (saveForm == null) {
        break missingId;
      }

      // All four children were found; the root is passed twice, once as rootView and once as
      // LnrLtSearchListContainer.
      return new FieldsLayoutBinding((RelativeLayout) rootView, LnrLtSearchListContainer,
          cancelForm, fieldsLayout, noContent, saveForm);
    }
    // Reached only when a lookup breaks out; id then names whichever of cancel_form,
    // fields_layout, no_content or save_form was tried first and found absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
