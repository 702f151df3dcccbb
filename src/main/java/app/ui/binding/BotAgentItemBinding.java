/*
 * Gives typed access to the item_botagent layout's icon, name, name container and tick icon under
 * a FrameLayout root. inflate builds the views from the layout and hands the root to bind. bind
 * finds each child in order and builds the binding, or throws naming the first missing id. The
 * root must be a FrameLayout, but bind casts it only after all four children are found.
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

public final class BotAgentItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RoundedImageView botIcon;

  @NonNull
  public final IMTextView botName;

  @NonNull
  public final RelativeLayout nameContainer;

  @NonNull
  public final ImageView tickIcon;

  public BotAgentItemBinding(@NonNull FrameLayout rootView, @NonNull RoundedImageView botIcon,
      @NonNull IMTextView botName, @NonNull RelativeLayout nameContainer,
      @NonNull ImageView tickIcon) {
    this.rootView = rootView;
    this.botIcon = botIcon;
    this.botName = botName;
    this.nameContainer = nameContainer;
    this.tickIcon = tickIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BotAgentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes the root's layout params during inflation; it is added separately below and
   * must be non-null when attachToParent is true.
   */
  @NonNull
  public static BotAgentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_botagent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BotAgentItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Children are checked in the order botIcon, botName, nameContainer, tickIcon; if botName
      // and tickIcon are both absent, the error names botName.
      id = R.id.botIcon;
      RoundedImageView botIcon = ViewBindings.findChildViewById(rootView, id);
      if (botIcon == null) {
        break missingId;
      }

      id = R.id.botName;
      IMTextView botName = ViewBindings.findChildViewById(rootView, id);
      if (botName == null) {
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

      // The cast happens last, so a root of another type throws ClassCastException only once every
      // child has been found.
      return new BotAgentItemBinding((FrameLayout) rootView, botIcon, botName, nameContainer,
          tickIcon);
    }
    // Reached only through a break, with id still holding the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
