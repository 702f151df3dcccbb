/*
 * Gives typed access to the twelve views of the new-request screen layout. Either inflate overload
 * builds the tree from the layout resource and passes it to bind. bind looks up ten children by id
 * in a fixed order and stops at the first absent one, throwing an exception that names its id; if
 * all are found it builds the binding. The root is exposed twice, as root and as displayLayout, so
 * both fields refer to one object. Every field is final and set only by the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class NewRequestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout detailContainer1;

  /**
   * Same object as root: bind takes it from the root view rather than finding it by id.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RelativeLayout newRequestPage;

  @NonNull
  public final Toolbar newRequestToolbar;

  @NonNull
  public final ImageView recordTemplateMenu;

  @NonNull
  public final NestedScrollView reqDetailContainer;

  @NonNull
  public final LinearLayout requestDetail;

  @NonNull
  public final TextView saveRequest;

  /**
   * Typed as a plain View, so a widget of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  public NewRequestBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout detailContainer1, @NonNull LinearLayout displayLayout,
      @NonNull TextView errorMsg, @NonNull ProgressBar loading,
      @NonNull RelativeLayout newRequestPage, @NonNull Toolbar newRequestToolbar,
      @NonNull ImageView recordTemplateMenu, @NonNull NestedScrollView reqDetailContainer,
      @NonNull LinearLayout requestDetail, @NonNull TextView saveRequest,
      @NonNull View viewStatusBarSpacer) {
    this.root = rootView;
    this.detailContainer1 = detailContainer1;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.loading = loading;
    this.newRequestPage = newRequestPage;
    this.newRequestToolbar = newRequestToolbar;
    this.recordTemplateMenu = recordTemplateMenu;
    this.reqDetailContainer = reqDetailContainer;
    this.requestDetail = requestDetail;
    this.saveRequest = saveRequest;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be resolved against it. Attaching happens
    // by hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewRequestBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.detail_container_1;
      // The generic lookup casts to the declared type at assignment. A view with this id but of
      // another widget class throws ClassCastException instead of taking the missing-id path.
      LinearLayout detailContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, so the root's own view is taken from
      // rootView directly. The cast runs only after detail_container_1 has been found, and it
      // fails with ClassCastException if the top-level view is not a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_request_page;
      RelativeLayout newRequestPage = ViewBindings.findChildViewById(rootView, id);
      if (newRequestPage == null) {
        break missingId;
      }

      id = R.id.new_request_toolbar;
      Toolbar newRequestToolbar = ViewBindings.findChildViewById(rootView, id);
      if (newRequestToolbar == null) {
        break missingId;
      }

      id = R.id.record_template_menu;
      ImageView recordTemplateMenu = ViewBindings.findChildViewById(rootView, id);
      if (recordTemplateMenu == null) {
        break missingId;
      }

      id = R.id.req_detail_container;
      NestedScrollView reqDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (reqDetailContainer == null) {
        break missingId;
      }

      id = R.id.request_detail;
      LinearLayout requestDetail = ViewBindings.findChildViewById(rootView, id);
      if (requestDetail == null) {
        break missingId;
      }

      id = R.id.save_request;
      TextView saveRequest = ViewBindings.findChildViewById(rootView, id);
      if (saveRequest == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; root and displayLayout receive the
      // same object.
      return new NewRequestBinding((LinearLayout) rootView, detailContainer1, displayLayout,
          errorMsg, loading, newRequestPage, newRequestToolbar, recordTemplateMenu,
          reqDetailContainer, requestDetail, saveRequest, viewStatusBarSpacer);
    }
    // Worked example: suppose every lookup up to new_request_toolbar succeeds but
    // record_template_menu is absent. id still holds R.id.record_template_menu, so the message
    // ends with that resource's full name in package:id/record_template_menu form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
