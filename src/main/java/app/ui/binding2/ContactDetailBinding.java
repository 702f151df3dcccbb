/*
 * Gives typed access to every view the contact detail screen declares in its
 * activity_contact_detail layout, so callers avoid repeated lookups by ID. The inflate overloads
 * build the view tree, optionally add it to a parent, and pass the root to bind. bind looks up
 * each required child in a fixed order and stops at the first one it cannot find, throwing with
 * that view's resource name. The call sheet is kept as its own nested binding, and displayLayout
 * is the root LinearLayout itself rather than a separate child. All fields are final and are set
 * once by the constructor.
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

public final class ContactDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton addAddress;

  @NonNull
  public final FloatingActionButton addAttachments;

  @NonNull
  public final FloatingActionButton addNotes;

  /**
   * A nested binding rather than a view; its root is the view with ID call_bottom_sheet, and its
   * own children are reached through it.
   */
  @NonNull
  public final CallContactBottomSheetBinding callBottomSheet;

  @NonNull
  public final Toolbar contactDetailPageToolbar;

  @NonNull
  public final CoordinatorLayout detailPage;

  @NonNull
  public final RelativeLayout detailPageContainer;

  /**
   * The same object as rootView: bind assigns the cast root here instead of looking up a child.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ImageButton editContact;

  @NonNull
  public final CoordinatorLayout freezeLay;

  @NonNull
  public final TextView lockMsg;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final LinearLayout noContact;

  @NonNull
  public final ImageView noContactIcon;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FrameLayout view;

  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Stores the references without checking them; bind is the path that guarantees each argument
   * was found before this runs.
   */
  public ContactDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton addAddress, @NonNull FloatingActionButton addAttachments,
      @NonNull FloatingActionButton addNotes, @NonNull CallContactBottomSheetBinding callBottomSheet,
      @NonNull Toolbar contactDetailPageToolbar, @NonNull CoordinatorLayout detailPage,
      @NonNull RelativeLayout detailPageContainer, @NonNull LinearLayout displayLayout,
      @NonNull ImageButton editContact, @NonNull CoordinatorLayout freezeLay,
      @NonNull TextView lockMsg, @NonNull ImageView menu, @NonNull LinearLayout noContact,
      @NonNull ImageView noContactIcon, @NonNull TabLayout tabs, @NonNull FrameLayout view,
      @NonNull View viewStatusBarSpacer, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.addAddress = addAddress;
    this.addAttachments = addAttachments;
    this.addNotes = addNotes;
    this.callBottomSheet = callBottomSheet;
    this.contactDetailPageToolbar = contactDetailPageToolbar;
    this.detailPage = detailPage;
    this.detailPageContainer = detailPageContainer;
    this.displayLayout = displayLayout;
    this.editContact = editContact;
    this.freezeLay = freezeLay;
    this.lockMsg = lockMsg;
    this.menu = menu;
    this.noContact = noContact;
    this.noContactIcon = noContactIcon;
    this.tabs = tabs;
    this.view = view;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root's layout_* attributes into
    // LayoutParams, so the root has none until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams of the parent's type, while
    // attaching is left to the next step; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_contact_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view cannot be found, the exception comes with
    // the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ContactDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any lookup that returns null breaks out of this labeled block with id still naming that
    // lookup, and control falls through to the throw below; success returns from inside, so the
    // code after the block runs only on failure.
    missingId: {
      id = R.id.add_address;
      // The generic result is cast to the declared type, so a view found under this ID but of
      // another class throws ClassCastException rather than returning null.
      FloatingActionButton addAddress = ViewBindings.findChildViewById(rootView, id);
      if (addAddress == null) {
        break missingId;
      }

      id = R.id.add_attachments;
      FloatingActionButton addAttachments = ViewBindings.findChildViewById(rootView, id);
      if (addAttachments == null) {
        break missingId;
      }

      id = R.id.add_notes;
      FloatingActionButton addNotes = ViewBindings.findChildViewById(rootView, id);
      if (addNotes == null) {
        break missingId;
      }

      id = R.id.call_bottom_sheet;
      // The sheet is fetched as a plain View because only its own binding needs its concrete type.
      View callBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (callBottomSheet == null) {
        break missingId;
      }
      CallContactBottomSheetBinding callBottomSheetBinding;
      // The nested bind runs at this point in the sequence, before the toolbar lookup, so its own
      // checks happen in this order.
      callBottomSheetBinding = CallContactBottomSheetBinding.bind(callBottomSheet);

      id = R.id.contact_detail_page_toolbar;
      Toolbar contactDetailPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailPageToolbar == null) {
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

      // No lookup and no id update here: the root is reused, and if it is not a LinearLayout this
      // cast throws ClassCastException, not the missing-view exception.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_contact;
      ImageButton editContact = ViewBindings.findChildViewById(rootView, id);
      if (editContact == null) {
        break missingId;
      }

      id = R.id.freeze_lay;
      CoordinatorLayout freezeLay = ViewBindings.findChildViewById(rootView, id);
      if (freezeLay == null) {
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

      id = R.id.no_contact;
      LinearLayout noContact = ViewBindings.findChildViewById(rootView, id);
      if (noContact == null) {
        break missingId;
      }

      id = R.id.no_contact_icon;
      ImageView noContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (noContactIcon == null) {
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

      // Reached only when every lookup succeeded; the root is cast again and ends up in both
      // rootView and displayLayout.
      return new ContactDetailBinding((LinearLayout) rootView, addAddress, addAttachments, addNotes,
          callBottomSheetBinding, contactDetailPageToolbar, detailPage, detailPageContainer,
          displayLayout, editContact, freezeLay, lockMsg, menu, noContact, noContactIcon, tabs,
          view, viewStatusBarSpacer, viewpager);
    }
    // getResourceName gives the full name in package:type/entry form, for example
    // <package>:id/add_address when the first lookup fails, which makes the message name the exact
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports the absent view; its message is the fixed prefix followed by
    // that full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
