/*
 * Holds typed references to the eight views of the offline_log_note_item layout: a RelativeLayout
 * root, one RecyclerView and six TextViews. Either inflate overload builds the layout and passes
 * its root to bind. bind looks up each child by id and builds the binding only when all are found;
 * otherwise it throws, naming the first id that was absent. A caller that already has an inflated
 * tree can call bind directly. The fields are final and set once, so a binding stays tied to the
 * tree it was built from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EvsaNoNoteItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView attachmentFlex;

  @NonNull
  public final TextView createdByTitle;

  @NonNull
  public final TextView createdTimeTitle;

  @NonNull
  public final TextView noteContent;

  @NonNull
  public final TextView noteCreatedByText;

  @NonNull
  public final TextView noteCreatedTime;

  @NonNull
  public final TextView noteTitle;

  public EvsaNoNoteItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView attachmentFlex, @NonNull TextView createdByTitle,
      @NonNull TextView createdTimeTitle, @NonNull TextView noteContent,
      @NonNull TextView noteCreatedByText, @NonNull TextView noteCreatedTime,
      @NonNull TextView noteTitle) {
    this.rootView = rootView;
    this.attachmentFlex = attachmentFlex;
    this.createdByTitle = createdByTitle;
    this.createdTimeTitle = createdTimeTitle;
    this.noteContent = noteContent;
    this.noteCreatedByText = noteCreatedByText;
    this.noteCreatedTime = noteCreatedTime;
    this.noteTitle = noteTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvsaNoNoteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvsaNoNoteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root rather than the parent, while a
    // non-null parent still supplies layout params. Attaching is done by hand below, so parent
    // must be non-null whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.offline_log_note_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvsaNoNoteItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks straight to the error code after this block; the return inside runs
    // only when all seven lookups succeed.
    missingId: {
      id = R.id.attachment_flex;
      RecyclerView attachmentFlex = ViewBindings.findChildViewById(rootView, id);
      if (attachmentFlex == null) {
        break missingId;
      }

      id = R.id.created_by_title;
      TextView createdByTitle = ViewBindings.findChildViewById(rootView, id);
      if (createdByTitle == null) {
        break missingId;
      }

      id = R.id.created_time_title;
      TextView createdTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (createdTimeTitle == null) {
        break missingId;
      }

      id = R.id.note_content;
      TextView noteContent = ViewBindings.findChildViewById(rootView, id);
      if (noteContent == null) {
        break missingId;
      }

      id = R.id.note_created_by_text;
      TextView noteCreatedByText = ViewBindings.findChildViewById(rootView, id);
      if (noteCreatedByText == null) {
        break missingId;
      }

      id = R.id.note_created_time;
      TextView noteCreatedTime = ViewBindings.findChildViewById(rootView, id);
      if (noteCreatedTime == null) {
        break missingId;
      }

      id = R.id.note_title;
      TextView noteTitle = ViewBindings.findChildViewById(rootView, id);
      if (noteTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new EvsaNoNoteItemBinding((RelativeLayout) rootView, attachmentFlex, createdByTitle,
          createdTimeTitle, noteContent, noteCreatedByText, noteCreatedTime, noteTitle);
    }
    // id still holds the last id tried, which is the one that came back null. For example, if
    // note_content is missing, the thrown message ends in id/note_content, and the lookups after
    // it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
