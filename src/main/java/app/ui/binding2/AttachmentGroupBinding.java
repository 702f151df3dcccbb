package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds attachment_group_lay. The root must be a LinearLayout, and all six child views must be
 * present, or binding throws.
 */
public final class AttachmentGroupBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final RecyclerView attachmentsRecyclerView;

  @o0_2
  public final ImageView edit;

  @o0_2
  public final TextView groupTittle;

  @o0_2
  public final LinearLayout linearLayoutButtons;

  @o0_2
  public final ImageView remove;

  @o0_2
  public final TextView tvAttachmentsLabel;

  public AttachmentGroupBinding(@o0_2 LinearLayout rootView,
      @o0_2 RecyclerView attachmentsRecyclerView, @o0_2 ImageView edit,
      @o0_2 TextView groupTittle, @o0_2 LinearLayout linearLayoutButtons,
      @o0_2 ImageView remove, @o0_2 TextView tvAttachmentsLabel) {
    this.rootView = rootView;
    this.attachmentsRecyclerView = attachmentsRecyclerView;
    this.edit = edit;
    this.groupTittle = groupTittle;
    this.linearLayoutButtons = linearLayoutButtons;
    this.remove = remove;
    this.tvAttachmentsLabel = tvAttachmentsLabel;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static AttachmentGroupBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static AttachmentGroupBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take its layout params. Attaching happens below.
    View root = inflater.inflate(R.layout.attachment_group_lay, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AttachmentGroupBinding bind(@o0_2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, so when several views are missing only the first one is
    // reported.
    missingId: {
      id = R.id.attachments_recycler_view;
      RecyclerView attachmentsRecyclerView = b_2.a(rootView, id);
      if (attachmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = b_2.a(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.groupTittle;
      TextView groupTittle = b_2.a(rootView, id);
      if (groupTittle == null) {
        break missingId;
      }

      id = R.id.linearLayoutButtons;
      LinearLayout linearLayoutButtons = b_2.a(rootView, id);
      if (linearLayoutButtons == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = b_2.a(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.tv_attachments_label;
      TextView tvAttachmentsLabel = b_2.a(rootView, id);
      if (tvAttachmentsLabel == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, after every
      // lookup has passed.
      return new AttachmentGroupBinding((LinearLayout) rootView, attachmentsRecyclerView, edit,
          groupTittle, linearLayoutButtons, remove, tvAttachmentsLabel);
    }
    // The id holds the value whose lookup came back null, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
