/*
 * Holds final, typed references to the views of the contact list layout, including a nested
 * binding for an included layout. inflate inflates the layout and passes its root to bind. bind
 * looks up each child by id in declaration order and either returns a fully filled binding or
 * throws, naming the first id it could not find. The root appears twice, as rootView and as
 * displayLayout. emptyLay holds a binding rather than a raw view, so code that reaches into that
 * included layout goes through emptyLay's own fields.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.contact.list.ExpandableFloatingActionButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for {@link R.layout#contact_list_fragment} layout.
 */
public final class ContactListBinding implements ViewBinding {
  /**
   * getRoot returns this, and displayLayout refers to the same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView clearFilter;

  @NonNull
  public final TextView clearSort;

  @NonNull
  public final RelativeLayout contactCustomViewFilter;

  @NonNull
  public final LinearLayout contactCustomViewFilterLay;

  @NonNull
  public final Toolbar contactToolbar;

  @NonNull
  public final FloatingActionButton createContact;

  /**
   * Not looked up by id: bind sets it from the root cast, so it always equals rootView.
   */
  @NonNull
  public final RelativeLayout displayLayout;

  /**
   * A nested binding built over the included layout's root view, not the view itself; the views
   * inside that layout are reached through its fields.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyLay;

  /**
   * A custom view class from the app's contact list package. bind finds it like any other view and
   * casts it to this type.
   */
  @NonNull
  public final ExpandableFloatingActionButton fabExpand;

  @NonNull
  public final TextView filterHead;

  @NonNull
  public final RelativeLayout filterLayout;

  @NonNull
  public final LinearLayout filterLayoutLay;

  @NonNull
  public final TextView filterName;

  @NonNull
  public final FrameLayout filterSeperator;

  @NonNull
  public final LinearLayout filterlay;

  @NonNull
  public final TextView filters;

  @NonNull
  public final LinearLayout limitLay;

  @NonNull
  public final LinearLayout limitLayLay;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final ImageView menu;

  /**
   * Found by id among the descendants, so this is a different view from the root held in
   * displayLayout and rootView.
   */
  @NonNull
  public final RelativeLayout modulesListPage;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final FrameLayout seperator;

  @NonNull
  public final ImageButton settings;

  @NonNull
  public final TextView sortFields;

  @NonNull
  public final TextView sortHead;

  @NonNull
  public final RelativeLayout sortLayout;

  @NonNull
  public final LinearLayout sortLayoutLay;

  @NonNull
  public final FrameLayout sortSeperator;

  @NonNull
  public final LinearLayout sortlay;

