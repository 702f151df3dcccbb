/*
 * Gives typed access to the fragment_personal layout: a ConstraintLayout root plus three required
 * descendants, a NestedScrollView, a ProgressBar and a LinearLayout. inflate builds the tree and
 * passes its root to bind. bind looks up each child by ID and constructs the binding only when all
 * three exist; otherwise it throws, naming the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;

public final class PersonalBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final NestedScrollView detail;

  @androidx.annotation.NonNull
  public final ProgressBar loading;

  @androidx.annotation.NonNull
  public final LinearLayout userForm;

  public PersonalBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull NestedScrollView detail,
      @androidx.annotation.NonNull ProgressBar loading, @androidx.annotation.NonNull LinearLayout userForm) {
    this.rootView = rootView;
    this.detail = detail;
    this.loading = loading;
    this.userForm = userForm;
  }

  @androidx.annotation.NonNull
  public static PersonalBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The lookups run in the order detail, loading, user_form. The first null exits the block with
    // id naming that view, so if several are missing only the earliest is reported.
    missingId: {
      id = R.id.detail;
      NestedScrollView detail = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }
      id = R.id.loading;
      ProgressBar loading = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      id = R.id.user_form;
      LinearLayout userForm = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userForm == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three children were found, so a
      // root of another type fails with ClassCastException.
      return new PersonalBinding((ConstraintLayout) rootView, detail, loading, userForm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static PersonalBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. Attaching is done on the next line and only when
    // attachToParent is true, which then requires a non-null parent.
    View v = inflater.inflate(R.layout.fragment_personal, parent, false);

    if (attachToParent) parent.addView(v);

    return bind(v);
  }

  @androidx.annotation.NonNull
  public static PersonalBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
