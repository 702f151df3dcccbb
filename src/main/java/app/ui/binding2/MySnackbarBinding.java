/*
 * Gives typed access to the views of the my_snackbar layout, whose root is a RelativeLayout.
 * inflate inflates the layout, optionally adds it to a parent and calls bind. bind looks up four
 * child views by ID and reuses the root itself as mySnackbar, throwing with the resource name of
 * the first child it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class MySnackbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final ImageView icon;

  /**
   * The same object as rootView; bind fills it from the root instead of a lookup.
   */
  @NonNull
  public final RelativeLayout mySnackbar;

  @NonNull
  public final LinearLayout mySnackbarMain;

  @NonNull
  public final TextView text;

  public MySnackbarBinding(@NonNull RelativeLayout rootView, @NonNull TextView action,
      @NonNull ImageView icon, @NonNull RelativeLayout mySnackbar,
      @NonNull LinearLayout mySnackbarMain, @NonNull TextView text) {
    this.rootView = rootView;
    this.action = action;
    this.icon = icon;
    this.mySnackbar = mySnackbar;
    this.mySnackbarMain = mySnackbarMain;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes yield no LayoutParams until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySnackbarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup leaves id naming it and breaks to the throw after this block; success
    // returns from inside.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // id is not changed here, since no lookup can fail; a root that is not a RelativeLayout
      // throws ClassCastException at this cast.
      RelativeLayout mySnackbar = (RelativeLayout) rootView;

      id = R.id.my_snackbar_main;
      LinearLayout mySnackbarMain = ViewBindings.findChildViewById(rootView, id);
      if (mySnackbarMain == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new MySnackbarBinding((RelativeLayout) rootView, action, icon, mySnackbar,
          mySnackbarMain, text);
    }
    // Resolves the failing ID to its package:type/entry name, for example <package>:id/text when
    // the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
