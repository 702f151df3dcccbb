/*
 * Holds direct references to the views of the add_sr_fragment layout so callers can reach them
 * without repeated ID lookups. Either inflate overload inflates that layout and hands the new root
 * to bind. bind looks up each required child ID in a fixed order, casts the root itself to
 * LinearLayout, and builds the binding from the results. If any lookup comes back null, bind stops
 * there and throws a NullPointerException naming that resource, so a binding built by bind has
 * every field filled. All fields are final and set once in the constructor.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.zoho.platform.fsm.R;

/** View binding for the {@code add_sr_fragment} layout. */
public final class AddSrFragmentBinding implements ViewBinding {

  /**
   * The root LinearLayout passed to bind; when built by bind it is the same object as
   * displayLayout, so changes through either field affect one view.
   */
  @NonNull public final LinearLayout rootView;

  @NonNull public final AppBarLayout appBarLay;

  @NonNull public final LinearLayout bottomControls;

  @NonNull public final View bottomDivider;

  @NonNull public final LinearLayout bottomLay;

  @NonNull public final FlexboxLayout chipContainer;

  @NonNull public final ImageView clearSearch;

  @NonNull public final CoordinatorLayout coordinatorLayout;

  /**
   * Not looked up by ID: bind fills it with the root view cast to LinearLayout, so a binding from
   * bind holds the same object here and in rootView.
   */
  @NonNull public final LinearLayout displayLayout;

  @NonNull public final RelativeLayout editFilter;

  @NonNull public final TextView errorActionModifyFilters;

  @NonNull public final TextView errorActionShowUnavailable;

  @NonNull public final ImageView errorIcon;

  @NonNull public final LinearLayout errorLayout;

  @NonNull public final TextView errorSubtitle;

  @NonNull public final TextView errorTitle;

  @NonNull public final TextView labelShowAllResources;

  @NonNull public final ProgressBar loading;

  @NonNull public final ProgressBar loadingMore;

  @NonNull public final NestedScrollView nestedScrollView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final TextView save;

  @NonNull public final TextInputEditText searchField;

  @NonNull public final LinearLayout searchLay;

  @NonNull public final FlexboxLayout selectedResourceContainer;

  @NonNull public final SwitchMaterial switchShowAllResources;

  @NonNull public final Toolbar toolbar;

  @NonNull public final View viewStatusBarSpacer;

