/*
 * Binds the single_pick_filter_custom_view layout, a LinearLayout root with one RecyclerView
 * inside it. Both inflate overloads pass the root to bind, which requires that RecyclerView child
 * and throws otherwise.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * ViewBinding class for "single_pick_filter_custom_view" layout
 */
@SuppressWarnings("ConstantConditions")
public final class SinglePickFilterBinding implements ViewBinding {
  /**
   * Root view of the binding
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The binding only holds this list; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  public SinglePickFilterBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SinglePickFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SinglePickFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout itself rather than the parent; it is attached by hand only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.single_pick_filter_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SinglePickFilterBinding bind(@NonNull View rootView) {
    int id;
    // With only one required child, the only id the exception can name is recyclerView.
    missingId: {
    id = R.id.recyclerView;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      break missingId;
    }

    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new SinglePickFilterBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
