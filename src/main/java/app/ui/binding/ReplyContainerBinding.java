/*
 * Binds a reply-preview layout: a FrameLayout root with a border line view, an image, and two text
 * views for the message and the sender. Either inflate overload ends in bind, which checks the
 * four child IDs in order and throws a NullPointerException naming the first one missing. The root
 * also fills container, so no lookup is done for it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class ReplyContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as a plain View, so a view of any class with this ID is accepted.
   */
  @NonNull
  public final View borderLine;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView replyImage;

  @NonNull
  public final IMTextView replyMessage;

  @NonNull
  public final IMTextView replySender;

  public ReplyContainerBinding(@NonNull FrameLayout rootView, @NonNull View borderLine,
      @NonNull FrameLayout container, @NonNull ImageView replyImage,
      @NonNull IMTextView replyMessage, @NonNull IMTextView replySender) {
    this.rootView = rootView;
    this.borderLine = borderLine;
    this.container = container;
    this.replyImage = replyImage;
    this.replyMessage = replyMessage;
    this.replySender = replySender;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplyContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is detached; the caller must place it in a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplyContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView afterwards so that bind gets this layout's root. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_replycontainer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplyContainerBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.borderLine;
      View borderLine = ViewBindings.findChildViewById(rootView, id);
      if (borderLine == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here: after borderLine is
      // found, but before the other lookups run.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.replyImage;
      ImageView replyImage = ViewBindings.findChildViewById(rootView, id);
      if (replyImage == null) {
        break missingId;
      }

      id = R.id.replyMessage;
      IMTextView replyMessage = ViewBindings.findChildViewById(rootView, id);
      if (replyMessage == null) {
        break missingId;
      }

      id = R.id.replySender;
      IMTextView replySender = ViewBindings.findChildViewById(rootView, id);
      if (replySender == null) {
        break missingId;
      }

      // rootView and container end up as the same object, so changing visibility or children
      // through either reference affects both.
      return new ReplyContainerBinding((FrameLayout) rootView, borderLine, container, replyImage,
          replyMessage, replySender);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
