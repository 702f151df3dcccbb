/*
 * Gives typed access to the fragment_notification_list layout, which holds a toolbar, read and
 * unread RecyclerViews, progress bars, several image and text views and a SearchNotificationView.
 * inflate produces the tree and passes its root to bind. bind looks up thirty required descendants
 * one by one in a fixed order and either builds the binding or throws for the first absent id. The
 * root LinearLayout is used for both rootView and displayLayout. Fields are final and filled once
 * by the constructor, so the binding always refers to one inflated tree.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.customViews.SearchNotificationView;

/**
 * View binding for the fragment_notification_list layout.
 */
public final class NotificationListBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind passes the same object for displayLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView blockNotificationAlertIcon;

  @NonNull
  public final ImageView blockNotificationClose;

  @NonNull
  public final ImageView blockNotificationIcon;

  @NonNull
  public final LinearLayout blockNotificationLayout;

  @NonNull
  public final TextView blockNotificationTitle;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Not found by id: bind assigns the root itself, so this aliases rootView.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView markAllRead;

  @NonNull
  public final ProgressBar markAllReadLoading;

  @NonNull
  public final TextView noNotificationContent;

  @NonNull
  public final ImageView noNotificationIcon;

  @NonNull
  public final LinearLayout noNotificationMessage;

  @NonNull
  public final TextView noNotificationTitle;

  @NonNull
  public final NestedScrollView notificationList;

  @NonNull
  public final TextView read;

  @NonNull
  public final RecyclerView readRecyclerView;

  @NonNull
  public final ProgressBar searchLoading;

  /**
   * A custom view type; bind's implicit cast fails with ClassCastException if the view found under
   * singlePickFilter is of another class.
   */
  @NonNull
  public final SearchNotificationView singlePickFilter;

  @NonNull
  public final LinearLayout stickyHeader;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Space toolbarBottomSpace;

  @NonNull
  public final TextView unread;

  @NonNull
  public final LinearLayout unreadContainer;

  @NonNull
  public final ImageView unreadDivider;

  /**
   * Bound from the id unreadG, not an id spelled like this field.
   */
  @NonNull
  public final LinearLayout unreadGroup;

  @NonNull
  public final ImageView unreadIcon;

  @NonNull
  public final LinearLayout unreadMarkAllReadContainer;

  @NonNull
  public final TextView unreadNoNotificationTitle;

  @NonNull
  public final RecyclerView unreadRecyclerView;

  @NonNull
  public final View viewStatusBarSpacer;

  public NotificationListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView blockNotificationAlertIcon, @NonNull ImageView blockNotificationClose,
      @NonNull ImageView blockNotificationIcon, @NonNull LinearLayout blockNotificationLayout,
      @NonNull TextView blockNotificationTitle, @NonNull ConstraintLayout container,
      @NonNull LinearLayout displayLayout, @NonNull LinearLayout mainLayout,
      @NonNull TextView markAllRead, @NonNull ProgressBar markAllReadLoading,
      @NonNull TextView noNotificationContent, @NonNull ImageView noNotificationIcon,
      @NonNull LinearLayout noNotificationMessage, @NonNull TextView noNotificationTitle,
      @NonNull NestedScrollView notificationList, @NonNull TextView read,
      @NonNull RecyclerView readRecyclerView, @NonNull ProgressBar searchLoading,
      @NonNull SearchNotificationView singlePickFilter, @NonNull LinearLayout stickyHeader,
      @NonNull Toolbar toolbar, @NonNull Space toolbarBottomSpace, @NonNull TextView unread,
      @NonNull LinearLayout unreadContainer, @NonNull ImageView unreadDivider,
      @NonNull LinearLayout unreadGroup, @NonNull ImageView unreadIcon,
      @NonNull LinearLayout unreadMarkAllReadContainer,
      @NonNull TextView unreadNoNotificationTitle, @NonNull RecyclerView unreadRecyclerView,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.blockNotificationAlertIcon = blockNotificationAlertIcon;
    this.blockNotificationClose = blockNotificationClose;
    this.blockNotificationIcon = blockNotificationIcon;
    this.blockNotificationLayout = blockNotificationLayout;
    this.blockNotificationTitle = blockNotificationTitle;
    this.container = container;
    this.displayLayout = displayLayout;
    this.mainLayout = mainLayout;
    this.markAllRead = markAllRead;
    this.markAllReadLoading = markAllReadLoading;
    this.noNotificationContent = noNotificationContent;
    this.noNotificationIcon = noNotificationIcon;
    this.noNotificationMessage = noNotificationMessage;
    this.noNotificationTitle = noNotificationTitle;
    this.notificationList = notificationList;
    this.read = read;
    this.readRecyclerView = readRecyclerView;
    this.searchLoading = searchLoading;
    this.singlePickFilter = singlePickFilter;
    this.stickyHeader = stickyHeader;
    this.toolbar = toolbar;
    this.toolbarBottomSpace = toolbarBottomSpace;
    this.unread = unread;
    this.unreadContainer = unreadContainer;
    this.unreadDivider = unreadDivider;
    this.unreadGroup = unreadGroup;
    this.unreadIcon = unreadIcon;
    this.unreadMarkAllReadContainer = unreadMarkAllReadContainer;
    this.unreadNoNotificationTitle = unreadNoNotificationTitle;
    this.unreadRecyclerView = unreadRecyclerView;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, since they need a parent to
    // be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. With attach true the inflater returns the parent rather than the
    // layout root, and bind must receive the layout root.
    View root = inflater.inflate(R.layout.fragment_notification_list, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView is invoked on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationListBinding bind(@NonNull View rootView) {
    // Set just before each lookup so that, after a break, it names the view that was missing.
    int id;
    // A break from any check skips the return inside this block and falls through to the throw
    // after it.
    missingId: {
      id = R.id.block_notification_alert_icon;
      // findChildViewById searches below the root, not the root itself. Its generic result is cast
      // to the declared type on assignment, so a view of the wrong class throws ClassCastException
      // here.
      ImageView blockNotificationAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (blockNotificationAlertIcon == null) {
        break missingId;
      }

      id = R.id.block_notification_close;
      ImageView blockNotificationClose = ViewBindings.findChildViewById(rootView, id);
      if (blockNotificationClose == null) {
        break missingId;
      }

      id = R.id.block_notification_icon;
      ImageView blockNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (blockNotificationIcon == null) {
        break missingId;
      }

      id = R.id.block_notification_layout;
      LinearLayout blockNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockNotificationLayout == null) {
        break missingId;
      }

      id = R.id.block_notification_title;
      TextView blockNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockNotificationTitle == null) {
        break missingId;
      }

      // The container id comes from a different generated R class than the layout and every other
      // id in this binding.
      id = com.zoho.applock.R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast, not searched for. It must be a LinearLayout, or this throws
      // ClassCastException before the remaining lookups run.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mark_all_read;
      TextView markAllRead = ViewBindings.findChildViewById(rootView, id);
      if (markAllRead == null) {
        break missingId;
      }

      id = R.id.mark_all_read_loading;
      ProgressBar markAllReadLoading = ViewBindings.findChildViewById(rootView, id);
      if (markAllReadLoading == null) {
        break missingId;
      }

      id = R.id.no_notification_content;
      TextView noNotificationContent = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationContent == null) {
        break missingId;
      }

      id = R.id.no_notification_icon;
      ImageView noNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationIcon == null) {
        break missingId;
      }

      id = R.id.no_notification_message;
      LinearLayout noNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationMessage == null) {
        break missingId;
      }

      id = R.id.no_notification_title;
      TextView noNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationTitle == null) {
        break missingId;
      }

      id = R.id.notification_list;
      NestedScrollView notificationList = ViewBindings.findChildViewById(rootView, id);
      if (notificationList == null) {
        break missingId;
      }

      id = R.id.read;
      TextView read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = R.id.readRecyclerView;
      RecyclerView readRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (readRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_loading;
      ProgressBar searchLoading = ViewBindings.findChildViewById(rootView, id);
      if (searchLoading == null) {
        break missingId;
      }

      id = R.id.singlePickFilter;
      SearchNotificationView singlePickFilter = ViewBindings.findChildViewById(rootView, id);
      if (singlePickFilter == null) {
        break missingId;
      }

      id = R.id.sticky_header;
      LinearLayout stickyHeader = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_bottom_space;
      Space toolbarBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottomSpace == null) {
        break missingId;
      }

      id = R.id.unread;
      TextView unread = ViewBindings.findChildViewById(rootView, id);
      if (unread == null) {
        break missingId;
      }

      id = R.id.unreadContainer;
      LinearLayout unreadContainer = ViewBindings.findChildViewById(rootView, id);
      if (unreadContainer == null) {
        break missingId;
      }

      id = R.id.unreadDivider;
      ImageView unreadDivider = ViewBindings.findChildViewById(rootView, id);
      if (unreadDivider == null) {
        break missingId;
      }

      id = R.id.unreadG;
      LinearLayout unreadGroup = ViewBindings.findChildViewById(rootView, id);
      if (unreadGroup == null) {
        break missingId;
      }

      id = R.id.unread_icon;
      ImageView unreadIcon = ViewBindings.findChildViewById(rootView, id);
      if (unreadIcon == null) {
        break missingId;
      }

      id = R.id.unreadMarkAllReadContainer;
      LinearLayout unreadMarkAllReadContainer = ViewBindings.findChildViewById(rootView, id);
      if (unreadMarkAllReadContainer == null) {
        break missingId;
      }

      id = R.id.unread_no_notification_title;
      TextView unreadNoNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (unreadNoNotificationTitle == null) {
        break missingId;
      }

      id = R.id.unreadRecyclerView;
      RecyclerView unreadRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unreadRecyclerView == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly. Same-typed neighbours, such as
      // readRecyclerView and unreadRecyclerView or the many TextViews, would still compile if
      // swapped and would then bind the wrong views.
      return new NotificationListBinding((LinearLayout) rootView, blockNotificationAlertIcon,
          blockNotificationClose, blockNotificationIcon, blockNotificationLayout,
          blockNotificationTitle, container, displayLayout, mainLayout, markAllRead,
          markAllReadLoading, noNotificationContent, noNotificationIcon, noNotificationMessage,
          noNotificationTitle, notificationList, read, readRecyclerView, searchLoading,
          singlePickFilter, stickyHeader, toolbar, toolbarBottomSpace, unread, unreadContainer,
          unreadDivider, unreadGroup, unreadIcon, unreadMarkAllReadContainer,
          unreadNoNotificationTitle, unreadRecyclerView, viewStatusBarSpacer);
    }

    // Only the first absent id in lookup order is reported. getResourceName gives
    // package:type/entry, so a missing toolbar yields a message ending in :id/toolbar, raised as a
    // NullPointerException.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
