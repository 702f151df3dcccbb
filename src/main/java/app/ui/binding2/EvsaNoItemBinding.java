/*
 * Wraps one inflated offline_log_item layout and keeps direct references to its fourteen child
 * views plus the ConstraintLayout root, so callers do not repeat view lookups. Both inflate
 * overloads end in bind. bind finds each required child by id in a fixed order and either builds
 * the binding or throws, naming the first id it could not find. The constructor only stores what
 * it is given. Every field is final and set once, so getRoot returns the same root on every call.
 */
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
public final class EvsaNoItemBinding implements androidx.viewbinding.ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so binding a tree whose root is any other
   * type throws ClassCastException.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final TextView childName;

  @androidx.annotation.NonNull
  public final TextView divider;

  @androidx.annotation.NonNull
  public final TextView errorMessage;

  @androidx.annotation.NonNull
  public final LinearLayout failureInfo;

  @androidx.annotation.NonNull
  public final RelativeLayout failureLay;

  @androidx.annotation.NonNull
  public final LinearLayout headerEnd;

  @androidx.annotation.NonNull
  public final LinearLayout itemLay;

  @androidx.annotation.NonNull
  public final TextView logType;

  @androidx.annotation.NonNull
  public final TextView parentName;

  @androidx.annotation.NonNull
  public final ImageButton refreshSync;

  @androidx.annotation.NonNull
  public final AppCompatButton retry;

  @androidx.annotation.NonNull
  public final AppCompatButton skip;

  @androidx.annotation.NonNull
  public final TextView syncFailed;

  @androidx.annotation.NonNull
  public final TextView syncStatus;

  /**
   * Stores each reference as passed without checking it. Only bind ensures every argument was
   * actually found in the tree.
   */
  public EvsaNoItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull TextView childName,
      @androidx.annotation.NonNull TextView divider, @androidx.annotation.NonNull TextView errorMessage,
      @androidx.annotation.NonNull LinearLayout failureInfo, @androidx.annotation.NonNull RelativeLayout failureLay,
      @androidx.annotation.NonNull LinearLayout headerEnd, @androidx.annotation.NonNull LinearLayout itemLay, @androidx.annotation.NonNull TextView logType,
      @androidx.annotation.NonNull TextView parentName, @androidx.annotation.NonNull ImageButton refreshSync,
      @androidx.annotation.NonNull AppCompatButton retry, @androidx.annotation.NonNull AppCompatButton skip,
      @androidx.annotation.NonNull TextView syncFailed, @androidx.annotation.NonNull TextView syncStatus) {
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

  /**
   * Returns the same object as the public rootView field, which satisfies the ViewBinding
   * contract.
   */
  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root gets no layout parameters from a container until
   * someone adds it to one.
   */
  @androidx.annotation.NonNull
  public static EvsaNoItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static EvsaNoItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so the inflater returns the layout's
    // own root and not the parent. A non-null parent still supplies layout parameters for that
    // root.
    View root = inflater.inflate(R.layout.offline_log_item, parent, false);
    // Attachment is done by hand here, so passing true with a null parent fails on addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static EvsaNoItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // Records the id of each lookup before it runs, so an early exit from the block can still
    // report which view was missing.
    int id;
    // Any null lookup breaks out of this labeled block, which skips the constructor and falls
    // through to the exception. Reaching the return means all fourteen children were found.
    missingId: {
      id = R.id.child_name;
      TextView childName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first null. If both child_name and skip are absent, only child_name is
      // reported and the remaining ids are never checked.
      if (childName == null) {
        break missingId;
      }

      id = R.id.divider;
      TextView divider = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.failure_info;
      LinearLayout failureInfo = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (failureInfo == null) {
        break missingId;
      }

      id = R.id.failure_lay;
      RelativeLayout failureLay = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (failureLay == null) {
        break missingId;
      }

      id = R.id.header_end;
      LinearLayout headerEnd = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headerEnd == null) {
        break missingId;
      }

      id = R.id.item_lay;
      LinearLayout itemLay = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemLay == null) {
        break missingId;
      }

      id = R.id.log_type;
      TextView logType = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (logType == null) {
        break missingId;
      }

      id = R.id.parent_name;
      TextView parentName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (parentName == null) {
        break missingId;
      }

      id = R.id.refresh_sync;
      ImageButton refreshSync = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (refreshSync == null) {
        break missingId;
      }

      id = R.id.retry;
      AppCompatButton retry = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.skip;
      AppCompatButton skip = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.sync_failed;
      TextView syncFailed = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (syncFailed == null) {
        break missingId;
      }

      id = R.id.sync_status;
      TextView syncStatus = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (syncStatus == null) {
        break missingId;
      }

      // This cast and the cast on each lookup assume the layout's view classes. A view with a
      // matching id but another class throws ClassCastException, not the missing-view error.
      return new EvsaNoItemBinding((ConstraintLayout) rootView, childName, divider, errorMessage,
          failureInfo, failureLay, headerEnd, itemLay, logType, parentName, refreshSync, retry,
          skip, syncFailed, syncStatus);
    }
    // getResourceName returns the id's full name in package:type/entry form. For example, it ends
    // in id/child_name when the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
