/*
 * Binds an attachment selection dialog layout whose relative-layout root doubles as a bottom
 * sheet, exposing its head, clear-all and save texts, divider, list, loading bar, empty-list text,
 * spacer and top bar as typed fields. inflate builds the views and passes the root to bind. bind
 * casts the root for the bottomSheet field, then finds nine children by id in a fixed order. The
 * binding is built only if all are present; otherwise the first missing id is reported by resource
 * name in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WhatsappAttachmentSelectDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final TextView clearAll;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final RecyclerView fieldList;

  @NonNull
  public final ProgressBar fieldLoading;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView noList;

  @NonNull
  public final Space recyclerSpace;

  @NonNull
  public final TextView save;

  @NonNull
  public final LinearLayout topLay;

  public WhatsappAttachmentSelectDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull TextView clearAll, @NonNull FrameLayout divider,
      @NonNull RecyclerView fieldList, @NonNull ProgressBar fieldLoading, @NonNull TextView head,
      @NonNull TextView noList, @NonNull Space recyclerSpace, @NonNull TextView save,
      @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.clearAll = clearAll;
    this.divider = divider;
    this.fieldList = fieldList;
    this.fieldLoading = fieldLoading;
    this.head = head;
    this.noList = noList;
    this.recyclerSpace = recyclerSpace;
    this.save = save;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsappAttachmentSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsappAttachmentSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachment is done by addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.whatsapp_attachment_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsappAttachmentSelectDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The bottom-sheet cast cannot break out of this block, so id is set by a lookup before any
    // break and the error path always names a view that was actually searched for.
    missingId: {
      // The root view itself is the bottom sheet.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.clear_all;
      TextView clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fieldList;
      RecyclerView fieldList = ViewBindings.findChildViewById(rootView, id);
      if (fieldList == null) {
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

      id = R.id.no_list;
      TextView noList = ViewBindings.findChildViewById(rootView, id);
      if (noList == null) {
        break missingId;
      }

      id = R.id.recycler_space;
      Space recyclerSpace = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSpace == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // The root is cast once more for rootView, so rootView and bottomSheet are the same object;
      // a root that is not a RelativeLayout has already failed at the first cast.
      return new WhatsappAttachmentSelectDialogBinding((RelativeLayout) rootView, bottomSheet,
          clearAll, divider, fieldList, fieldLoading, head, noList, recyclerSpace, save, topLay);
    }
    // For example, if the save view is absent, the eighth lookup breaks with id equal to
    // R.id.save, top_lay is never looked up, and the message names the save resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
