package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds the im_base_list_item layout: a FrameLayout root with a name text and a selection image.
 */
public final class BaseListItemBinding implements a_2 {
  @o0_2
  public final FrameLayout rootView;

  @o0_2
  public final IMTextView itemName;

  @o0_2
  public final ImageView itemSelection;

  public BaseListItemBinding(@o0_2 FrameLayout rootView, @o0_2 IMTextView itemName,
      @o0_2 ImageView itemSelection) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.itemSelection = itemSelection;
  }

  @Override
  @o0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static BaseListItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static BaseListItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_base_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static BaseListItemBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      // The itemName field is bound from the id imItemName, not itemName, so the layout must keep
      // that id.
      id = R.id.imItemName;
      IMTextView itemName = (IMTextView) b_2.a(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemSelection;
      ImageView itemSelection = (ImageView) b_2.a(rootView, id);
      if (itemSelection == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout throws ClassCastException here.
      return new BaseListItemBinding((FrameLayout) rootView, itemName, itemSelection);
    }
    // Only reached by a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
