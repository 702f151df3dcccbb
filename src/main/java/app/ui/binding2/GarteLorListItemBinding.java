/*
 * Gives typed access to the parts of one job_sheet_list_item row: a root RelativeLayout, a fields
 * container, three text views and a menu icon. The inflate overloads create the row and then call
 * bind. bind finds the five children by ID and fails with a named exception if any is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GarteLorListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout jobFields;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final TextView jobStatus;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView syncStatus;

  public GarteLorListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout jobFields, @NonNull TextView jobName, @NonNull TextView jobStatus,
      @NonNull ImageView menu, @NonNull TextView syncStatus) {
    this.rootView = rootView;
    this.jobFields = jobFields;
    this.jobName = jobName;
    this.jobStatus = jobStatus;
    this.menu = menu;
    this.syncStatus = syncStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GarteLorListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row's root layout parameters come only from the layout file, not from
    // a list container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GarteLorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false lets the parent shape the root's layout
    // parameters without adding the row. A list adapter usually needs exactly that, since the list
    // adds rows itself.
    View root = inflater.inflate(R.layout.job_sheet_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GarteLorListItemBinding bind(@NonNull View rootView) {
    int id;
    // id records the most recent lookup, so a break from any step leaves the ID of the missing
    // view for the error message below.
    missingId: {
      id = R.id.job_fields;
      LinearLayout jobFields = ViewBindings.findChildViewById(rootView, id);
      if (jobFields == null) {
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

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.sync_status;
      TextView syncStatus = ViewBindings.findChildViewById(rootView, id);
      if (syncStatus == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout fails with a ClassCastException if the layout's top
      // element has another type.
      return new GarteLorListItemBinding((RelativeLayout) rootView, jobFields, jobName, jobStatus,
          menu, syncStatus);
    }
    // A missing menu icon, for example, gives a message ending in the full resource name for
    // id/menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
