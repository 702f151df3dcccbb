/*
 * Wraps an inflated blueprint_container layout, a LinearLayout holding two text views and two
 * buttons, in an object whose final fields give direct access to those children. Callers either
 * use one of the two inflate methods, which both end in bind, or pass an already inflated view to
 * bind. bind looks up each child by id and throws as soon as one is absent, so a returned binding
 * always has every field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BlueprintContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView blueprintFieldValue;

  @NonNull
  public final TextView fieldLabel;

  @NonNull
  public final AppCompatButton menu;

  @NonNull
  public final AppCompatButton reportsButton;

  public BlueprintContainerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView blueprintFieldValue, @NonNull TextView fieldLabel,
      @NonNull AppCompatButton menu, @NonNull AppCompatButton reportsButton) {
    this.rootView = rootView;
    this.blueprintFieldValue = blueprintFieldValue;
    this.fieldLabel = fieldLabel;
    this.menu = menu;
    this.reportsButton = reportsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlueprintContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlueprintContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets layout parameters from it.
    // Attaching is done by hand below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.blueprint_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlueprintContainerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    // If field_label is absent, id still holds R.id.field_label at the break, so the message ends
    // in that id's full resource name, in the form package:id/field_label.
    missingId: {
      id = R.id.blueprint_field_value;
      TextView blueprintFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (blueprintFieldValue == null) {
        break missingId;
      }

      id = R.id.field_label;
      TextView fieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (fieldLabel == null) {
        break missingId;
      }

      id = R.id.menu;
      AppCompatButton menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.reports_button;
      AppCompatButton reportsButton = ViewBindings.findChildViewById(rootView, id);
      if (reportsButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here rather than a missing-view error.
      return new BlueprintContainerBinding((LinearLayout) rootView, blueprintFieldValue, fieldLabel,
          menu, reportsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
