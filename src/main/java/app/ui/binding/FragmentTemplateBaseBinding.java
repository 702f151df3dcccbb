/*
 * Binds the fragment_templatebase layout. Its CoordinatorLayout root holds a title area with back
 * and cancel icons, a title text and a title container, a search area with a container, an icon
 * and an edit text, and two more frame containers. inflate inflates the layout, attaches it to a
 * parent if asked, and passes the root to bind. bind looks up the nine children by id in a fixed
 * order and either builds the binding or throws with the name of the first absent view. The
 * instance only keeps references and changes no view state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMEditText;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTemplateBaseBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final IMTextView fragmentTitle;

  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final IMEditText searchText;

  @NonNull
  public final FrameLayout titleContainer;

  /**
   * Assigns the fields with no checks. Six of the parameters are FrameLayout or ImageView values,
   * so swapping two parameters of the same type still compiles and binds the wrong view.
   */
  public FragmentTemplateBaseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backIcon, @NonNull ImageView cancelIcon,
      @NonNull FrameLayout fragmentContainer, @NonNull IMTextView fragmentTitle,
      @NonNull FrameLayout layoutContainer, @NonNull FrameLayout searchContainer,
      @NonNull ImageView searchIcon, @NonNull IMEditText searchText,
      @NonNull FrameLayout titleContainer) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.cancelIcon = cancelIcon;
    this.fragmentContainer = fragmentContainer;
    this.fragmentTitle = fragmentTitle;
    this.layoutContainer = layoutContainer;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
    this.searchText = searchText;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout parameters. Attaching is done separately
    // below, so a null parent works as long as attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_templatebase, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateBaseBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backIcon;
      // Lookups run in the order of the fields. Only the first missing view is reported: if
      // cancelIcon and searchText are both absent, the exception names cancelIcon, and searchText
      // is never checked.
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.cancelIcon;
      ImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      // The container is found by id among the descendants, so it must sit below the root and
      // cannot be the root itself.
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragmentTitle;
      IMTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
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
      // A view with this id that is not an IMEditText or a subclass of it fails the implicit cast
      // with ClassCastException instead of being treated as missing.
      IMEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout. A layout whose root is another ViewGroup passes
      // every lookup above and then fails this cast.
      return new FragmentTemplateBaseBinding((CoordinatorLayout) rootView, backIcon, cancelIcon,
          fragmentContainer, fragmentTitle, layoutContainer, searchContainer, searchIcon,
          searchText, titleContainer);
    }
    // The numeric id is resolved to its full resource name only on this failure path, so the
    // message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
