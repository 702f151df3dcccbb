/*
 * Gives typed access to the fragment_chat_info_attachments layout: a TabLayout, a ViewPager2 and a
 * toolbar wrapped in its own DefaultToolbarBinding. inflate builds the tree and hands the root to
 * bind, which resolves the three ids in order and throws naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zoho.im.sdk.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatInfoAttachmentsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * A nested binding for the child under R.id.tool_bar; that id is spelled with an underscore,
   * unlike the field name.
   */
  @NonNull
  public final DefaultToolbarBinding toolBar;

  @NonNull
  public final ViewPager2 viewPager;

  public ChatInfoAttachmentsBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull DefaultToolbarBinding toolBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInfoAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout's own root; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_chat_info_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInfoAttachmentsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // The toolbar's nested binding is built before viewPager is looked up, so an exception from
      // that nested bind surfaces even when viewPager is also absent.
      DefaultToolbarBinding binding_toolBar = DefaultToolbarBinding.bind(toolBar);

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a missing child is reported before a root that
      // is not a LinearLayout could throw ClassCastException.
      return new ChatInfoAttachmentsBinding((LinearLayout) rootView, tabLayout, binding_toolBar,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
