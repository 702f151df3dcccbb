package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

/**
 * A view binding class for the layout file {@link R.layout#task_sa_list}.
 */
public final class TaskSaListBinding implements kc.a_2 {
  @j.o0_2
  public final RelativeLayout rootView;

  @j.o0_2
  public final FrameLayout divider;

  @j.o0_2
  public final TextView saDesc;

  @j.o0_2
  public final TextView saName;

  @j.o0_2
  public final TextView saStatus;

  public TaskSaListBinding(@j.o0_2 RelativeLayout rootView, @j.o0_2 FrameLayout divider,
      @j.o0_2 TextView saDesc, @j.o0_2 TextView saName, @j.o0_2 TextView saStatus) {
    this.rootView = rootView;
    this.divider = divider;
    this.saDesc = saDesc;
    this.saName = saName;
    this.saStatus = saStatus;
  }

  @Override
  @j.o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @j.o0_2
  public static TaskSaListBinding inflate(@j.o0_2 LayoutInflater inflater) {
    // A null parent means no parent layout params during inflation, and the row stays unattached.
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static TaskSaListBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // Attaching by hand keeps the row layout as the returned root. The parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.task_sa_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static TaskSaListBinding bind(@j.o0_2 View rootView) {
    // After a break this names the first missing view, checked in the order divider, sa_desc,
    // sa_name, sa_status.
    int id;
    missingId: {
      id = R.id.divider;
      // In this layout divider is a FrameLayout. EvsaNoItemBinding casts the same id to a
      // TextView, so each cast follows its own layout.
      FrameLayout divider = (FrameLayout) kc.b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.sa_desc;
      TextView saDesc = (TextView) kc.b_2.a(rootView, id);
      if (saDesc == null) {
        break missingId;
      }

      id = R.id.sa_name;
      TextView saName = (TextView) kc.b_2.a(rootView, id);
      if (saName == null) {
        break missingId;
      }

      id = R.id.sa_status;
      TextView saStatus = (TextView) kc.b_2.a(rootView, id);
      if (saStatus == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new TaskSaListBinding((RelativeLayout) rootView, divider, saDesc, saName, saStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
