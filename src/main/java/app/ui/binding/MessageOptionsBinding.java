/*
 * Binds the fragment_messageoptions layout, a LinearLayout root holding seven IMTextView entries:
 * copy, delete, download, reply, resend, suggestedReplyId and viewTicket. bind resolves them in
 * that order and leaves the labelled block at the first id that is absent. It constructs the
 * binding only once all seven are found. inflate builds the tree detached, optionally adds it to a
 * parent and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class MessageOptionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IMTextView copyView;

  @NonNull
  public final IMTextView deleteView;

  @NonNull
  public final IMTextView downloadView;

  @NonNull
  public final IMTextView replyView;

  @NonNull
  public final IMTextView resendView;

  @NonNull
  public final IMTextView suggestedReplyIdView;

  @NonNull
  public final IMTextView viewTicketView;

  /**
   * All seven option views are stored in final fields, so an instance keeps pointing at the views
   * it was bound to.
   */
  public MessageOptionsBinding(@NonNull LinearLayout rootView, @NonNull IMTextView copyView,
      @NonNull IMTextView deleteView, @NonNull IMTextView downloadView,
      @NonNull IMTextView replyView, @NonNull IMTextView resendView,
      @NonNull IMTextView suggestedReplyIdView, @NonNull IMTextView viewTicketView) {
    this.rootView = rootView;
    this.copyView = copyView;
    this.deleteView = deleteView;
    this.downloadView = downloadView;
    this.replyView = replyView;
    this.resendView = resendView;
    this.suggestedReplyIdView = suggestedReplyIdView;
    this.viewTicketView = viewTicketView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root parent-based layout
    // parameters while still returning the root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_messageoptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Each step stores the id in id before looking it up, so after a break id names the view
      // that was missing.
      id = R.id.copy;
      IMTextView copyView = ViewBindings.findChildViewById(rootView, id);
      if (copyView == null) {
        break missingId;
      }

      id = R.id.delete;
      IMTextView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.download;
      IMTextView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.reply;
      IMTextView replyView = ViewBindings.findChildViewById(rootView, id);
      if (replyView == null) {
        break missingId;
      }

      id = R.id.resend;
      IMTextView resendView = ViewBindings.findChildViewById(rootView, id);
      if (resendView == null) {
        break missingId;
      }

      id = R.id.suggestedReplyId;
      IMTextView suggestedReplyIdView = ViewBindings.findChildViewById(rootView, id);
      if (suggestedReplyIdView == null) {
        break missingId;
      }

      id = R.id.viewTicket;
      IMTextView viewTicketView = ViewBindings.findChildViewById(rootView, id);
      if (viewTicketView == null) {
        break missingId;
      }

      return new MessageOptionsBinding((LinearLayout) rootView, copyView, deleteView, downloadView,
          replyView, resendView, suggestedReplyIdView, viewTicketView);
    }
    // Example: if copy, delete and download resolve but reply does not, the break leaves id equal
    // to R.id.reply. The exception message then ends with that resource's full name, of the form
    // package:id/reply.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
