/*
 * Binds the activity_company_detail layout's views to typed final fields, so callers reach each
 * view without repeated id lookups. The inflate overloads build the view tree and pass its root to
 * bind. bind finds each required child by id, stops at the first one that is absent with a
 * NullPointerException naming that id, and otherwise builds an instance holding every view. The
 * root LinearLayout is stored twice, as root and as displayLayout. No field changes after
 * construction.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;

public final class ActivityCompanyDetailBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. getRoot returns it, and bind fills it from the very view it
   * was given.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FloatingActionButton addAddress;

  @NonNull
  public final FloatingActionButton addAttachments;

  @NonNull
  public final FloatingActionButton addContact;

  @NonNull
  public final FloatingActionButton addNotes;

  @NonNull
  public final Toolbar companyDetailPageToolbar;

  @NonNull
  public final CoordinatorLayout detailPage;

  @NonNull
  public final RelativeLayout detailPageContainer;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ImageButton editCompany;

  @NonNull
  public final TextView lockMsg;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final LinearLayout noCompany;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FrameLayout view;

  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Stores the given views without checking them. A caller that skips bind must itself supply
   * views taken from one matching layout.
   */
  public ActivityCompanyDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton addAddress, @NonNull FloatingActionButton addAttachments,
      @NonNull FloatingActionButton addContact, @NonNull FloatingActionButton addNotes,
      @NonNull Toolbar companyDetailPageToolbar, @NonNull CoordinatorLayout detailPage,
      @NonNull RelativeLayout detailPageContainer, @NonNull LinearLayout displayLayout,
      @NonNull ImageButton editCompany, @NonNull TextView lockMsg, @NonNull ImageView menu,
      @NonNull LinearLayout noCompany, @NonNull TabLayout tabs, @NonNull FrameLayout view,
      @NonNull View viewStatusBarSpacer, @NonNull ViewPager viewpager) {
    this.root = rootView;
    this.addAddress = addAddress;
    this.addAttachments = addAttachments;
    this.addContact = addContact;
    this.addNotes = addNotes;
    this.companyDetailPageToolbar = companyDetailPageToolbar;
    this.detailPage = detailPage;
    this.detailPageContainer = detailPageContainer;
    this.displayLayout = displayLayout;
    this.editCompany = editCompany;
    this.lockMsg = lockMsg;
    this.menu = menu;
    this.noCompany = noCompany;
    this.tabs = tabs;
    this.view = view;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCompanyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout parameters apply to the root. Attaching stays
    // false here because inflate would otherwise return the parent, and bind needs the layout's
    // own root.
    View root = inflater.inflate(R.layout.activity_company_detail, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // A break leaves this block, skips the return and reaches the throw below, with id still
    // holding the id just looked up. For example, if every view from add_address to
    // detail_page_container is found but edit_company is not, id equals R.id.edit_company and the
    // later ids are never checked.
    missingId: {
      id = R.id.add_address;
      FloatingActionButton addAddress = ViewBindings.findChildViewById(rootView, id);
      if (addAddress == null) {
        break missingId;
      }

      id = R.id.add_attachments;
      FloatingActionButton addAttachments = ViewBindings.findChildViewById(rootView, id);
      if (addAttachments == null) {
        break missingId;
      }

      id = R.id.add_contact;
      FloatingActionButton addContact = ViewBindings.findChildViewById(rootView, id);
      if (addContact == null) {
        break missingId;
      }

      id = R.id.add_notes;
      FloatingActionButton addNotes = ViewBindings.findChildViewById(rootView, id);
      if (addNotes == null) {
        break missingId;
      }

      id = R.id.company_detail_page_toolbar;
      Toolbar companyDetailPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (companyDetailPageToolbar == null) {
        break missingId;
      }

      id = R.id.detail_page;
      CoordinatorLayout detailPage = ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      id = R.id.detail_page_container;
      RelativeLayout detailPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailPageContainer == null) {
        break missingId;
      }

      // No lookup happens here, because the root itself serves as displayLayout. The cast throws
      // ClassCastException if the given view is not a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_company;
      ImageButton editCompany = ViewBindings.findChildViewById(rootView, id);
      if (editCompany == null) {
        break missingId;
      }

      id = R.id.lock_msg;
      TextView lockMsg = ViewBindings.findChildViewById(rootView, id);
      if (lockMsg == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.no_company;
      LinearLayout noCompany = ViewBindings.findChildViewById(rootView, id);
      if (noCompany == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view;
      FrameLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // root and displayLayout receive the same LinearLayout object.
      return new ActivityCompanyDetailBinding((LinearLayout) rootView, addAddress, addAttachments,
          addContact, addNotes, companyDetailPageToolbar, detailPage, detailPageContainer, displayLayout,
          editCompany, lockMsg, menu, noCompany, tabs, view, viewStatusBarSpacer, viewpager);
    }
    // getResourceName returns the full package:type/entry form, ending here in id/ plus the entry
    // name. It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
