/*
 * Binds the attachment group layout, whose root is a linear layout, to typed fields for its list,
 * edit and remove icons, groupTittle text, button row and label. inflate creates the view tree and
 * passes it to bind, which looks up each child by id in a fixed order. The binding is built only
 * if all six are found. When one is absent, the id of the first missing view is turned into its
 * resource name and thrown as a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AttachmentGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView attachmentsRecyclerView;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final TextView groupTittle;

  @NonNull
  public final LinearLayout linearLayoutButtons;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final TextView tvAttachmentsLabel;

  public AttachmentGroupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attachmentsRecyclerView, @NonNull ImageView edit,
      @NonNull TextView groupTittle, @NonNull LinearLayout linearLayoutButtons,
      @NonNull ImageView remove, @NonNull TextView tvAttachmentsLabel) {
    this.rootView = rootView;
    this.attachmentsRecyclerView = attachmentsRecyclerView;
    this.edit = edit;
    this.groupTittle = groupTittle;
    this.linearLayoutButtons = linearLayoutButtons;
    this.remove = remove;
    this.tvAttachmentsLabel = tvAttachmentsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it supply the root's layout parameters, while
    // attachment is left to addView below; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.attachment_group_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break out of this labeled block skips the constructor call and lands on the error path
    // with id still holding the failed lookup; for example, if edit is absent, id equals R.id.edit
    // and the message names that resource.
    missingId: {
      id = R.id.attachments_recycler_view;
      RecyclerView attachmentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.groupTittle;
      TextView groupTittle = ViewBindings.findChildViewById(rootView, id);
      if (groupTittle == null) {
        break missingId;
      }

      id = R.id.linearLayoutButtons;
      LinearLayout linearLayoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtons == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.tv_attachments_label;
      TextView tvAttachmentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentsLabel == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new AttachmentGroupBinding((LinearLayout) rootView, attachmentsRecyclerView, edit,
          groupTittle, linearLayoutButtons, remove, tvAttachmentsLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
