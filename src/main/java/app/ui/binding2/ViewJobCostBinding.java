/*
 * Binds the job cost layout. Its LinearLayout root holds two text views (JobCastValue and
 * jobCostTittle), a LinearLayout jobCostEqual and a RelativeLayout jobCostLine. inflate creates
 * the view tree and calls bind. bind finds the four children by id and builds the binding, or
 * throws a NullPointerException naming the first id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ViewJobCostBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind looks this up by R.id.JobCastValue, so the layout must keep an id with exactly that
   * spelling and capital letter. The same holds for jobCostTittle.
   */
  @NonNull
  public final TextView JobCastValue;

  @NonNull
  public final LinearLayout jobCostEqual;

  @NonNull
  public final RelativeLayout jobCostLine;

  @NonNull
  public final TextView jobCostTittle;

  public ViewJobCostBinding(@NonNull LinearLayout rootView, @NonNull TextView JobCastValue,
      @NonNull LinearLayout jobCostEqual, @NonNull RelativeLayout jobCostLine,
      @NonNull TextView jobCostTittle) {
    this.rootView = rootView;
    this.JobCastValue = JobCastValue;
    this.jobCostEqual = jobCostEqual;
    this.jobCostLine = jobCostLine;
    this.jobCostTittle = jobCostTittle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJobCostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewJobCostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false gives the root layout params from that container, and the returned
    // view is still the layout root, not parent.
    View root = inflater.inflate(R.layout.view_job_cost, parent, false);
    // A true attachToParent needs a non-null parent. The root is added before bind, so a failure
    // in bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewJobCostBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    // Lookups run JobCastValue, jobCostEqual, jobCostLine, then jobCostTittle, and id keeps the
    // first that returns null. For example, it is R.id.jobCostLine when the first two were found.
    missingId: {
      id = R.id.JobCastValue;
      TextView JobCastValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (JobCastValue == null) {
        break missingId;
      }

      id = R.id.jobCostEqual;
      LinearLayout jobCostEqual = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (jobCostEqual == null) {
        break missingId;
      }

      id = R.id.jobCostLine;
      // jobCostLine has to be a RelativeLayout and jobCostEqual a LinearLayout. A mismatch fails
      // the cast with ClassCastException rather than the missing-view error.
      RelativeLayout jobCostLine = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (jobCostLine == null) {
        break missingId;
      }

      id = R.id.jobCostTittle;
      TextView jobCostTittle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (jobCostTittle == null) {
        break missingId;
      }

      // The root must be a LinearLayout. This cast runs only after all four children were found.
      return new ViewJobCostBinding((LinearLayout) rootView, JobCastValue, jobCostEqual,
          jobCostLine, jobCostTittle);
    }
    // Reached only through a break. getResourceName turns the failed id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
