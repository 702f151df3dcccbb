package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.im.sdk.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * view mapping
 * <LinearLayout>                   (root)
 *  <LinearLayout/>   R.id.listContainer
 *  <RecyclerView/>   R.id.sessionFilterRecyclerView
 * </LinearLayout>
 *
 */
public final class ImFilterFragmentBinding implements a_2 {
  @o0_2 public final LinearLayout rootView;

  @o0_2 public final LinearLayout listContainer;

  @o0_2 public final RecyclerView sessionFilterRecyclerView;

  public ImFilterFragmentBinding(@o0_2 LinearLayout rootView,
      @o0_2 LinearLayout listContainer,
      @o0_2 RecyclerView sessionFilterRecyclerView) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.sessionFilterRecyclerView = sessionFilterRecyclerView;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ImFilterFragmentBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ImFilterFragmentBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false applies the parent's layout params without adding the
    // view. Attaching is done below, and the inflated view is what gets bound.
    View root = inflater.inflate(R.layout.fragment_im_filter, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ImFilterFragmentBinding bind(@o0_2 View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // If both views are missing, the exception reports listContainer, because it is checked first.
    missingId: {
      id = R.id.listContainer;
      LinearLayout listContainer = (LinearLayout) b_2.a(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.sessionFilterRecyclerView;
      RecyclerView sessionFilterRecyclerView = (RecyclerView) b_2.a(rootView, id);
      if (sessionFilterRecyclerView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ImFilterFragmentBinding((LinearLayout) rootView, listContainer, sessionFilterRecyclerView);
    }
    // This is reached only by break, so id holds whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
