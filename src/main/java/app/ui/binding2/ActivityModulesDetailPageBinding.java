/*
 * Gives typed references to the views of the activity_modules_detail_page layout: eight floating
 * action buttons, a toolbar, a tab strip, a view pager, a scroll view, a progress bar and an
 * included empty-state layout. Callers either use an inflate method, which builds the view tree
 * and hands its root to bind, or call bind on a tree they already have. bind resolves each
 * required child by id in a fixed order and passes them all to the constructor. The finished
 * binding therefore holds final references that are never looked up again. A missing required view
 * makes bind throw instead of returning a partly filled binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;

public final class ActivityModulesDetailPageBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; bind fills it by casting the view it was
   * given.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton addAddress;

  @NonNull
  public final FloatingActionButton addAttachments;

  @NonNull
  public final FloatingActionButton addCrewMember;

  @NonNull
  public final FloatingActionButton addNote;

  @NonNull
  public final FloatingActionButton addNotes;

  @NonNull
  public final FloatingActionButton addSkill;

  @NonNull
  public final FloatingActionButton addTerritory;

  @NonNull
  public final FloatingActionButton addTimeOff;

  @NonNull
  public final RelativeLayout detailPage;

  @NonNull
  public final RelativeLayout detailPageContainer;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root here instead of
   * searching for a child view.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ImageButton editRecord;

  /**
   * Holds the binding built over the included empty-state layout, not the raw view, so that
   * layout's own views are reached through it.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final Toolbar recordDetailPageToolbar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FrameLayout view;

  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Only stores the references it is given; bind is the usual caller, and it checks each view
   * before passing it in.
   */
  public ActivityModulesDetailPageBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton addAddress, @NonNull FloatingActionButton addAttachments,
      @NonNull FloatingActionButton addCrewMember, @NonNull FloatingActionButton addNote,
      @NonNull FloatingActionButton addNotes, @NonNull FloatingActionButton addSkill,
      @NonNull FloatingActionButton addTerritory, @NonNull FloatingActionButton addTimeOff,
      @NonNull RelativeLayout detailPage, @NonNull RelativeLayout detailPageContainer,
      @NonNull LinearLayout displayLayout, @NonNull ImageButton editRecord,
      @NonNull ListPageEmptyLayoutBinding emptyView, @NonNull ProgressBar loading,
      @NonNull ImageView menu, @NonNull Toolbar recordDetailPageToolbar,
      @NonNull NestedScrollView scrollView, @NonNull TabLayout tabs, @NonNull FrameLayout view,
      @NonNull View viewStatusBarSpacer, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.addAddress = addAddress;
    this.addAttachments = addAttachments;
    this.addCrewMember = addCrewMember;
    this.addNote = addNote;
    this.addNotes = addNotes;
    this.addSkill = addSkill;
    this.addTerritory = addTerritory;
    this.addTimeOff = addTimeOff;
    this.detailPage = detailPage;
    this.detailPageContainer = detailPageContainer;
    this.displayLayout = displayLayout;
    this.editRecord = editRecord;
    this.emptyView = emptyView;
    this.loading = loading;
    this.menu = menu;
    this.recordDetailPageToolbar = recordDetailPageToolbar;
    this.scrollView = scrollView;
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

  /**
   * Passes a null parent, so layout parameters declared on the layout's root are not generated,
   * and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ActivityModulesDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot set to false even when attachToParent is true. The inflater still
   * uses parent to build the root's layout parameters, but returns the new root rather than the
   * parent, and the root is then added by hand.
   */
  @NonNull
  public static ActivityModulesDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_modules_detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a lookup fails the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a LinearLayout, whether it came from inflate or elsewhere;
   * the root cast below throws ClassCastException for any other root type.
   */
  @NonNull
  public static ActivityModulesDetailPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so after a break the variable still names the
    // failed lookup. If add_address and add_notes are both absent, only add_address is reported,
    // because the checks stop at the first gap.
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

      id = R.id.addCrewMember;
      FloatingActionButton addCrewMember = ViewBindings.findChildViewById(rootView, id);
      if (addCrewMember == null) {
        break missingId;
      }

      id = R.id.addNote;
      FloatingActionButton addNote = ViewBindings.findChildViewById(rootView, id);
      if (addNote == null) {
        break missingId;
      }

      id = R.id.add_notes;
      FloatingActionButton addNotes = ViewBindings.findChildViewById(rootView, id);
      if (addNotes == null) {
        break missingId;
      }

      id = R.id.add_skill;
      FloatingActionButton addSkill = ViewBindings.findChildViewById(rootView, id);
      if (addSkill == null) {
        break missingId;
      }

      id = R.id.add_territory;
      FloatingActionButton addTerritory = ViewBindings.findChildViewById(rootView, id);
      if (addTerritory == null) {
        break missingId;
      }

      id = R.id.addTimeOff;
      FloatingActionButton addTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (addTimeOff == null) {
        break missingId;
      }

      id = R.id.detail_page;
      RelativeLayout detailPage = ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      id = R.id.detail_page_container;
      RelativeLayout detailPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailPageContainer == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is used, so this step cannot fail and sets no id.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_record;
      ImageButton editRecord = ViewBindings.findChildViewById(rootView, id);
      if (editRecord == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The included layout is first found as a plain View, then wrapped in its own binding, which
      // the emptyView field stores.
      ListPageEmptyLayoutBinding binding_emptyView = ListPageEmptyLayoutBinding.bind(emptyView);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.record_detail_page_toolbar;
      Toolbar recordDetailPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (recordDetailPageToolbar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      return new ActivityModulesDetailPageBinding((LinearLayout) rootView, addAddress,
          addAttachments, addCrewMember, addNote, addNotes, addSkill, addTerritory, addTimeOff,
          detailPage, detailPageContainer, displayLayout, editRecord, binding_emptyView, loading,
          menu, recordDetailPageToolbar, scrollView, tabs, view, viewStatusBarSpacer, viewpager);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing
    // layout entry instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
