/*
 * Gives typed access to the views of the fragment_channels layout. The inflate overloads build the
 * tree and hand its root to bind, which looks up seven required children by ID and then constructs
 * the binding. If one is absent, bind throws a NullPointerException naming the first missing ID,
 * so a binding returned by bind never holds a null field. getRoot returns the FrameLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMEditText;

public final class ChannelsBinding implements ViewBinding {
  /**
   * bind obtains this by casting its argument, so the layout's root must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView channelRecyclerView;

  @NonNull
  public final FrameLayout dataContainer;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final FrameLayout progressView;

  @NonNull
  public final IMEditText searchField;

  public ChannelsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView channelRecyclerView, @NonNull FrameLayout dataContainer,
      @NonNull ImageView emptyImage, @NonNull FrameLayout emptyView,
      @NonNull LinearLayout listContainer, @NonNull FrameLayout progressView,
      @NonNull IMEditText searchField) {
    this.rootView = rootView;
    this.channelRecyclerView = channelRecyclerView;
    this.dataContainer = dataContainer;
    this.emptyImage = emptyImage;
    this.emptyView = emptyView;
    this.listContainer = listContainer;
    this.progressView = progressView;
    this.searchField = searchField;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_channels, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Checked in declaration order; if both channelRecyclerView and searchField are missing,
      // only channelRecyclerView is reported because the first break skips the rest.
      id = R.id.channelRecyclerView;
      RecyclerView channelRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (channelRecyclerView == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      FrameLayout dataContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyView;
      FrameLayout emptyView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.listContainer;
      LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      FrameLayout progressView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.searchField;
      IMEditText searchField = (IMEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all seven lookups succeed.
      return new ChannelsBinding((FrameLayout) rootView, channelRecyclerView, dataContainer,
          emptyImage, emptyView, listContainer, progressView, searchField);
    }
    // id holds the ID assigned right before the failed lookup, which getResourceName expands to
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
