package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.platform.fsm.R;

/**
 * A view binding class for the layout file {@link R.layout#offline_log_item}.
 */
public final class EvsaNoItemBinding implements kc.a_2 {
  @j.o0_2
  public final ConstraintLayout rootView;

  @j.o0_2
  public final TextView childName;

  @j.o0_2
  public final TextView divider;

  @j.o0_2
  public final TextView errorMessage;

  @j.o0_2
  public final LinearLayout failureInfo;

  @j.o0_2
  public final RelativeLayout failureLay;

  @j.o0_2
  public final LinearLayout headerEnd;

  @j.o0_2
  public final LinearLayout itemLay;

  @j.o0_2
  public final TextView logType;

  @j.o0_2
  public final TextView parentName;

  @j.o0_2
  public final ImageButton refreshSync;

  @j.o0_2
  public final AppCompatButton retry;

  @j.o0_2
  public final AppCompatButton skip;

  @j.o0_2
  public final TextView syncFailed;

  @j.o0_2
  public final TextView syncStatus;

  /**
   * The fields are assigned as given and nothing is checked here. Code that calls this instead of
   * bind must supply every view itself.
   */
  public EvsaNoItemBinding(@j.o0_2 ConstraintLayout rootView, @j.o0_2 TextView childName,
      @j.o0_2 TextView divider, @j.o0_2 TextView errorMessage,
      @j.o0_2 LinearLayout failureInfo, @j.o0_2 RelativeLayout failureLay,
      @j.o0_2 LinearLayout headerEnd, @j.o0_2 LinearLayout itemLay, @j.o0_2 TextView logType,
      @j.o0_2 TextView parentName, @j.o0_2 ImageButton refreshSync,
      @j.o0_2 AppCompatButton retry, @j.o0_2 AppCompatButton skip,
      @j.o0_2 TextView syncFailed, @j.o0_2 TextView syncStatus) {
    this.rootView = rootView;
    this.childName = childName;
    this.divider = divider;
    this.errorMessage = errorMessage;
    this.failureInfo = failureInfo;
    this.failureLay = failureLay;
    this.headerEnd = headerEnd;
    this.itemLay = itemLay;
    this.logType = logType;
    this.parentName = parentName;
    this.refreshSync = refreshSync;
    this.retry = retry;
    this.skip = skip;
    this.syncFailed = syncFailed;
    this.syncStatus = syncStatus;
  }

  @Override
  @j.o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is null, so no parent layout params apply while inflating, and the result is left
   * unattached.
   */
  @j.o0_2
  public static EvsaNoItemBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static EvsaNoItemBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding the view by hand means the root returned is the
    // inflated layout itself, never the parent. If attachToParent is true, parent must not be
    // null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.offline_log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static EvsaNoItemBinding bind(@j.o0_2 View rootView) {
    // After a break this still holds the id of the lookup that came back null. So the message
    // names the first missing view, and the order of the checks below decides which id is
    // reported.
    int id;
    missingId: {
      // Every lookup is cast straight to its field type. A view of another type under this id
      // fails with ClassCastException, not with the missing-view message.
      id = R.id.child_name;
      TextView childName = (TextView) kc.b_2.a(rootView, id);
      if (childName == null) {
        break missingId;
      }

      id = R.id.divider;
      TextView divider = (TextView) kc.b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = (TextView) kc.b_2.a(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.failure_info;
      LinearLayout failureInfo = (LinearLayout) kc.b_2.a(rootView, id);
      if (failureInfo == null) {
        break missingId;
      }

      id = R.id.failure_lay;
      RelativeLayout failureLay = (RelativeLayout) kc.b_2.a(rootView, id);
      if (failureLay == null) {
        break missingId;
      }

      id = R.id.header_end;
      LinearLayout headerEnd = (LinearLayout) kc.b_2.a(rootView, id);
      if (headerEnd == null) {
        break missingId;
      }

      id = R.id.item_lay;
      LinearLayout itemLay = (LinearLayout) kc.b_2.a(rootView, id);
      if (itemLay == null) {
        break missingId;
      }

      id = R.id.log_type;
      TextView logType = (TextView) kc.b_2.a(rootView, id);
      if (logType == null) {
        break missingId;
      }

      id = R.id.parent_name;
      TextView parentName = (TextView) kc.b_2.a(rootView, id);
      if (parentName == null) {
        break missingId;
      }

      id = R.id.refresh_sync;
      ImageButton refreshSync = (ImageButton) kc.b_2.a(rootView, id);
      if (refreshSync == null) {
        break missingId;
      }

      id = R.id.retry;
      AppCompatButton retry = (AppCompatButton) kc.b_2.a(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.skip;
      AppCompatButton skip = (AppCompatButton) kc.b_2.a(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.sync_failed;
      TextView syncFailed = (TextView) kc.b_2.a(rootView, id);
      if (syncFailed == null) {
        break missingId;
      }

      id = R.id.sync_status;
      TextView syncStatus = (TextView) kc.b_2.a(rootView, id);
      if (syncStatus == null) {
        break missingId;
      }

      // The root is cast without a check, so binding any view other than a ConstraintLayout throws
      // ClassCastException.
      return new EvsaNoItemBinding((ConstraintLayout) rootView, childName, divider, errorMessage,
          failureInfo, failureLay, headerEnd, itemLay, logType, parentName, refreshSync, retry,
          skip, syncFailed, syncStatus);
    }
    // This is reached only through a break. A full pass returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
