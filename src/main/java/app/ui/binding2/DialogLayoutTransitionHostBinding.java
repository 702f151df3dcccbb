/*
 * Binds the dialog layout made of a toolbar, a progress bar, a node list and a save text view. The
 * views are looked up by id under a LinearLayout root and held in final fields. Both inflate
 * methods route through bind, which throws a NullPointerException naming the first id it fails to
 * find, so a binding exists only when every view is present.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class DialogLayoutTransitionHostBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar formToolBar;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView nodeList;

  @NonNull
  public final TextView save;

  public DialogLayoutTransitionHostBinding(@NonNull LinearLayout rootView, @NonNull Toolbar formToolBar,
      @NonNull ProgressBar loading, @NonNull RecyclerView nodeList, @NonNull TextView save) {
    this.rootView = rootView;
    this.formToolBar = formToolBar;
    this.loading = loading;
    this.nodeList = nodeList;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutTransitionHostBinding bind(@NonNull View view) {
    int id;
    // Lookups run in field order, and id keeps the last attempted one; any miss breaks to the
    // throw with that id, and success returns from inside the block.
    missingId: {
      id = R.id.formToolBar;
      Toolbar formToolBar = ViewBindings.findChildViewById(view, id);
      if (formToolBar == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(view, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.nodeList;
      RecyclerView nodeList = ViewBindings.findChildViewById(view, id);
      if (nodeList == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(view, id);
      if (save == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout fails here
      // with ClassCastException even after all four lookups succeed.
      return new DialogLayoutTransitionHostBinding((LinearLayout) view, formToolBar, loading,
          nodeList, save);
    }
    // Example: with formToolBar and loading present but nodeList absent, id is R.id.nodeList, and
    // the message names that entry.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogLayoutTransitionHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutTransitionHostBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always receives the layout root; the parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_layout_transition_host, parent, false);
    // Adds the root by hand, which needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
