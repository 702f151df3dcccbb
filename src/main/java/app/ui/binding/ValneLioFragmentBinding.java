/*
 * Binds the layout fragment_agents_pager: a CoordinatorLayout root holding a TabLayout, a
 * ViewPager2, a title container with its title and back icon, and a search container with an edit
 * text plus search and cancel icons. inflate builds the tree and passes its root to bind, which
 * looks up the nine children by id in declaration order and throws on the first one missing. The
 * binding holds only references and wires no tabs, pages or listeners.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMEditText;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class ValneLioFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Found by the agentAndBotTab id; this binding does not link the tabs to the pager.
   */
  @NonNull
  public final TabLayout agentAndBotTab;

  @NonNull
  public final ViewPager2 agentsViewPager;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final IMTextView fragmentTitle;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final ImageView searchIcon;

  /**
   * An IMEditText, the only editable view in this layout.
   */
  @NonNull
  public final IMEditText searchText;

  @NonNull
  public final FrameLayout titleContainer;

  /**
   * Stores the ten views unchecked; bind is the path that verifies them first.
   */
  public ValneLioFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayout agentAndBotTab, @NonNull ViewPager2 agentsViewPager,
      @NonNull ImageView backIcon, @NonNull ImageView cancelIcon,
      @NonNull IMTextView fragmentTitle, @NonNull FrameLayout searchContainer,
      @NonNull ImageView searchIcon, @NonNull IMEditText searchText,
      @NonNull FrameLayout titleContainer) {
    this.rootView = rootView;
    this.agentAndBotTab = agentAndBotTab;
    this.agentsViewPager = agentsViewPager;
    this.backIcon = backIcon;
    this.cancelIcon = cancelIcon;
    this.fragmentTitle = fragmentTitle;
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
  public static ValneLioFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout attributes have no container to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValneLioFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The class name and the layout name differ; this binding inflates fragment_agents_pager. With
    // attach false the CoordinatorLayout root is returned for bind; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_agents_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValneLioFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported.
    int id;
    // id is reassigned before each search, so a break leaves it on the missing view. If searchText
    // were absent, the seven earlier lookups succeed and titleContainer is never searched.
    missingId: {
      id = R.id.agentAndBotTab;
      TabLayout agentAndBotTab = ViewBindings.findChildViewById(rootView, id);
      if (agentAndBotTab == null) {
        break missingId;
      }

      id = R.id.agentsViewPager;
      ViewPager2 agentsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (agentsViewPager == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.cancelIcon;
      ImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.fragmentTitle;
      IMTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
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

      // Reached only after all nine lookups succeed; the root must be a CoordinatorLayout or the
      // cast throws ClassCastException.
      return new ValneLioFragmentBinding((CoordinatorLayout) rootView, agentAndBotTab,
          agentsViewPager, backIcon, cancelIcon, fragmentTitle, searchContainer, searchIcon,
          searchText, titleContainer);
    }
    // getResourceName maps the int id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
