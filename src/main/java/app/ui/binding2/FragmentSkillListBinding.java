/*
 * Gives typed references to the views of the fragment_skill_list layout. An inflate overload
 * creates the layout and passes its root to bind, which finds each required child and treats the
 * root itself as displayLayout. It constructs the binding only when all five lookups succeed;
 * otherwise it throws naming the missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.platform.fsm.R;

public final class FragmentSkillListBinding implements ViewBinding {
  /**
   * Same object as displayLayout; bind fills both from the single root.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton addSkill;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView skillRecyclerView;

  @NonNull
  public final Toolbar skillToolbar;

  @NonNull
  public final View viewStatusBarSpacer;

  public FragmentSkillListBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton addSkill, @NonNull LinearLayout displayLayout,
      @NonNull ProgressBar loading, @NonNull RecyclerView skillRecyclerView,
      @NonNull Toolbar skillToolbar, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.addSkill = addSkill;
    this.displayLayout = displayLayout;
    this.loading = loading;
    this.skillRecyclerView = skillRecyclerView;
    this.skillToolbar = skillToolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkillListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSkillListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the new root, not parent, comes back from the inflater; parent still
    // supplies layout params, and the manual addView does the attaching.
    View root = inflater.inflate(R.layout.fragment_skill_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkillListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null from any lookup breaks to the throw below the block; the return inside runs only
    // after all checks pass.
    missingId: {
      id = R.id.add_skill;
      FloatingActionButton addSkill = ViewBindings.findChildViewById(rootView, id);
      if (addSkill == null) {
        break missingId;
      }

      // The root is cast instead of searched for, because findChildViewById looks only below the
      // root; a root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.skill_recycler_view;
      RecyclerView skillRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skillRecyclerView == null) {
        break missingId;
      }

      id = R.id.skill_toolbar;
      Toolbar skillToolbar = ViewBindings.findChildViewById(rootView, id);
      if (skillToolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new FragmentSkillListBinding((LinearLayout) rootView, addSkill, displayLayout, loading,
          skillRecyclerView, skillToolbar, viewStatusBarSpacer);
    }
    // Example: if add_skill is absent, the block exits on the first check with id equal to
    // R.id.add_skill, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
