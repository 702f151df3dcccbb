package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Typed view references for the offline_log_note_item layout. Every field is final and is filled
 * by bind.
 */
public final class EvsaNoNoteItemBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final RecyclerView attachmentFlex;

  @o0_2
  public final TextView createdByTitle;

  @o0_2
  public final TextView createdTimeTitle;

  @o0_2
  public final TextView noteContent;

  @o0_2
  public final TextView noteCreatedByText;

  @o0_2
  public final TextView noteCreatedTime;

  @o0_2
  public final TextView noteTitle;

  public EvsaNoNoteItemBinding(@o0_2 RelativeLayout rootView,
      @o0_2 RecyclerView attachmentFlex, @o0_2 TextView createdByTitle,
      @o0_2 TextView createdTimeTitle, @o0_2 TextView noteContent,
      @o0_2 TextView noteCreatedByText, @o0_2 TextView noteCreatedTime,
      @o0_2 TextView noteTitle) {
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
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static EvsaNoNoteItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is then dereferenced. It
   * also supplies layout parameters during inflation.
   */
  @o0_2
  public static EvsaNoNoteItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offline_log_note_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All seven child views are required. The first null lookup, in the order below, ends binding
   * and becomes the reported id.
   */
  @o0_2
  public static EvsaNoNoteItemBinding bind(@o0_2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.attachment_flex;
      RecyclerView attachmentFlex = b_2.a(rootView, id);
      if (attachmentFlex == null) {
        break missingId;
      }

      id = R.id.created_by_title;
      TextView createdByTitle = b_2.a(rootView, id);
      if (createdByTitle == null) {
        break missingId;
      }

      id = R.id.created_time_title;
      TextView createdTimeTitle = b_2.a(rootView, id);
      if (createdTimeTitle == null) {
        break missingId;
      }

      id = R.id.note_content;
      TextView noteContent = b_2.a(rootView, id);
      if (noteContent == null) {
        break missingId;
      }

      id = R.id.note_created_by_text;
      TextView noteCreatedByText = b_2.a(rootView, id);
      if (noteCreatedByText == null) {
        break missingId;
      }

      id = R.id.note_created_time;
      TextView noteCreatedTime = b_2.a(rootView, id);
      if (noteCreatedTime == null) {
        break missingId;
      }

      id = R.id.note_title;
      TextView noteTitle = b_2.a(rootView, id);
      if (noteTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have succeeded.
      return new EvsaNoNoteItemBinding((RelativeLayout) rootView, attachmentFlex, createdByTitle,
          createdTimeTitle, noteContent, noteCreatedByText, noteCreatedTime, noteTitle);
    }
    // The full resource name makes the message identify the view, where the raw integer would not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
