/*
 * Binds the activity_zohoimnotification layout, a LinearLayout root that holds a frame for a home
 * fragment and an included toolbar. bind takes the content container from the root itself, finds
 * the fragment frame by id, and passes the toolbar's root view to ToolbarLayoutBinding.bind so
 * that it is stored as its own binding. The result gives access to the toolbar's views through the
 * nested binding and not as direct fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zoho.im.sdk.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NotificationActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final FrameLayout homeFragment;

  @NonNull
  public final ToolbarLayoutBinding toolBar;

  public NotificationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull FrameLayout homeFragment,
      @NonNull ToolbarLayoutBinding toolBar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.homeFragment = homeFragment;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_zohoimnotification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationActivityBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // The content container is the root, cast rather than looked up. contentContainer and
      // rootView are therefore the same LinearLayout, and a root of another type fails here with
      // ClassCastException.
      LinearLayout contentContainer = (LinearLayout) rootView;

      id = R.id.homeFragment;
      FrameLayout homeFragment = ViewBindings.findChildViewById(rootView, id);
      if (homeFragment == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Kept as a plain View because it is only handed to the nested binding. The id tool_bar
      // differs from the field name toolBar.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Any check or failure for the toolbar's own children happens inside this nested bind call,
      // and only after homeFragment has already been found.
      ToolbarLayoutBinding binding_toolBar = ToolbarLayoutBinding.bind(toolBar);

      return new NotificationActivityBinding((LinearLayout) rootView, contentContainer, homeFragment,
          binding_toolBar);
    }
    // The message names homeFragment or tool_bar, whichever lookup broke out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
