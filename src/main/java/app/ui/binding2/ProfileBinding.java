/*
 * Binds the profile screen's layout: an app bar with a collapsing toolbar, user details, a tab row
 * and a pager, all under a LinearLayout root. bind looks up each child by id in a fixed order and
 * stores it in a final field. The first id it cannot find stops binding with a
 * NullPointerException that names the id, so a returned binding has every view set. inflate and
 * inflateInto build the view tree and then delegate to bind. The root is held both as rootView and
 * as displayLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;

public final class ProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout detailPage;

  @NonNull
  public final RelativeLayout details;

  /**
   * Same object as rootView; it comes from casting the root, not from a child lookup.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ImageButton editUser;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final Chip roleChip;

  @NonNull
  public final RelativeLayout sheetDetails;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RelativeLayout tabScroll;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView userMail;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userRole;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * An androidx ViewPager, not ViewPager2, so whatever feeds it must use ViewPager's adapter type.
   */
  @NonNull
  public final ViewPager viewpager;

  public ProfileBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ImageView avatar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout detailPage, @NonNull RelativeLayout details,
      @NonNull LinearLayout displayLayout, @NonNull ImageButton editUser, @NonNull TextView errorMsg,
      @NonNull Chip roleChip, @NonNull RelativeLayout sheetDetails, @NonNull TabLayout tabLayout,
      @NonNull RelativeLayout tabScroll, @NonNull Toolbar toolbar, @NonNull TextView userMail,
      @NonNull TextView userName, @NonNull TextView userRole, @NonNull View viewStatusBarSpacer,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.avatar = avatar;
    this.collapsingToolbar = collapsingToolbar;
    this.detailPage = detailPage;
    this.details = details;
    this.displayLayout = displayLayout;
    this.editUser = editUser;
    this.errorMsg = errorMsg;
    this.roleChip = roleChip;
    this.sheetDetails = sheetDetails;
    this.tabLayout = tabLayout;
    this.tabScroll = tabScroll;
    this.toolbar = toolbar;
    this.userMail = userMail;
    this.userName = userName;
    this.userRole = userRole;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the bound root, the same view that inflateInto adds to a parent when asked.
    return rootView;
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View view) {
    // Tracks the id of the current lookup, so a miss can report which view was absent.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it, and full success
    // returns from inside it; the code after the block therefore runs only when a view is missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(view, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(view, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(view, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.detail_page;
      CoordinatorLayout detailPage = ViewBindings.findChildViewById(view, id);
      if (detailPage == null) {
        break missingId;
      }

      id = R.id.details;
      RelativeLayout details = ViewBindings.findChildViewById(view, id);
      if (details == null) {
        break missingId;
      }

      // The root itself is used as displayLayout; a root that is not a LinearLayout throws
      // ClassCastException here, after the first five lookups have succeeded and before the rest.
      LinearLayout displayLayout = (LinearLayout) view;

      id = R.id.edit_user;
      ImageButton editUser = ViewBindings.findChildViewById(view, id);
      if (editUser == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(view, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.role_chip;
      Chip roleChip = ViewBindings.findChildViewById(view, id);
      if (roleChip == null) {
        break missingId;
      }

      id = R.id.sheet_details;
      RelativeLayout sheetDetails = ViewBindings.findChildViewById(view, id);
      if (sheetDetails == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_scroll;
      RelativeLayout tabScroll = ViewBindings.findChildViewById(view, id);
      if (tabScroll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_mail;
      TextView userMail = ViewBindings.findChildViewById(view, id);
      if (userMail == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(view, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_role;
      TextView userRole = ViewBindings.findChildViewById(view, id);
      if (userRole == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(view, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(view, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and displayLayout always refer to the
      // same view.
      return new ProfileBinding((LinearLayout) view, appbar, avatar, collapsingToolbar, detailPage,
          details, displayLayout, editUser, errorMsg, roleChip, sheetDetails, tabLayout, tabScroll,
          toolbar, userMail, userName, userRole, viewStatusBarSpacer, viewpager);
    }
    // Example: if everything up to role_chip is found but sheet_details is absent, id is
    // R.id.sheet_details and the message ends with a resource name of the form
    // package:id/sheet_details.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the root is not attached and gets no parent-derived
    // layout params.
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root that bind expects,
    // whatever the parent is.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Attaches by hand after inflation, which requires a non-null parent whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
