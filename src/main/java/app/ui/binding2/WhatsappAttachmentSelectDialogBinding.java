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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * The root must be a RelativeLayout. bottomSheet and rootView are the same object, so a change to
 * one shows on the other.
 */
public final class WhatsappAttachmentSelectDialogBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final RelativeLayout bottomSheet;

  @o0_2
  public final TextView clearAll;

  @o0_2
  public final FrameLayout divider;

  @o0_2
  public final RecyclerView fieldList;

  @o0_2
  public final ProgressBar fieldLoading;

  @o0_2
  public final TextView head;

  @o0_2
  public final TextView noList;

  @o0_2
  public final Space recyclerSpace;

  @o0_2
  public final TextView save;

  @o0_2
  public final LinearLayout topLay;

  public WhatsappAttachmentSelectDialogBinding(@o0_2 RelativeLayout rootView,
      @o0_2 RelativeLayout bottomSheet, @o0_2 TextView clearAll, @o0_2 FrameLayout divider,
      @o0_2 RecyclerView fieldList, @o0_2 ProgressBar fieldLoading, @o0_2 TextView head,
      @o0_2 TextView noList, @o0_2 Space recyclerSpace, @o0_2 TextView save,
      @o0_2 LinearLayout topLay) {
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
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static WhatsappAttachmentSelectDialogBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static WhatsappAttachmentSelectDialogBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. A null parent with attachToParent true throws in addView below.
    View root = inflater.inflate(R.layout.whatsapp_attachment_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static WhatsappAttachmentSelectDialogBinding bind(@o0_2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The bottomSheet cast runs before any id is set, so a root of the wrong type throws
    // ClassCastException rather than the missing-view error.
    missingId: {
      // The root view itself is the bottom sheet.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.clear_all;
      TextView clearAll = b_2.a(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // This id is camel case, unlike its neighbours. Renaming it in the layout requires changing
      // this reference.
      id = R.id.fieldList;
      RecyclerView fieldList = b_2.a(rootView, id);
      if (fieldList == null) {
        break missingId;
      }

      id = R.id.field_loading;
      ProgressBar fieldLoading = b_2.a(rootView, id);
      if (fieldLoading == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = b_2.a(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.no_list;
      TextView noList = b_2.a(rootView, id);
      if (noList == null) {
        break missingId;
      }

      id = R.id.recycler_space;
      Space recyclerSpace = b_2.a(rootView, id);
      if (recyclerSpace == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = b_2.a(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = b_2.a(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // The first two arguments are the same view, one as the root and one as the bottom sheet.
      return new WhatsappAttachmentSelectDialogBinding((RelativeLayout) rootView, bottomSheet,
          clearAll, divider, fieldList, fieldLoading, head, noList, recyclerSpace, save, topLay);
    }
    // The id holds the value whose lookup came back null. When several views are missing, only the
    // first in field order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
