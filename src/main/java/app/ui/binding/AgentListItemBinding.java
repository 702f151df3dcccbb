/*
 * Holds typed references to the item_agentlist layout: a FrameLayout root with five required
 * children. Both inflate overloads create the root view and hand it to bind, which looks up each
 * child by id in a fixed order. bind then either builds the binding or throws, naming the first id
 * it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;

public final class AgentListItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IMTextView agentName;

  @NonNull
  public final RoundedImageView agentUserImage;

  @NonNull
  public final IMTextView emailId;

  @NonNull
  public final RelativeLayout nameContainer;

  @NonNull
  public final ImageView tickIcon;

  public AgentListItemBinding(@NonNull FrameLayout rootView, @NonNull IMTextView agentName,
      @NonNull RoundedImageView agentUserImage, @NonNull IMTextView emailId,
      @NonNull RelativeLayout nameContainer, @NonNull ImageView tickIcon) {
    this.rootView = rootView;
    this.agentName = agentName;
    this.agentUserImage = agentUserImage;
    this.emailId = emailId;
    this.nameContainer = nameContainer;
    this.tickIcon = tickIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the new root rather than parent; parent, when
    // non-null, still supplies layout params, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.item_agentlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentListItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // Breaking out of this block skips the constructor call and drops to the throw, with id left
    // at the lookup that failed.
    missingId: {
      id = R.id.agentName;
      IMTextView agentName = ViewBindings.findChildViewById(rootView, id);
      if (agentName == null) {
        break missingId;
      }

      id = R.id.agentUserImage;
      RoundedImageView agentUserImage = ViewBindings.findChildViewById(rootView, id);
      // For example, if agentName is found but agentUserImage is not, id stays at
      // R.id.agentUserImage, the message names that resource, and emailId onward are never looked
      // up.
      if (agentUserImage == null) {
        break missingId;
      }

      id = R.id.emailId;
      IMTextView emailId = ViewBindings.findChildViewById(rootView, id);
      if (emailId == null) {
        break missingId;
      }

      id = R.id.nameContainer;
      RelativeLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.tickIcon;
      ImageView tickIcon = ViewBindings.findChildViewById(rootView, id);
      if (tickIcon == null) {
        break missingId;
      }

      return new AgentListItemBinding((FrameLayout) rootView, agentName, agentUserImage, emailId,
          nameContainer, tickIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
