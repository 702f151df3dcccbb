/*
 * Turns the fragment_im_filter layout into one object holding its root LinearLayout, an inner
 * LinearLayout and a RecyclerView. Both inflate overloads go through bind, which looks up the two
 * ids under the root in order and builds the binding only when both are found. If either is
 * absent, bind throws NullPointerException naming the first missing id, so callers never receive a
 * half-filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.im.sdk.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * view mapping
 * <LinearLayout>                   (root)
 *  <LinearLayout/>   R.id.listContainer
 *  <RecyclerView/>   R.id.sessionFilterRecyclerView
 * </LinearLayout>
 *
 */
public final class ImFilterFragmentBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  @NonNull public final LinearLayout listContainer;

  @NonNull public final RecyclerView sessionFilterRecyclerView;

  public ImFilterFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listContainer,
      @NonNull RecyclerView sessionFilterRecyclerView) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.sessionFilterRecyclerView = sessionFilterRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImFilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root itself because false is passed; a non-null parent only provides
    // layout params unless attachToParent adds the view to it afterwards.
    View root = inflater.inflate(R.layout.fragment_im_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImFilterFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // listContainer is looked up before sessionFilterRecyclerView, so if both are missing only
    // listContainer is reported. A view of the wrong class under either id throws
    // ClassCastException at its cast.
    missingId: {
      id = R.id.listContainer;
      LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.sessionFilterRecyclerView;
      RecyclerView sessionFilterRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (sessionFilterRecyclerView == null) {
        break missingId;
      }

      return new ImFilterFragmentBinding((LinearLayout) rootView, listContainer, sessionFilterRecyclerView);
    }
    // Reached only through a break, when id holds the unresolved id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
