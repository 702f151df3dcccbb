/*
 * Wraps an inflated expandable floating-button layout: a main FloatingActionButton plus two
 * secondary actions, each an ImageButton and a TextView inside its own LinearLayout container.
 * Callers either call inflate, which hands the new root to bind, or call bind on a view they
 * already have. bind looks up every child by ID and stops at the first one that is absent. The
 * resulting object only holds final view references and exposes the root through getRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.platform.fsm.R;

public final class ExpandableFabLayoutBinding implements ViewBinding {

  /**
   * The same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton action1Fab;

  @NonNull
  public final LinearLayout action1FabContainer;

  @NonNull
  public final TextView action1Text;

  @NonNull
  public final ImageButton action2Fab;

  @NonNull
  public final LinearLayout action2FabContainer;

  @NonNull
  public final TextView action2Text;

  @NonNull
  public final LinearLayout fabContainer;

  @NonNull
  public final FloatingActionButton mainFab;

  public ExpandableFabLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton action1Fab, @NonNull LinearLayout action1FabContainer,
      @NonNull TextView action1Text, @NonNull ImageButton action2Fab,
      @NonNull LinearLayout action2FabContainer, @NonNull TextView action2Text,
      @NonNull LinearLayout fabContainer, @NonNull FloatingActionButton mainFab) {
    this.rootView = rootView;
    this.action1Fab = action1Fab;
    this.action1FabContainer = action1FabContainer;
    this.action1Text = action1Text;
    this.action2Fab = action2Fab;
    this.action2FabContainer = action2FabContainer;
    this.action2Text = action2Text;
    this.fabContainer = fabContainer;
    this.mainFab = mainFab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableFabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableFabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so inflate returns the inflated
    // root rather than the parent; the parent only supplies layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.expandable_fab_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws NullPointerException; the
      // view is attached before bind runs, so a bind failure leaves it in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandableFabLayoutBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress, so after a break it names the first view, in this order, that
    // was not found.
    int id;
    missingId: {
      id = R.id.action1_fab;
      ImageButton action1Fab = ViewBindings.findChildViewById(rootView, id);
      if (action1Fab == null) {
        break missingId;
      }

      id = R.id.action1_fab_container;
      LinearLayout action1FabContainer = ViewBindings.findChildViewById(rootView, id);
      if (action1FabContainer == null) {
        break missingId;
      }

      id = R.id.action1_text;
      TextView action1Text = ViewBindings.findChildViewById(rootView, id);
      if (action1Text == null) {
        break missingId;
      }

      id = R.id.action2_fab;
      ImageButton action2Fab = ViewBindings.findChildViewById(rootView, id);
      if (action2Fab == null) {
        break missingId;
      }

      id = R.id.action2_fab_container;
      LinearLayout action2FabContainer = ViewBindings.findChildViewById(rootView, id);
      if (action2FabContainer == null) {
        break missingId;
      }

      id = R.id.action2_text;
      TextView action2Text = ViewBindings.findChildViewById(rootView, id);
      if (action2Text == null) {
        break missingId;
      }

      id = R.id.fab_container;
      LinearLayout fabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabContainer == null) {
        break missingId;
      }

      id = R.id.main_fab;
      FloatingActionButton mainFab = ViewBindings.findChildViewById(rootView, id);
      if (mainFab == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; a root that is not a ConstraintLayout fails
      // here with ClassCastException instead of the missing-view error.
      return new ExpandableFabLayoutBinding((ConstraintLayout) rootView, action1Fab,
          action1FabContainer, action1Text, action2Fab, action2FabContainer, action2Text,
          fabContainer, mainFab);
    }
    // Example: if action2_text is absent, the five earlier checks pass, id holds
    // R.id.action2_text, and its full resource name, in package:id/action2_text form, ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