  /**
   * Assigns each argument to its field as given and checks nothing; bind is the path that ensures
   * every view was found before this runs. Argument order must match bind's call, where the root
   * appears both first and again as displayLayout.
   */
  public AddSrFragmentBinding(
      @NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLay,
      @NonNull LinearLayout bottomControls,
      @NonNull View bottomDivider,
      @NonNull LinearLayout bottomLay,
      @NonNull FlexboxLayout chipContainer,
      @NonNull ImageView clearSearch,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LinearLayout displayLayout,
      @NonNull RelativeLayout editFilter,
      @NonNull TextView errorActionModifyFilters,
      @NonNull TextView errorActionShowUnavailable,
      @NonNull ImageView errorIcon,
      @NonNull LinearLayout errorLayout,
      @NonNull TextView errorSubtitle,
      @NonNull TextView errorTitle,
      @NonNull TextView labelShowAllResources,
      @NonNull ProgressBar loading,
      @NonNull ProgressBar loadingMore,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView save,
      @NonNull TextInputEditText searchField,
      @NonNull LinearLayout searchLay,
      @NonNull FlexboxLayout selectedResourceContainer,
      @NonNull SwitchMaterial switchShowAllResources,
      @NonNull Toolbar toolbar,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.appBarLay = appBarLay;
    this.bottomControls = bottomControls;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.chipContainer = chipContainer;
    this.clearSearch = clearSearch;
    this.coordinatorLayout = coordinatorLayout;
    this.displayLayout = displayLayout;
    this.editFilter = editFilter;
    this.errorActionModifyFilters = errorActionModifyFilters;
    this.errorActionShowUnavailable = errorActionShowUnavailable;
    this.errorIcon = errorIcon;
    this.errorLayout = errorLayout;
    this.errorSubtitle = errorSubtitle;
    this.errorTitle = errorTitle;
    this.labelShowAllResources = labelShowAllResources;
    this.loading = loading;
    this.loadingMore = loadingMore;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.save = save;
    this.searchField = searchField;
    this.searchLay = searchLay;
    this.selectedResourceContainer = selectedResourceContainer;
    this.switchShowAllResources = switchShowAllResources;
    this.toolbar = toolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  /**
   * Returns the view held in rootView; for a binding from bind this is the view passed there,
   * typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and attachToParent false, so the root
   * gets no layout params from a parent and is not attached anywhere.
   */
  @NonNull
  public static AddSrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSrFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true: a non-null parent is used
    // only so the root gets layout params that fit it, and attaching is done separately below.
    View root = inflater.inflate(R.layout.add_sr_fragment, parent, false);
    // Only this branch touches parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required view under rootView by ID, one at a time in the order below, and
   * returns a binding only if all are found. The labeled block missingId lets any null result jump
   * straight past the constructor call to the error path, skipping the remaining lookups. Example:
   * if bottom_controls is absent, app_bar_lay is found, id is then set to R.id.bottom_controls,
   * findChildViewById returns null, and the exception names bottom_controls; nothing after it is
   * searched.
   */
  @NonNull
  public static AddSrFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched; it is declared outside the block so the error path
    // after it can still read the last ID tried.
    int id;
    missingId:
    {
      id = R.id.app_bar_lay;
      // findChildViewById searches the views under rootView and returns null when none has that
      // ID; the result is cast to the declared type, so a view with the right ID but a different
      // class throws ClassCastException instead.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_controls;
      LinearLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.chip_container;
      FlexboxLayout chipContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipContainer == null) {
        break missingId;
      }

      id = R.id.clearSearch;
      ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // No lookup here, so id keeps R.id.coordinator_layout; the root must itself be a
      // LinearLayout, otherwise this cast throws ClassCastException rather than the missing-view
      // NullPointerException.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_filter;
      RelativeLayout editFilter = ViewBindings.findChildViewById(rootView, id);
      if (editFilter == null) {
        break missingId;
      }

      id = R.id.error_action_modify_filters;
      TextView errorActionModifyFilters = ViewBindings.findChildViewById(rootView, id);
      if (errorActionModifyFilters == null) {
        break missingId;
      }

      id = R.id.error_action_show_unavailable;
      TextView errorActionShowUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (errorActionShowUnavailable == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_subtitle;
      TextView errorSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (errorSubtitle == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.label_show_all_resources;
      TextView labelShowAllResources = ViewBindings.findChildViewById(rootView, id);
      if (labelShowAllResources == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_more;
      ProgressBar loadingMore = ViewBindings.findChildViewById(rootView, id);
      if (loadingMore == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.search_field;
      TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_lay;
      LinearLayout searchLay = ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      id = R.id.selected_resource_container;
      FlexboxLayout selectedResourceContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedResourceContainer == null) {
        break missingId;
      }

      id = R.id.switch_show_all_resources;
      SwitchMaterial switchShowAllResources = ViewBindings.findChildViewById(rootView, id);
      if (switchShowAllResources == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. displayLayout is passed twice, once as rootView
      // and once as displayLayout, which is why both fields refer to the root.
      return new AddSrFragmentBinding(displayLayout, appBarLayout, bottomControls, bottomDivider,
          bottomLay, chipContainer, clearSearch, coordinatorLayout, displayLayout, editFilter,
          errorActionModifyFilters, errorActionShowUnavailable, errorIcon, errorLayout,
          errorSubtitle, errorTitle, labelShowAllResources, loading, loadingMore, nestedScrollView,
          recyclerView, save, searchField, searchLay, selectedResourceContainer,
          switchShowAllResources, toolbar, viewStatusBarSpacer);
    }
    // Reached only through a break, so id is the first ID in lookup order that had no view;
    // getResourceName turns it into the full resource name, in package:type/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of bind and through both inflate overloads, so callers never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
