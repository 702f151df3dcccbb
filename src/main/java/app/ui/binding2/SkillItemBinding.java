/*
 * Gives typed access to the RelativeLayout root of the skill_item layout and its eleven required
 * children: ten TextViews and one ImageView. The inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, and then call bind. bind can also wrap a root that
 * was inflated elsewhere. bind searches for the children in declaration order and either returns a
 * binding with all of them set or throws on the first ID it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class SkillItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView expiryHead;

  @NonNull
  public final TextView expiryValue;

  @NonNull
  public final TextView issueHead;

  @NonNull
  public final TextView issueValue;

  @NonNull
  public final TextView levelHead;

  @NonNull
  public final TextView levelValue;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView skillHead;

  @NonNull
  public final TextView skillValue;

  @NonNull
  public final TextView srSkillName;

  @NonNull
  public final TextView status;

  /**
   * Assigns the views as given with no null or type checks. Only bind verifies that each one
   * exists under the root.
   */
  public SkillItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView expiryHead,
      @NonNull TextView expiryValue, @NonNull TextView issueHead, @NonNull TextView issueValue,
      @NonNull TextView levelHead, @NonNull TextView levelValue, @NonNull ImageView menu,
      @NonNull TextView skillHead, @NonNull TextView skillValue, @NonNull TextView srSkillName,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.expiryHead = expiryHead;
    this.expiryValue = expiryValue;
    this.issueHead = issueHead;
    this.issueValue = issueValue;
    this.levelHead = levelHead;
    this.levelValue = levelValue;
    this.menu = menu;
    this.skillHead = skillHead;
    this.skillValue = skillValue;
    this.srSkillName = srSkillName;
    this.status = status;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkillItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means no container helps build the root's layout params, and
    // the returned view must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkillItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true. Attaching is done by the
    // explicit addView below so the same root always goes to bind.
    View root = inflater.inflate(R.layout.skill_item, parent, false);
    if (attachToParent) {
      // parent is marked nullable but is dereferenced here, so a true attachToParent with a null
      // parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkillItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves the failing ID in place. For example,
    // if the first six views are found but menu is not, id equals R.id.menu and the later lookups
    // are skipped.
    missingId: {
      id = R.id.expiry_head;
      TextView expiryHead = ViewBindings.findChildViewById(rootView, id);
      if (expiryHead == null) {
        break missingId;
      }

      id = R.id.expiry_value;
      TextView expiryValue = ViewBindings.findChildViewById(rootView, id);
      if (expiryValue == null) {
        break missingId;
      }

      id = R.id.issue_head;
      TextView issueHead = ViewBindings.findChildViewById(rootView, id);
      if (issueHead == null) {
        break missingId;
      }

      id = R.id.issue_value;
      TextView issueValue = ViewBindings.findChildViewById(rootView, id);
      if (issueValue == null) {
        break missingId;
      }

      id = R.id.level_head;
      TextView levelHead = ViewBindings.findChildViewById(rootView, id);
      if (levelHead == null) {
        break missingId;
      }

      id = R.id.level_value;
      TextView levelValue = ViewBindings.findChildViewById(rootView, id);
      if (levelValue == null) {
        break missingId;
      }

      id = R.id.menu;
      // menu is the only child that is not a TextView, so its ID must refer to an ImageView or a
      // subclass in the layout, otherwise the assignment fails with a ClassCastException.
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.skill_head;
      TextView skillHead = ViewBindings.findChildViewById(rootView, id);
      if (skillHead == null) {
        break missingId;
      }

      id = R.id.skill_value;
      TextView skillValue = ViewBindings.findChildViewById(rootView, id);
      if (skillValue == null) {
        break missingId;
      }

      id = R.id.sr_skill_name;
      TextView srSkillName = ViewBindings.findChildViewById(rootView, id);
      if (srSkillName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // bind assumes the view it receives is the RelativeLayout root of this layout. Any other
      // type causes a ClassCastException here after all lookups have succeeded.
      return new SkillItemBinding((RelativeLayout) rootView, expiryHead, expiryValue, issueHead,
          issueValue, levelHead, levelValue, menu, skillHead, skillValue, srSkillName, status);
    }
    // Only reached through a break, with id naming the child that was not found. getResourceName
    // supplies its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
