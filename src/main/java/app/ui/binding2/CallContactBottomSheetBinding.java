package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

public final class CallContactBottomSheetBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final RelativeLayout bottomSheet;

  @o0_2
  public final TextView callHead;

  @o0_2
  public final FrameLayout divider;

  @o0_2
  public final ListView numbersList;

  @o0_2
  public final LinearLayout topLay;

  public CallContactBottomSheetBinding(@o0_2 RelativeLayout rootView,
      @o0_2 RelativeLayout bottomSheet, @o0_2 TextView callHead,
      @o0_2 FrameLayout divider, @o0_2 ListView numbersList,
      @o0_2 LinearLayout topLay) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.callHead = callHead;
    this.divider = divider;
    this.numbersList = numbersList;
    this.topLay = topLay;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static CallContactBottomSheetBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static CallContactBottomSheetBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation, so a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.call_contact_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static CallContactBottomSheetBinding bind(@o0_2 View rootView) {
    // A missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // The root is the bottom sheet itself, so rootView and bottomSheet refer to one object and
      // need no null check.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.call_head;
      TextView callHead = b_2.a(rootView, R.id.call_head);
      if (callHead == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = b_2.a(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.numbers_list;
      ListView numbersList = b_2.a(rootView, R.id.numbers_list);
      if (numbersList == null) {
        break missingId;
      }

      // The same top_lay id names a RelativeLayout in the signature sheet. Each binding declares
      // the type used in its own layout, so the two must not be swapped.
      id = R.id.top_lay;
      LinearLayout topLay = b_2.a(rootView, R.id.top_lay);
      if (topLay == null) {
        break missingId;
      }

      return new CallContactBottomSheetBinding((RelativeLayout) rootView, bottomSheet, callHead,
          divider, numbersList, topLay);
    }
    // id holds the first id whose lookup came back null: call_head, divider, numbers_list or
    // top_lay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
