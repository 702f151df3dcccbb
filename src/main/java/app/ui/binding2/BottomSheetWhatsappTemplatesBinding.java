/*
 * Binds the bottom_sheet_whatsapp_templates layout to typed view references. inflate builds the
 * tree and hands it to bind, which resolves ten required descendants by id in a fixed order. It
 * stops at the first absent one and reports it by resource name. The root LinearLayout is exposed
 * twice, as rootView and as bottomSheet, so those two fields always hold the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class BottomSheetWhatsappTemplatesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView; bind obtains it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final TextView category;

  @NonNull
  public final ImageButton categoryIcon;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final ImageButton closeSheet;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final ProgressBar fieldLoading;

  @NonNull
  public final TextView head;

  @NonNull
  public final RecyclerView rvTemplates;

  @NonNull
  public final LinearLayout topLay;

  @NonNull
  public final TextView tvEmptyState;

  public BottomSheetWhatsappTemplatesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull TextView category,
      @NonNull ImageButton categoryIcon, @NonNull LinearLayout categoryLayout,
      @NonNull ImageButton closeSheet, @NonNull FrameLayout divider,
      @NonNull ProgressBar fieldLoading, @NonNull TextView head, @NonNull RecyclerView rvTemplates,
      @NonNull LinearLayout topLay, @NonNull TextView tvEmptyState) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.category = category;
    this.categoryIcon = categoryIcon;
    this.categoryLayout = categoryLayout;
    this.closeSheet = closeSheet;
    this.divider = divider;
    this.fieldLoading = fieldLoading;
    this.head = head;
    this.rvTemplates = rvTemplates;
    this.topLay = topLay;
    this.tvEmptyState = tvEmptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetWhatsappTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetWhatsappTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; the view is attached below instead. A null parent with
    // attachToParent true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_whatsapp_templates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetWhatsappTemplatesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id set to that view's id. The error path
    // therefore reports the first missing view in this order: category, categoryIcon,
    // categoryLayout, close_sheet, divider, field_loading, head, rvTemplates, top_lay,
    // tvEmptyState.
    missingId: {
      // The root is taken by cast, not lookup, because findChildViewById searches only the root's
      // children and would not match the root's own id. A root of another type throws
      // ClassCastException here, before any child is checked.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.categoryIcon;
      ImageButton categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.categoryLayout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.close_sheet;
      ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.field_loading;
      ProgressBar fieldLoading = ViewBindings.findChildViewById(rootView, id);
      if (fieldLoading == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.rvTemplates;
      RecyclerView rvTemplates = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplates == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as bottomSheet.
      return new BottomSheetWhatsappTemplatesBinding((LinearLayout) rootView, bottomSheet, category,
          categoryIcon, categoryLayout, closeSheet, divider, fieldLoading, head, rvTemplates, topLay,
          tvEmptyState);
    }
    // For example, if rvTemplates is absent, id still holds R.id.rvTemplates, and the message ends
    // with that id's full resource name in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
