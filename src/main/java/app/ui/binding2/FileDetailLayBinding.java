package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds the file detail layout as six label/value pairs: created by, created time, module, name,
 * size and type. Every view is a TextView.
 */
public final class FileDetailLayBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final TextView createdBy;

  @o0_2
  public final TextView createdByValue;

  @o0_2
  public final TextView createdTime;

  @o0_2
  public final TextView createdTimeValue;

  @o0_2
  public final TextView module;

  @o0_2
  public final TextView moduleValue;

  @o0_2
  public final TextView name;

  @o0_2
  public final TextView nameValue;

  @o0_2
  public final TextView size;

  @o0_2
  public final TextView sizeValue;

  @o0_2
  public final TextView type;

  @o0_2
  public final TextView typeValue;

  public FileDetailLayBinding(@o0_2 RelativeLayout rootView, @o0_2 TextView createdBy,
      @o0_2 TextView createdByValue, @o0_2 TextView createdTime,
      @o0_2 TextView createdTimeValue, @o0_2 TextView module, @o0_2 TextView moduleValue,
      @o0_2 TextView name, @o0_2 TextView nameValue, @o0_2 TextView size,
      @o0_2 TextView sizeValue, @o0_2 TextView type, @o0_2 TextView typeValue) {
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
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static FileDetailLayBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static FileDetailLayBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching. attachToParent true
    // then adds the root by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.file_detail_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static FileDetailLayBinding bind(@o0_2 View rootView) {
    // A missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // Lookups go pair by pair, label before value. The first null stops the block, so a missing
      // created_by_value is reported even if later views are also missing.
      id = R.id.created_by;
      TextView createdBy = b_2.a(rootView, R.id.created_by);
      if (createdBy == null) {
        break missingId;
      }

      id = R.id.created_by_value;
      TextView createdByValue = b_2.a(rootView, R.id.created_by_value);
      if (createdByValue == null) {
        break missingId;
      }

      id = R.id.created_time;
      TextView createdTime = b_2.a(rootView, R.id.created_time);
      if (createdTime == null) {
        break missingId;
      }

      id = R.id.created_time_value;
      TextView createdTimeValue = b_2.a(rootView, R.id.created_time_value);
      if (createdTimeValue == null) {
        break missingId;
      }

      id = R.id.module;
      TextView module = b_2.a(rootView, R.id.module);
      if (module == null) {
        break missingId;
      }

      id = R.id.module_value;
      TextView moduleValue = b_2.a(rootView, R.id.module_value);
      if (moduleValue == null) {
        break missingId;
      }

      // R.id is one class for the whole app, so short ids such as name, size, type and module can
      // also appear in other layouts.
      id = R.id.name;
      TextView name = b_2.a(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_value;
      TextView nameValue = b_2.a(rootView, R.id.name_value);
      if (nameValue == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = b_2.a(rootView, R.id.size);
      if (size == null) {
        break missingId;
      }

      id = R.id.size_value;
      TextView sizeValue = b_2.a(rootView, R.id.size_value);
      if (sizeValue == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = b_2.a(rootView, R.id.type);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_value;
      TextView typeValue = b_2.a(rootView, R.id.type_value);
      if (typeValue == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, label then value for each pair. Swapping two of
      // them would still compile, since all twelve share one type.
      return new FileDetailLayBinding((RelativeLayout) rootView, createdBy, createdByValue,
          createdTime, createdTimeValue, module, moduleValue, name, nameValue, size, sizeValue, type,
          typeValue);
    }
    // This is reached only after a null lookup. For R.id.size_value the message ends with
    // "id/size_value".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
