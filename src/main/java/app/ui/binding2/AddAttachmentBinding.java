/*
 * Wraps the add_attachment layout and holds typed references to its recycler, add button and two
 * text views. inflate delegates to inflateAttach, which inflates the layout, optionally adds it to
 * a parent and passes the tree to bind. bind looks up each required child by ID and either builds
 * the binding or throws an exception naming the first ID it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class AddAttachmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView attachmentGroupRecycler;

  @NonNull
  public final ImageButton buttonAdd;

  @NonNull
  public final TextView textAttachments;

  @NonNull
  public final TextView textNoAttachments;

  /**
   * Stores the views without checking them; bind is the path that confirms each one exists before
   * calling this.
   */
  public AddAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attachmentGroupRecycler, @NonNull ImageButton buttonAdd,
      @NonNull TextView textAttachments, @NonNull TextView textNoAttachments) {
    this.root = rootView;
    this.attachmentGroupRecycler = attachmentGroupRecycler;
    this.buttonAdd = buttonAdd;
    this.textAttachments = textAttachments;
    this.textNoAttachments = textNoAttachments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflateAttach(inflater, null, false);
  }

  @NonNull
  public static AddAttachmentBinding inflateAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand still lets the parent supply
    // layout params. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.add_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being looked up, so after a break it names the first
    // missing view. For example, if buttonAdd and textAttachments are both absent, the message
    // names buttonAdd.
    missingId: {
      id = R.id.attachment_group_recycler;
      RecyclerView attachmentGroupRecycler = ViewBindings.findChildViewById(rootView, id);
      if (attachmentGroupRecycler == null) {
        break missingId;
      }

      id = R.id.buttonAdd;
      ImageButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.textAttachments;
      TextView textAttachments = ViewBindings.findChildViewById(rootView, id);
      if (textAttachments == null) {
        break missingId;
      }

      id = R.id.textNoAttachments;
      TextView textNoAttachments = ViewBindings.findChildViewById(rootView, id);
      if (textNoAttachments == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new AddAttachmentBinding((LinearLayout) rootView, attachmentGroupRecycler, buttonAdd,
          textAttachments, textNoAttachments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
