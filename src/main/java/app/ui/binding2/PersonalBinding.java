package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;

/**
 * Typed view references for one fragment_personal layout, whose root must be a ConstraintLayout.
 */
public final class PersonalBinding implements kc.a_2 {
  @j.o0_2
  public final ConstraintLayout rootView;

  @j.o0_2
  public final NestedScrollView detail;

  @j.o0_2
  public final ProgressBar loading;

  @j.o0_2
  public final LinearLayout userForm;

  public PersonalBinding(@j.o0_2 ConstraintLayout rootView, @j.o0_2 NestedScrollView detail,
      @j.o0_2 ProgressBar loading, @j.o0_2 LinearLayout userForm) {
    this.rootView = rootView;
    this.detail = detail;
    this.loading = loading;
    this.userForm = userForm;
  }

  @j.o0_2
  public static PersonalBinding bind(@j.o0_2 View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id at the failed lookup, so the message names that view. The ConstraintLayout
    // cast happens only after all three are found.
    missingId: {
      id = R.id.detail;
      NestedScrollView detail = (NestedScrollView) kc.b_2.a(rootView, id);
      if (detail == null) {
        break missingId;
      }
      id = R.id.loading;
      ProgressBar loading = (ProgressBar) kc.b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }
      id = R.id.user_form;
      LinearLayout userForm = (LinearLayout) kc.b_2.a(rootView, id);
      if (userForm == null) {
        break missingId;
      }

      return new PersonalBinding((ConstraintLayout) rootView, detail, loading, userForm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @j.o0_2
  public static PersonalBinding inflate(@j.o0_2 LayoutInflater inflater, @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not the parent, reaches bind. A null
    // parent with attachToParent true throws before binding.
    View v = inflater.inflate(R.layout.fragment_personal, parent, false);

    if (attachToParent) parent.addView(v);

    return bind(v);
  }

  @j.o0_2
  public static PersonalBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.o0_2
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
