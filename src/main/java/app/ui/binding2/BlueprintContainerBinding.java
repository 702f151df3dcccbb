package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds R.layout.blueprint_container. The root must be a LinearLayout, and all four children are
 * required, so every field is non-null when built through bind.
 */
public final class BlueprintContainerBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final TextView blueprintFieldValue;

  @o0_2
  public final TextView fieldLabel;

  @o0_2
  public final AppCompatButton menu;

  @o0_2
  public final AppCompatButton reportsButton;

  public BlueprintContainerBinding(@o0_2 LinearLayout rootView,
      @o0_2 TextView blueprintFieldValue, @o0_2 TextView fieldLabel,
      @o0_2 AppCompatButton menu, @o0_2 AppCompatButton reportsButton) {
    this.rootView = rootView;
    this.blueprintFieldValue = blueprintFieldValue;
    this.fieldLabel = fieldLabel;
    this.menu = menu;
    this.reportsButton = reportsButton;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static BlueprintContainerBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static BlueprintContainerBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. The explicit addView below attaches the view at most
    // once. If attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.blueprint_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static BlueprintContainerBinding bind(@o0_2 View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.blueprint_field_value;
      TextView blueprintFieldValue = b_2.a(rootView, id);
      if (blueprintFieldValue == null) {
        break missingId;
      }

      id = R.id.field_label;
      TextView fieldLabel = b_2.a(rootView, id);
      if (fieldLabel == null) {
        break missingId;
      }

      id = R.id.menu;
      AppCompatButton menu = b_2.a(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.reports_button;
      AppCompatButton reportsButton = b_2.a(rootView, id);
      if (reportsButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. It runs only after
      // all four lookups succeed.
      return new BlueprintContainerBinding((LinearLayout) rootView, blueprintFieldValue, fieldLabel,
          menu, reportsButton);
    }
    // id still holds the last lookup tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
