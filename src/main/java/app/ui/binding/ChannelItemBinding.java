/*
 * Binds the item_channel layout, whose RelativeLayout root holds a channel logo, channel name and
 * account name texts, a selection ImageView and a tick container. bind resolves the five child ids
 * one after another and stops at the first one it cannot find, so a returned instance always has
 * all five views. inflate is a thin wrapper that creates the tree and calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;

public final class ChannelItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final IMTextView channelAccountNameView;

  @NonNull
  public final RoundedImageView channelLogoView;

  @NonNull
  public final IMTextView channelNameTextView;

  @NonNull
  public final ImageView channelSelectionView;

  @NonNull
  public final LinearLayout tickContainer;

  /**
   * Takes the views as already resolved and does no lookup or null check of its own; bind does
   * those first.
   */
  public ChannelItemBinding(@NonNull RelativeLayout rootView,
      @NonNull IMTextView channelAccountNameView, @NonNull RoundedImageView channelLogoView,
      @NonNull IMTextView channelNameTextView, @NonNull ImageView channelSelectionView,
      @NonNull LinearLayout tickContainer) {
    this.rootView = rootView;
    this.channelAccountNameView = channelAccountNameView;
    this.channelLogoView = channelLogoView;
    this.channelNameTextView = channelNameTextView;
    this.channelSelectionView = channelSelectionView;
    this.tickContainer = tickContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the inflater returns the item root itself rather than the
    // parent. When attachToParent is true, the root is then added with addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.channelAccountName;
      IMTextView channelAccountNameView = ViewBindings.findChildViewById(rootView, id);
      if (channelAccountNameView == null) {
        break missingId;
      }

      id = R.id.channelLogo;
      RoundedImageView channelLogoView = ViewBindings.findChildViewById(rootView, id);
      if (channelLogoView == null) {
        break missingId;
      }

      id = R.id.channelNameText;
      IMTextView channelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelNameTextView == null) {
        break missingId;
      }

      id = R.id.channelSelection;
      ImageView channelSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (channelSelectionView == null) {
        break missingId;
      }

      // tickContainer is checked last. If both channelSelection and tickContainer are absent, the
      // exception names channelSelection, the first failure in this order.
      id = R.id.tickContainer;
      LinearLayout tickContainer = ViewBindings.findChildViewById(rootView, id);
      if (tickContainer == null) {
        break missingId;
      }

      // Casting to RelativeLayout matches the type getRoot returns; a root of another type throws
      // ClassCastException.
      return new ChannelItemBinding((RelativeLayout) rootView, channelAccountNameView,
          channelLogoView, channelNameTextView, channelSelectionView, tickContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
