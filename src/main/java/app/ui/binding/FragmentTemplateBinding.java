/*
 * Binds the fragment_template layout, whose FrameLayout root holds a title area, a search area, a
 * language selector and a content area. The content area has a RecyclerView together with separate
 * empty, progress and layout containers. inflate produces the root, attaches it to a parent if
 * asked, and passes it to bind. bind resolves all sixteen children by id in a fixed order and
 * either builds the binding or throws with the name of the first absent one. The binding only
 * holds the views: no adapter, listener or visibility is set here, so switching among the
 * containers is left to whoever uses these fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMEditText;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTemplateBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final FrameLayout cannedEmptyContainer;

  @NonNull
  public final FrameLayout cannedLayoutContainer;

  @NonNull
  public final RecyclerView zensaRioRecyclerView;

  @NonNull
  public final FrameLayout cannedProgressContainer;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final IMTextView fragmentTitle;

  @NonNull
  public final FrameLayout languageContainer;

  @NonNull
  public final IMTextView languageText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final IMEditText searchText;

  @NonNull
  public final FrameLayout titleContainer;

  /**
   * Stores the views without checks. There are seven FrameLayout parameters, counting the root,
   * and four ImageView parameters, so a call that swaps two of the same type compiles and silently
   * binds the wrong view. The parameter order must follow the field list.
   */
  public FragmentTemplateBinding(@NonNull FrameLayout rootView, @NonNull ImageView backIcon,
      @NonNull ImageView cancelIcon, @NonNull FrameLayout cannedEmptyContainer,
      @NonNull FrameLayout cannedLayoutContainer,
      @NonNull RecyclerView zensaRioRecyclerView,
      @NonNull FrameLayout cannedProgressContainer, @NonNull LinearLayout contentContainer,
      @NonNull ImageView emptyImage, @NonNull IMTextView fragmentTitle,
      @NonNull FrameLayout languageContainer, @NonNull IMTextView languageText,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout searchContainer,
      @NonNull ImageView searchIcon, @NonNull IMEditText searchText,
      @NonNull FrameLayout titleContainer) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.cancelIcon = cancelIcon;
    this.cannedEmptyContainer = cannedEmptyContainer;
    this.cannedLayoutContainer = cannedLayoutContainer;
    this.zensaRioRecyclerView = zensaRioRecyclerView;
    this.cannedProgressContainer = cannedProgressContainer;
    this.contentContainer = contentContainer;
    this.emptyImage = emptyImage;
    this.fragmentTitle = fragmentTitle;
    this.languageContainer = languageContainer;
    this.languageText = languageText;
    this.progressBar = progressBar;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
    this.searchText = searchText;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets default layout parameters and is not added to any
    // view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout parameters for the root. The false flag
    // keeps the inflater from attaching it, so the attachToParent branch below does that instead.
    View root = inflater.inflate(R.layout.fragment_template, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backIcon;
      // The assignment casts the found view to the variable's type. A subclass of ImageView
      // passes, but a view of an unrelated type with this id throws ClassCastException.
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.cancelIcon;
      ImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.cannedEmptyContainer;
      FrameLayout cannedEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedEmptyContainer == null) {
        break missingId;
      }

      id = R.id.cannedLayoutContainer;
      FrameLayout cannedLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedLayoutContainer == null) {
        break missingId;
      }

      id = R.id.zensaRioRecyclerView;
      // The RecyclerView is only looked up. It leaves here with whatever adapter and layout
      // manager the layout gave it, or none.
      RecyclerView zensaRioRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (zensaRioRecyclerView == null) {
        break missingId;
      }

      id = R.id.cannedProgressContainer;
      FrameLayout cannedProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedProgressContainer == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.fragmentTitle;
      IMTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.languageContainer;
      FrameLayout languageContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageContainer == null) {
        break missingId;
      }

      id = R.id.languageText;
      IMTextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Fields are checked strictly one after another, so a view missing from the middle of the
      // list stops the method before any later ids are looked at.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchText;
      IMEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout. A layout with a different root type passes all sixteen
      // lookups and then fails on this cast.
      return new FragmentTemplateBinding((FrameLayout) rootView, backIcon, cancelIcon,
          cannedEmptyContainer, cannedLayoutContainer, zensaRioRecyclerView,
          cannedProgressContainer, contentContainer, emptyImage, fragmentTitle, languageContainer,
          languageText, progressBar, searchContainer, searchIcon, searchText, titleContainer);
    }
    // If languageText and searchText are both missing, the message names languageText, since it is
    // checked earlier. The id field holds whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
