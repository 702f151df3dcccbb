/*
 * Binds a row layout of nine required TextViews under a RelativeLayout root to final fields.
 * inflate and inflateWithParent both inflate conflict_sa_item and pass the result to bind. bind
 * resolves each id in declaration order and builds the object only when all nine are found. The
 * first absent id ends binding with a NullPointerException carrying that id's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ConflictSaItemBinding
    implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns this same reference.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView actualTime;

  @NonNull
  public final TextView actualTimeLabel;

  @NonNull
  public final TextView divide;

  @NonNull
  public final TextView parentDivide;

  @NonNull
  public final TextView parentResourceName;

  @NonNull
  public final TextView resourceName;

  @NonNull
  public final TextView saName;

  @NonNull
  public final TextView scheduledTime;

  @NonNull
  public final TextView scheduledTimeLabel;

  /**
   * Assigns the arguments as given with no validation; bind is the path that guarantees every view
   * is present.
   */
  public ConflictSaItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actualTime, @NonNull TextView actualTimeLabel,
      @NonNull TextView divide, @NonNull TextView parentDivide,
      @NonNull TextView parentResourceName, @NonNull TextView resourceName,
      @NonNull TextView saName, @NonNull TextView scheduledTime,
      @NonNull TextView scheduledTimeLabel) {
    this.root = rootView;
    this.actualTime = actualTime;
    this.actualTimeLabel = actualTimeLabel;
    this.divide = divide;
    this.parentDivide = parentDivide;
    this.parentResourceName = parentResourceName;
    this.resourceName = resourceName;
    this.saName = saName;
    this.scheduledTime = scheduledTime;
    this.scheduledTimeLabel = scheduledTimeLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Passes a null parent, so the caller must give the returned root layout params when adding it
   * to a container.
   */
  @NonNull
public static ConflictSaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
public static ConflictSaItemBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, which bind needs;
    // parent only provides layout params.
    View view = inflater.inflate(R.layout.conflict_sa_item, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Accepts an already inflated view; a root that is not a RelativeLayout throws
   * ClassCastException at the final cast, after every lookup has succeeded.
   */
  @NonNull
public static ConflictSaItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
// Because id is overwritten before each lookup, breaking out leaves it set to the view that was
// not found; if sa_name is missing, six lookups pass and the exception names sa_name.
missingId: {
      id = R.id.actual_time;
      TextView actualTime = ViewBindings.findChildViewById(rootView, id);
      if (actualTime == null) {
        break missingId;
      }

      id = R.id.actual_time_label;
      TextView actualTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (actualTimeLabel == null) {
        break missingId;
      }

      id = R.id.divide;
      TextView divide = ViewBindings.findChildViewById(rootView, id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.parent_divide;
      TextView parentDivide = ViewBindings.findChildViewById(rootView, id);
      if (parentDivide == null) {
        break missingId;
      }

      id = R.id.parent_resource_name;
      TextView parentResourceName = ViewBindings.findChildViewById(rootView, id);
      if (parentResourceName == null) {
        break missingId;
      }

      id = R.id.resource_name;
      TextView resourceName = ViewBindings.findChildViewById(rootView, id);
      if (resourceName == null) {
        break missingId;
      }

      id = R.id.sa_name;
      TextView saName = ViewBindings.findChildViewById(rootView, id);
      if (saName == null) {
        break missingId;
      }

      id = R.id.scheduled_time;
      TextView scheduledTime = ViewBindings.findChildViewById(rootView, id);
      if (scheduledTime == null) {
        break missingId;
      }

      id = R.id.scheduled_time_label;
      TextView scheduledTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (scheduledTimeLabel == null) {
        break missingId;
      }

      // Reached only when every one of the nine lookups found its view.
      return new ConflictSaItemBinding((RelativeLayout) rootView, actualTime, actualTimeLabel,
          divide, parentDivide, parentResourceName, resourceName, saName, scheduledTime,
          scheduledTimeLabel);
    }
    // Converts the numeric id to its package:type/entry name; an id unknown to these resources
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
