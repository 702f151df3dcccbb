/*
 * Holds typed references to an inflated file-details panel: a RelativeLayout root with six
 * label/value pairs of TextViews for creator, creation time, module, name, size and type. inflate
 * builds the tree from the layout resource and hands its root to bind. bind looks up all twelve
 * children in a fixed order and builds the holder only when every one is found. The first missing
 * id ends the search and is reported in a NullPointerException. The fields are final and set once
 * in the constructor, so a holder keeps pointing at the views of the one tree it was bound to.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileDetailLayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Each label field is followed by its matching Value field. The constructor and bind both keep
   * this label-then-value order for all six pairs.
   */
  @NonNull
  public final TextView createdBy;

  @NonNull
  public final TextView createdByValue;

  @NonNull
  public final TextView createdTime;

  @NonNull
  public final TextView createdTimeValue;

  @NonNull
  public final TextView module;

  @NonNull
  public final TextView moduleValue;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameValue;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView sizeValue;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView typeValue;

  /**
   * Thirteen parameters, every one after the root a TextView, passed positionally by bind. A
   * reordering here must be matched in bind's call; otherwise it still compiles but binds labels
   * and values to the wrong fields.
   */
  public FileDetailLayBinding(@NonNull RelativeLayout rootView, @NonNull TextView createdBy,
      @NonNull TextView createdByValue, @NonNull TextView createdTime,
      @NonNull TextView createdTimeValue, @NonNull TextView module, @NonNull TextView moduleValue,
      @NonNull TextView name, @NonNull TextView nameValue, @NonNull TextView size,
      @NonNull TextView sizeValue, @NonNull TextView type, @NonNull TextView typeValue) {
    this.rootView = rootView;
    this.createdBy = createdBy;
    this.createdByValue = createdByValue;
    this.createdTime = createdTime;
    this.createdTimeValue = createdTimeValue;
    this.module = module;
    this.moduleValue = moduleValue;
    this.name = name;
    this.nameValue = nameValue;
    this.size = size;
    this.sizeValue = sizeValue;
    this.type = type;
    this.typeValue = typeValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileDetailLayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: no layout parameters come from a container and the panel is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileDetailLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return the panel root, which bind casts. The flag is applied
    // afterwards through addView, so passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.file_detail_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileDetailLayBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // The twelve lookups run in label-then-value order. If created_time_value were missing,
      // created_by, created_by_value and created_time would pass, and the break would leave id at
      // R.id.created_time_value. The remaining lookups would never run.
      id = R.id.created_by;
      TextView createdBy = ViewBindings.findChildViewById(rootView, R.id.created_by);
      if (createdBy == null) {
        break missingId;
      }

      id = R.id.created_by_value;
      TextView createdByValue = ViewBindings.findChildViewById(rootView, R.id.created_by_value);
      if (createdByValue == null) {
        break missingId;
      }

      id = R.id.created_time;
      TextView createdTime = ViewBindings.findChildViewById(rootView, R.id.created_time);
      if (createdTime == null) {
        break missingId;
      }

      id = R.id.created_time_value;
      TextView createdTimeValue = ViewBindings.findChildViewById(rootView, R.id.created_time_value);
      if (createdTimeValue == null) {
        break missingId;
      }

      id = R.id.module;
      TextView module = ViewBindings.findChildViewById(rootView, R.id.module);
      if (module == null) {
        break missingId;
      }

      id = R.id.module_value;
      TextView moduleValue = ViewBindings.findChildViewById(rootView, R.id.module_value);
      if (moduleValue == null) {
        break missingId;
      }

      // Short ids such as module, name, size and type are resolved only under rootView. The search
      // never reaches outside the panel's own tree.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_value;
      TextView nameValue = ViewBindings.findChildViewById(rootView, R.id.name_value);
      if (nameValue == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, R.id.size);
      if (size == null) {
        break missingId;
      }

      id = R.id.size_value;
      TextView sizeValue = ViewBindings.findChildViewById(rootView, R.id.size_value);
      if (sizeValue == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, R.id.type);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_value;
      TextView typeValue = ViewBindings.findChildViewById(rootView, R.id.type_value);
      if (typeValue == null) {
        break missingId;
      }

      // The RelativeLayout cast only runs after all twelve children are found, so a missing child
      // is reported before a wrong root type.
      return new FileDetailLayBinding((RelativeLayout) rootView, createdBy, createdByValue,
          createdTime, createdTimeValue, module, moduleValue, name, nameValue, size, sizeValue, type,
          typeValue);
    }
    // id still holds the lookup that broke out. Its full resource name becomes the text of the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
