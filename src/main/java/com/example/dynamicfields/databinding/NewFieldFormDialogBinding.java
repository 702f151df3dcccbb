/*
 * Wraps the new_field_form_dialog layout, whose CoordinatorLayout root holds a toolbar, a scroll
 * view, a form container, a save text, an error text, a progress bar and a dialog RelativeLayout.
 * Both inflate overloads delegate to bind, which resolves the seven children by id in a fixed
 * order. bind either returns a binding with every view or throws, naming the first id it could not
 * find. Callers use the public final fields to show the form, toggle loading and display errors;
 * the binding itself holds no other state.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NewFieldFormDialogBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView error;

  @NonNull
  public final LinearLayout form;

  @NonNull
  public final RelativeLayout formDialog;

  @NonNull
  public final Toolbar formToolBar;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView save;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public static NewFieldFormDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is created without parent layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFieldFormDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the parent only contributes layout params; when
    // attachToParent is true the explicit addView attaches it, and a null parent then throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.new_field_form_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Private so bind is the only source of instances, and it calls this only after all seven
   * lookups succeeded.
   */
  private NewFieldFormDialogBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView error,
      @NonNull LinearLayout form, @NonNull RelativeLayout formDialog,
      @NonNull Toolbar formToolBar, @NonNull ProgressBar loading, @NonNull TextView save,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.error = error;
    this.form = form;
    this.formDialog = formDialog;
    this.formToolBar = formToolBar;
    this.loading = loading;
    this.save = save;
    this.scrollView = scrollView;
  }

  @NonNull
  public static NewFieldFormDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup is preceded by storing its id, so a break leaves id on the failing view. The
    // order is error, form, formDialog, formToolBar, loading, save, scrollView; if both loading
    // and scrollView were absent, loading is the one named.
    missingId: {
      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.form;
      LinearLayout form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }

      id = R.id.formDialog;
      RelativeLayout formDialog = ViewBindings.findChildViewById(rootView, id);
      if (formDialog == null) {
        break missingId;
      }

      id = R.id.formToolBar;
      Toolbar formToolBar = ViewBindings.findChildViewById(rootView, id);
      if (formToolBar == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Assumes a CoordinatorLayout root; any other root type throws ClassCastException here,
      // after the seven lookups.
      return new NewFieldFormDialogBinding((CoordinatorLayout) rootView, error, form, formDialog,
          formToolBar, loading, save, scrollView);
    }
    // Reached only through a break; the failing id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
