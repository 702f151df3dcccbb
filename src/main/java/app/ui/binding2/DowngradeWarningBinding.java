/*
 * Exposes the views of the downgrade_warning_lay layout as typed final fields. Its root is a
 * RelativeLayout, and it holds accept and upgrade buttons, a permissions list and several link
 * text views. inflate creates the layout and hands its root to bind, and bind can also be called
 * directly on an already inflated root. bind checks each required child by id in a fixed order,
 * throws on the first one missing, and otherwise builds the binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class DowngradeWarningBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout TopBar;

  @NonNull
  public final AppCompatButton acceptButton;

  @NonNull
  public final LinearLayout adminBtnContainer;

  @NonNull
  public final LinearLayout blockingPopupContainer;

  /**
   * Holds the same object as rootView. bind assigns the cast root here because the child search
   * looks only below the root, never at the root itself.
   */
  @NonNull
  public final RelativeLayout blockingPopupRoot;

  @NonNull
  public final TextView contactYourAdminText;

  @NonNull
  public final TextView linkEmail;

  @NonNull
  public final TextView linkReqDemo;

  @NonNull
  public final TextView linkViewResources;

  @NonNull
  public final LinearLayout permissionsList;

  @NonNull
  public final FrameLayout sheetDivider;

  @NonNull
  public final TextView statusDivider;

  @NonNull
  public final TextView statusDivider2;

  @NonNull
  public final AppCompatButton upgradeButton;

  @NonNull
  public final LinearLayout userPermissionsContainer;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Assigns references positionally, matching the argument order in bind. Several neighbouring
   * parameters share a type (TextView, LinearLayout, AppCompatButton), so a reordering would
   * compile and silently swap views.
   */
  public DowngradeWarningBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout TopBar,
      @NonNull AppCompatButton acceptButton, @NonNull LinearLayout adminBtnContainer,
      @NonNull LinearLayout blockingPopupContainer, @NonNull RelativeLayout blockingPopupRoot,
      @NonNull TextView contactYourAdminText, @NonNull TextView linkEmail,
      @NonNull TextView linkReqDemo, @NonNull TextView linkViewResources,
      @NonNull LinearLayout permissionsList, @NonNull FrameLayout sheetDivider,
      @NonNull TextView statusDivider, @NonNull TextView statusDivider2,
      @NonNull AppCompatButton upgradeButton, @NonNull LinearLayout userPermissionsContainer,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.TopBar = TopBar;
    this.acceptButton = acceptButton;
    this.adminBtnContainer = adminBtnContainer;
    this.blockingPopupContainer = blockingPopupContainer;
    this.blockingPopupRoot = blockingPopupRoot;
    this.contactYourAdminText = contactYourAdminText;
    this.linkEmail = linkEmail;
    this.linkReqDemo = linkReqDemo;
    this.linkViewResources = linkViewResources;
    this.permissionsList = permissionsList;
    this.sheetDivider = sheetDivider;
    this.statusDivider = statusDivider;
    this.statusDivider2 = statusDivider2;
    this.upgradeButton = upgradeButton;
    this.userPermissionsContainer = userPermissionsContainer;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  /**
   * Returns the stored root typed as RelativeLayout, satisfying ViewBinding without a cast at the
   * caller.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DowngradeWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Follows the same rule as the other inflate path: with attachToParent true, parent must be
   * non-null or addView throws NullPointerException.
   */
  @NonNull
  public static DowngradeWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent.
    // That root is what bind must search and cast, and it is attached by hand afterwards if
    // requested.
    View root = inflater.inflate(R.layout.downgrade_warning_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing id in this sequence. For instance, if both linkEmail and
   * upgradeButton are absent, only linkEmail is named in the exception, because it is checked
   * first.
   */
  @NonNull
  public static DowngradeWarningBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.TopBar;
      LinearLayout TopBar = ViewBindings.findChildViewById(rootView, id);
      if (TopBar == null) {
        break missingId;
      }

      id = R.id.acceptButton;
      AppCompatButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.adminBtnContainer;
      LinearLayout adminBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (adminBtnContainer == null) {
        break missingId;
      }

      id = R.id.blockingPopupContainer;
      LinearLayout blockingPopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockingPopupContainer == null) {
        break missingId;
      }

      // No null check is needed since this is the root itself. The cast throws ClassCastException
      // if the layout's outermost element is not a RelativeLayout.
      RelativeLayout blockingPopupRoot = (RelativeLayout) rootView;

      id = R.id.contactYourAdminText;
      TextView contactYourAdminText = ViewBindings.findChildViewById(rootView, id);
      if (contactYourAdminText == null) {
        break missingId;
      }

      id = R.id.linkEmail;
      TextView linkEmail = ViewBindings.findChildViewById(rootView, id);
      if (linkEmail == null) {
        break missingId;
      }

      id = R.id.linkReqDemo;
      TextView linkReqDemo = ViewBindings.findChildViewById(rootView, id);
      if (linkReqDemo == null) {
        break missingId;
      }

      id = R.id.linkViewResources;
      TextView linkViewResources = ViewBindings.findChildViewById(rootView, id);
      if (linkViewResources == null) {
        break missingId;
      }

      id = R.id.permissionsList;
      LinearLayout permissionsList = ViewBindings.findChildViewById(rootView, id);
      if (permissionsList == null) {
        break missingId;
      }

      id = R.id.sheet_divider;
      FrameLayout sheetDivider = ViewBindings.findChildViewById(rootView, id);
      if (sheetDivider == null) {
        break missingId;
      }

      id = R.id.status_divider;
      TextView statusDivider = ViewBindings.findChildViewById(rootView, id);
      if (statusDivider == null) {
        break missingId;
      }

      id = R.id.status_divider_2;
      TextView statusDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (statusDivider2 == null) {
        break missingId;
      }

      id = R.id.upgradeButton;
      AppCompatButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.userPermissionsContainer;
      LinearLayout userPermissionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (userPermissionsContainer == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Runs only once all fifteen looked-up children were found. rootView and blockingPopupRoot
      // receive the same object.
      return new DowngradeWarningBinding((RelativeLayout) rootView, TopBar, acceptButton,
          adminBtnContainer, blockingPopupContainer, blockingPopupRoot, contactYourAdminText,
          linkEmail, linkReqDemo, linkViewResources, permissionsList, sheetDivider, statusDivider,
          statusDivider2, upgradeButton, userPermissionsContainer, viewStatusBarSpacer);
    }
    // id still holds the lookup that failed, so the message names exactly that view's resource. No
    // binding object is created on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