  /**
   * Typed as plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores each argument unchanged in its matching final field. Nothing is looked up or checked
   * here, so the non-null contract rests on the annotations and on bind.
   */
  public ContactListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView clearFilter, @NonNull TextView clearSort,
      @NonNull RelativeLayout contactCustomViewFilter,
      @NonNull LinearLayout contactCustomViewFilterLay, @NonNull Toolbar contactToolbar,
      @NonNull FloatingActionButton createContact, @NonNull RelativeLayout displayLayout,
      @NonNull ListPageEmptyLayoutBinding emptyLay,
      @NonNull ExpandableFloatingActionButton fabExpand, @NonNull TextView filterHead,
      @NonNull RelativeLayout filterLayout, @NonNull LinearLayout filterLayoutLay,
      @NonNull TextView filterName, @NonNull FrameLayout filterSeperator,
      @NonNull LinearLayout filterlay, @NonNull TextView filters, @NonNull LinearLayout limitLay,
      @NonNull LinearLayout limitLayLay, @NonNull ContentLoadingProgressBar loading,
      @NonNull ImageView menu, @NonNull RelativeLayout modulesListPage,
      @NonNull RecyclerView rvContacts, @NonNull FrameLayout seperator,
      @NonNull ImageButton settings, @NonNull TextView sortFields, @NonNull TextView sortHead,
      @NonNull RelativeLayout sortLayout, @NonNull LinearLayout sortLayoutLay,
      @NonNull FrameLayout sortSeperator, @NonNull LinearLayout sortlay,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.clearFilter = clearFilter;
    this.clearSort = clearSort;
    this.contactCustomViewFilter = contactCustomViewFilter;
    this.contactCustomViewFilterLay = contactCustomViewFilterLay;
    this.contactToolbar = contactToolbar;
    this.createContact = createContact;
    this.displayLayout = displayLayout;
    this.emptyLay = emptyLay;
    this.fabExpand = fabExpand;
    this.filterHead = filterHead;
    this.filterLayout = filterLayout;
    this.filterLayoutLay = filterLayoutLay;
    this.filterName = filterName;
    this.filterSeperator = filterSeperator;
    this.filterlay = filterlay;
    this.filters = filters;
    this.limitLay = limitLay;
    this.limitLayLay = limitLayLay;
    this.loading = loading;
    this.menu = menu;
    this.modulesListPage = modulesListPage;
    this.rvContacts = rvContacts;
    this.seperator = seperator;
    this.settings = settings;
    this.sortFields = sortFields;
    this.sortHead = sortHead;
    this.sortLayout = sortLayout;
    this.sortLayoutLay = sortLayoutLay;
    this.sortSeperator = sortSeperator;
    this.sortlay = sortlay;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static ContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent supplies layout params for that container, while false keeps the inflater from
   * attaching and makes it return the layout root that bind expects. attachToParent true needs a
   * non-null parent, because addView is called on it.
   */
  @NonNull
  public static ContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_list_fragment, parent, false);
    // Attaching after inflation keeps root pointing at the layout's own root rather than at
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs 31 id lookups in declaration order; the root-level layout is taken by cast, because
   * findChildViewById checks only descendants. The first lookup that returns null ends the block.
   * A view whose class does not match its variable fails with ClassCastException at that line
   * instead.
   */
  @NonNull
  public static ContactListBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    // id always holds the id of the lookup in progress, so a break leaves it naming the missing
    // view. For example, if create_contact is absent, the six earlier lookups succeed, id stays
    // R.id.create_contact, and the exception names it.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.clear_filter;
      TextView clearFilter = ViewBindings.findChildViewById(rootView, id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.clear_sort;
      TextView clearSort = ViewBindings.findChildViewById(rootView, id);
      if (clearSort == null) {
        break missingId;
      }

      id = R.id.contact_customViewFilter;
      RelativeLayout contactCustomViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (contactCustomViewFilter == null) {
        break missingId;
      }

      id = R.id.contact_customViewFilterLay;
      LinearLayout contactCustomViewFilterLay = ViewBindings.findChildViewById(rootView, id);
      if (contactCustomViewFilterLay == null) {
        break missingId;
      }

      id = R.id.contact_toolbar;
      Toolbar contactToolbar = ViewBindings.findChildViewById(rootView, id);
      if (contactToolbar == null) {
        break missingId;
      }

      id = R.id.create_contact;
      FloatingActionButton createContact = ViewBindings.findChildViewById(rootView, id);
      if (createContact == null) {
        break missingId;
      }

      // Cannot fail as missing; throws ClassCastException if the layout root is not a
      // RelativeLayout.
      RelativeLayout displayLayout = (RelativeLayout) rootView;

      id = R.id.empty_lay;
      // Taken as a plain View because only its subtree matters here; the next step wraps it.
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // The nested binding is built from this subtree alone, before any of the later lookups run.
      ListPageEmptyLayoutBinding binding_emptyLay = ListPageEmptyLayoutBinding.bind(emptyLay);

      id = R.id.fabExpand;
      // The lookup's generic type is inferred from this variable, so a view of another class under
      // fabExpand fails with ClassCastException, not as a missing view.
      ExpandableFloatingActionButton fabExpand = ViewBindings.findChildViewById(rootView, id);
      if (fabExpand == null) {
        break missingId;
      }

      id = R.id.filter_head;
      TextView filterHead = ViewBindings.findChildViewById(rootView, id);
      if (filterHead == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      RelativeLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filter_layout_lay;
      LinearLayout filterLayoutLay = ViewBindings.findChildViewById(rootView, id);
      if (filterLayoutLay == null) {
        break missingId;
      }

      id = R.id.filter_name;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.filter_seperator;
      FrameLayout filterSeperator = ViewBindings.findChildViewById(rootView, id);
      if (filterSeperator == null) {
        break missingId;
      }

      id = R.id.filterlay;
      LinearLayout filterlay = ViewBindings.findChildViewById(rootView, id);
      if (filterlay == null) {
        break missingId;
      }

      id = R.id.filters;
      TextView filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.limit_lay;
      LinearLayout limitLay = ViewBindings.findChildViewById(rootView, id);
      if (limitLay == null) {
        break missingId;
      }

      id = R.id.limit_lay_lay;
      LinearLayout limitLayLay = ViewBindings.findChildViewById(rootView, id);
      if (limitLayLay == null) {
        break missingId;
      }

      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.modules_list_page;
      RelativeLayout modulesListPage = ViewBindings.findChildViewById(rootView, id);
      if (modulesListPage == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.seperator;
      FrameLayout seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.sort_fields;
      TextView sortFields = ViewBindings.findChildViewById(rootView, id);
      if (sortFields == null) {
        break missingId;
      }

      id = R.id.sort_head;
      TextView sortHead = ViewBindings.findChildViewById(rootView, id);
      if (sortHead == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      RelativeLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.sort_layout_lay;
      LinearLayout sortLayoutLay = ViewBindings.findChildViewById(rootView, id);
      if (sortLayoutLay == null) {
        break missingId;
      }

      id = R.id.sort_seperator;
      FrameLayout sortSeperator = ViewBindings.findChildViewById(rootView, id);
      if (sortSeperator == null) {
        break missingId;
      }

      id = R.id.sortlay;
      LinearLayout sortlay = ViewBindings.findChildViewById(rootView, id);
      if (sortlay == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // The last lookup; passing it means all 31 ids resolved.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // rootView and displayLayout receive the same object. Many neighbouring parameters share a
      // type, so a change to the argument order would still compile while binding the wrong views;
      // keep it matched to the constructor.
      return new ContactListBinding((RelativeLayout) rootView, arrow, clearFilter, clearSort,
          contactCustomViewFilter, contactCustomViewFilterLay, contactToolbar, createContact,
          displayLayout, binding_emptyLay, fabExpand, filterHead, filterLayout, filterLayoutLay,
          filterName, filterSeperator, filterlay, filters, limitLay, limitLayLay, loading, menu,
          modulesListPage, rvContacts, seperator, settings, sortFields, sortHead, sortLayout,
          sortLayoutLay, sortSeperator, sortlay, viewStatusBarSpacer);
    }
    // getResourceName gives the package:id/name form, so a missing clear_sort, for example,
    // produces a message ending in id/clear_sort.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, since success returns inside the labeled block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
