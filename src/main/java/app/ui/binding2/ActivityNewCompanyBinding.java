/*
 * Holds typed references to the views of R.layout.activity_new_company, so callers reach each
 * widget through a field instead of searching by id. The static inflate methods build the view
 * tree and pass it to bind, which looks up nine child views by id in a fixed order and only then
 * calls the constructor. Other code that inflated the tree itself can call bind directly. Every
 * field is final and set once, and root and displayLayout refer to the same view object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityNewCompanyBinding implements ViewBinding {
  /**
   * The top-level view of the bound layout, returned by getRoot; it is exactly the rootView that
   * bind received.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout companyDetail;

  @NonNull
  public final NestedScrollView detailContainer;

  @NonNull
  public final LinearLayout detailContainer1;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RelativeLayout newCompanyPage;

  @NonNull
  public final Toolbar newCompanyToolbar;

  @NonNull
  public final TextView saveCompany;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Copies each argument into its field without checking it; bind is the path that guarantees
   * every view was found, so direct callers must supply non-null views themselves.
   */
  public ActivityNewCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout companyDetail, @NonNull NestedScrollView detailContainer,
      @NonNull LinearLayout detailContainer1, @NonNull LinearLayout displayLayout,
      @NonNull TextView errorMsg, @NonNull ProgressBar loading,
      @NonNull RelativeLayout newCompanyPage, @NonNull Toolbar newCompanyToolbar,
      @NonNull TextView saveCompany, @NonNull View viewStatusBarSpacer) {
    this.root = rootView;
    this.companyDetail = companyDetail;
    this.detailContainer = detailContainer;
    this.detailContainer1 = detailContainer1;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.loading = loading;
    this.newCompanyPage = newCompanyPage;
    this.newCompanyToolbar = newCompanyToolbar;
    this.saveCompany = saveCompany;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityNewCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater only uses parent to build fitting layout params for the
    // root; attaching happens separately through addView. If attachToParent is true, parent must
    // not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_new_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required child id.
    return bind(root);
  }

  @NonNull
  public static ActivityNewCompanyBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break the error path knows which view was
    // missing.
    int id;
    // Each lookup breaks out of this labelled block on its first null result, so only the first
    // missing id in this order is reported, even when several are absent.
    missingId: {
      id = R.id.company_detail;
      // findChildViewById searches beneath rootView and returns null when no view has that id; the
      // result is cast to the declared type, so a view with the right id but another class throws
      // ClassCastException instead.
      LinearLayout companyDetail = ViewBindings.findChildViewById(rootView, id);
      if (companyDetail == null) {
        break missingId;
      }

      id = R.id.detail_container;
      NestedScrollView detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.detail_container_1;
      LinearLayout detailContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      // The root view itself is the display layout.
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

      id = R.id.new_company_page;
      RelativeLayout newCompanyPage = ViewBindings.findChildViewById(rootView, id);
      if (newCompanyPage == null) {
        break missingId;
      }

      id = R.id.new_company_toolbar;
      Toolbar newCompanyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (newCompanyToolbar == null) {
        break missingId;
      }

      id = R.id.save_company;
      TextView saveCompany = ViewBindings.findChildViewById(rootView, id);
      if (saveCompany == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // rootView is cast again for root, the same object already cast for displayLayout, so both
      // fields point to one LinearLayout.
      return new ActivityNewCompanyBinding((LinearLayout) rootView, companyDetail, detailContainer,
          detailContainer1, displayLayout, errorMsg, loading, newCompanyPage, newCompanyToolbar,
          saveCompany, viewStatusBarSpacer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
