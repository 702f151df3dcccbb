/*
 * Binds the service_job_sheet_list_item layout to typed fields: an image view stored as
 * deleteGarteLor and three text views under a RelativeLayout root. inflate creates the tree and
 * defers to bind, which looks up each child by id and throws a NullPointerException naming the
 * first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ServiceGarteLorListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView deleteGarteLor;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final TextView jobStatus;

  /**
   * Stores the four child views and the root as given, without checking them.
   */
  public ServiceGarteLorListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deleteGarteLor, @NonNull TextView desc, @NonNull TextView jobName,
      @NonNull TextView jobStatus) {
    this.root = rootView;
    this.deleteGarteLor = deleteGarteLor;
    this.desc = desc;
    this.jobName = jobName;
    this.jobStatus = jobStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ServiceGarteLorListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceGarteLorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater generate matching layout params, while attaching is
    // left to the explicit addView below.
    View root = inflater.inflate(R.layout.service_job_sheet_list_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, because the return casts it.
   */
  @NonNull
  public static ServiceGarteLorListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The deleteGarteLor field is filled from the delete_job_sheet id, so a change to that id in
      // the layout must be matched here.
      id = R.id.delete_job_sheet;
      ImageView deleteGarteLor = ViewBindings.findChildViewById(rootView, id);
      if (deleteGarteLor == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.job_name;
      TextView jobName = ViewBindings.findChildViewById(rootView, id);
      if (jobName == null) {
        break missingId;
      }

      id = R.id.job_status;
      TextView jobStatus = ViewBindings.findChildViewById(rootView, id);
      if (jobStatus == null) {
        break missingId;
      }

      // Every lookup returned a view, so the constructor receives four non-null children.
      return new ServiceGarteLorListItemBinding((RelativeLayout) rootView, deleteGarteLor, desc,
          jobName, jobStatus);
    }
    // Converts the id of the failed lookup into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
