/*
 * Holds typed references to the views of the activity_new_contact layout so callers can reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated root to bind. Both inflate methods end in bind, which
 * resolves every required child and builds the instance through the constructor. The root
 * LinearLayout is stored twice, as rootView and as displayLayout. A missing view, or a view of
 * another type under an expected id, makes bind throw instead of returning a partly filled
 * binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityNewContactBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactDetail;

  @NonNull
  public final NestedScrollView contactDetailContainer;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RelativeLayout newContactPage;

  @NonNull
  public final Toolbar newContactToolbar;

  @NonNull
  public final TextView saveContact;

  @NonNull
  public final View viewStatusBarSpacer;

  public ActivityNewContactBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactDetail, @NonNull NestedScrollView contactDetailContainer,
      @NonNull LinearLayout detailContainer, @NonNull LinearLayout displayLayout,
      @NonNull TextView errorMsg, @NonNull ProgressBar loading,
      @NonNull RelativeLayout newContactPage, @NonNull Toolbar newContactToolbar,
      @NonNull TextView saveContact, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.contactDetail = contactDetail;
    this.contactDetailContainer = contactDetailContainer;
    this.detailContainer = detailContainer;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.loading = loading;
    this.newContactPage = newContactPage;
    this.newContactToolbar = newContactToolbar;
    this.saveContact = saveContact;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout parameters from a container, so prefer the
    // three-argument form when the future parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters here,
    // and attaching is done by addView below; when attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_new_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewContactBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and control breaks out of
    // missingId, id still holds the view that was missing and the exception below can name it.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null; if error_msg and loading are both
      // absent, only error_msg is reported, because loading is never looked up.
      id = R.id.contact_detail;
      LinearLayout contactDetail = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.contact_detail);
      if (contactDetail == null) {
        break missingId;
      }

      id = R.id.contact_detail_container;
      NestedScrollView contactDetailContainer = (NestedScrollView) ViewBindings.findChildViewById(
          rootView, R.id.contact_detail_container);
      if (contactDetailContainer == null) {
        break missingId;
      }

      id = R.id.detail_container_1;
      LinearLayout detailContainer = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.detail_container_1);
      if (detailContainer == null) {
        break missingId;
      }

      // displayLayout is the root itself, taken by cast and not by lookup; if the root is not a
      // LinearLayout this throws ClassCastException even though contact_detail and the two
      // containers were already found.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = (TextView) ViewBindings.findChildViewById(rootView, R.id.error_msg);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.loading);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_contact_page;
      RelativeLayout newContactPage = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.new_contact_page);
      if (newContactPage == null) {
        break missingId;
      }

      id = R.id.new_contact_toolbar;
      Toolbar newContactToolbar = (Toolbar) ViewBindings.findChildViewById(rootView,
          R.id.new_contact_toolbar);
      if (newContactToolbar == null) {
        break missingId;
      }

      id = R.id.save_contact;
      TextView saveContact = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.save_contact);
      if (saveContact == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView,
          R.id.view_status_bar_spacer);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // displayLayout fills both the root argument and the displayLayout argument, so getRoot()
      // and displayLayout return the same object.
      return new ActivityNewContactBinding(displayLayout, contactDetail,
          contactDetailContainer, detailContainer, displayLayout, errorMsg, loading, newContactPage,
          newContactToolbar, saveContact, viewStatusBarSpacer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, and that name is appended to the message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
