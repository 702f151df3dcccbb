/*
 * Binds a custom_theme_preview_bottom_sheet layout: a RelativeLayout root holding a close button,
 * a name label, a divider frame and two nested layouts. The inflate overloads always inflate
 * detached and may then add the root to a parent, after which bind locates each child by ID. The
 * lookups follow a fixed order. The first absent ID stops the lookup and is reported by resource
 * name, and only a fully resolved set reaches the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class CustomThemePreviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeSheet;

  @NonNull
  public final TextView customViewName;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final RelativeLayout themeLay;

  @NonNull
  public final LinearLayout topLay;

  /**
   * Stores the given views without checking them. Going through bind is what guarantees each one
   * was found under the same root.
   */
  public CustomThemePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeSheet, @NonNull TextView customViewName,
      @NonNull FrameLayout divider, @NonNull RelativeLayout themeLay,
      @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.closeSheet = closeSheet;
    this.customViewName = customViewName;
    this.divider = divider;
    this.themeLay = themeLay;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomThemePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomThemePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params, because the third argument is
    // always false. Attaching happens separately below, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.custom_theme_preview_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomThemePreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so when a break exits this labelled block it still
    // holds the ID that came back null. For example, a missing divider leaves id equal to
    // R.id.divider.
    missingId: {
      id = R.id.close_sheet;
      ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      id = R.id.custom_view_name;
      TextView customViewName = ViewBindings.findChildViewById(rootView, id);
      if (customViewName == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.theme_lay;
      RelativeLayout themeLay = ViewBindings.findChildViewById(rootView, id);
      if (themeLay == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      return new CustomThemePreviewBinding((RelativeLayout) rootView, closeSheet, customViewName,
          divider, themeLay, topLay);
    }
    // Reached only after a break. getResourceName turns the numeric ID into its package:type/name
    // form, which the exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
