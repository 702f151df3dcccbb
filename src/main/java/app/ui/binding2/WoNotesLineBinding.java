/*
 * Binds the wo_notes_line layout, a RelativeLayout holding eleven required children that include a
 * RecyclerView, several text and image views, and two nested layouts. The inflate overloads
 * inflate the tree and call bind, which finds each child by id in a fixed order and builds the
 * binding from them. Any child that is absent makes bind throw a NullPointerException with that
 * child's resource name, so no binding ever has a missing view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * Holds final references to the views, so one instance stays tied to the tree it was bound from.
 */
public final class WoNotesLineBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * Bound like the other children. Nothing here sets an adapter or a layout manager on it.
   */
  @NonNull
  public final RecyclerView attachmentFlex;

  @NonNull
  public final TextView createdByValue;

  @NonNull
  public final TextView createdTimeValue;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView moduleValue;

  @NonNull
  public final TextView noteContent;

  @NonNull
  public final RelativeLayout noteDetails;

  @NonNull
  public final ImageView noteImage;

  @NonNull
  public final TextView noteTitle;

  @NonNull
  public final LinearLayout syncLay;

  @NonNull
  public final TextView syncStatus;

  /**
   * Copies each view into its field without checks. bind is the path that verifies every child
   * exists.
   */
  public WoNotesLineBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView attachmentFlex, @NonNull TextView createdByValue,
      @NonNull TextView createdTimeValue, @NonNull ImageView menu, @NonNull TextView moduleValue,
      @NonNull TextView noteContent, @NonNull RelativeLayout noteDetails,
      @NonNull ImageView noteImage, @NonNull TextView noteTitle, @NonNull LinearLayout syncLay,
      @NonNull TextView syncStatus) {
    this.root = rootView;
    this.attachmentFlex = attachmentFlex;
    this.createdByValue = createdByValue;
    this.createdTimeValue = createdTimeValue;
    this.menu = menu;
    this.moduleValue = moduleValue;
    this.noteContent = noteContent;
    this.noteDetails = noteDetails;
    this.noteImage = noteImage;
    this.noteTitle = noteTitle;
    this.syncLay = syncLay;
    this.syncStatus = syncStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root has no container layout params until something adds it.
   */
  @NonNull
  public static WoNotesLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoNotesLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params. Attaching is done separately below, so the
    // inflater never adds the view itself.
    View root = inflater.inflate(R.layout.wo_notes_line, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, because the return casts it. The lookups only search views
   * below it.
   */
  @NonNull
  public static WoNotesLineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checked in order from attachment_flex to sync_status. The first absent id is the one left
      // in id for the error.
      id = R.id.attachment_flex;
      RecyclerView attachmentFlex = ViewBindings.findChildViewById(rootView, id);
      if (attachmentFlex == null) {
        break missingId;
      }

      id = R.id.created_by_value;
      TextView createdByValue = ViewBindings.findChildViewById(rootView, id);
      if (createdByValue == null) {
        break missingId;
      }

      id = R.id.created_time_value;
      TextView createdTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (createdTimeValue == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.module_value;
      TextView moduleValue = ViewBindings.findChildViewById(rootView, id);
      if (moduleValue == null) {
        break missingId;
      }

      id = R.id.note_content;
      TextView noteContent = ViewBindings.findChildViewById(rootView, id);
      if (noteContent == null) {
        break missingId;
      }

      id = R.id.note_details;
      RelativeLayout noteDetails = ViewBindings.findChildViewById(rootView, id);
      if (noteDetails == null) {
        break missingId;
      }

      id = R.id.note_image;
      ImageView noteImage = ViewBindings.findChildViewById(rootView, id);
      if (noteImage == null) {
        break missingId;
      }

      id = R.id.note_title;
      TextView noteTitle = ViewBindings.findChildViewById(rootView, id);
      if (noteTitle == null) {
        break missingId;
      }

      id = R.id.sync_lay;
      LinearLayout syncLay = ViewBindings.findChildViewById(rootView, id);
      if (syncLay == null) {
        break missingId;
      }

      id = R.id.sync_status;
      TextView syncStatus = ViewBindings.findChildViewById(rootView, id);
      if (syncStatus == null) {
        break missingId;
      }

      // Only reached when all eleven lookups succeeded, so every field receives a non-null view.
      return new WoNotesLineBinding((RelativeLayout) rootView, attachmentFlex, createdByValue,
          createdTimeValue, menu, moduleValue, noteContent, noteDetails, noteImage, noteTitle,
          syncLay, syncStatus);
    }
    // Maps the failing id to its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
