/*
 * Binds the item_channelheader layout, a LinearLayout root holding an IMTextView for the header
 * text and a RoundedImageView for the channel logo. inflate creates the tree detached and passes
 * it to bind. bind looks up both views by id and either returns an instance with both fields set
 * or throws if one is absent.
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
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;

public final class ChannelHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IMTextView channelHeaderView;

  @NonNull
  public final RoundedImageView headerChannelLogoView;

  public ChannelHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull IMTextView channelHeaderView, @NonNull RoundedImageView headerChannelLogoView) {
    this.rootView = rootView;
    this.channelHeaderView = channelHeaderView;
    this.headerChannelLogoView = headerChannelLogoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, the parent only supplies layout parameters here. With the one-argument inflate
    // the parent is null, so the root's own XML layout parameters are dropped until it is added to
    // some parent.
    View root = inflater.inflate(R.layout.item_channelheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.channelHeader;
      IMTextView channelHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (channelHeaderView == null) {
        break missingId;
      }

      id = R.id.headerChannelLogo;
      RoundedImageView headerChannelLogoView = ViewBindings.findChildViewById(rootView, id);
      if (headerChannelLogoView == null) {
        break missingId;
      }

      return new ChannelHeaderBinding((LinearLayout) rootView, channelHeaderView,
          headerChannelLogoView);
    }
    // Reached only after a break. For example, if channelHeader is present but headerChannelLogo
    // is not, id still holds R.id.headerChannelLogo and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
