/*
 * Holds typed references to the views of the note_detail_lay layout, whose root is a
 * RelativeLayout. The layout has title and content text, an image, a menu icon, a show-more text
 * and three title and value pairs. The two inflate methods inflate the layout and pass its root to
 * bind. bind looks up twelve children by id in a fixed order and builds the instance, or throws
 * with the name of the first id it failed to find. The instance keeps only these references.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoteDetailBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView createdByTitle;

  @NonNull
  public final TextView createdByValue;

  @NonNull
  public final TextView createdTimeTitle;

  @NonNull
  public final TextView createdTimeValue;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView moduleTitle;

  @NonNull
  public final TextView moduleValue;

  /**
   * Typed as MaterialTextView, unlike the other text fields, so callers get that subclass without
   * a cast.
   */
  @NonNull
  public final MaterialTextView noteContent;

  @NonNull
  public final RelativeLayout noteDetails;

  @NonNull
  public final ImageView noteImage;

  @NonNull
  public final TextView noteTitle;

  @NonNull
  public final TextView showMoreNoteContent;

  /**
   * Same object as rootView. bind assigns it by casting the root, because the lookups search only
   * below it.
   */
  @NonNull
  public final RelativeLayout topLay;

  public NoteDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView createdByTitle,
      @NonNull TextView createdByValue, @NonNull TextView createdTimeTitle,
      @NonNull TextView createdTimeValue, @NonNull ImageView menu, @NonNull TextView moduleTitle,
      @NonNull TextView moduleValue, @NonNull MaterialTextView noteContent,
      @NonNull RelativeLayout noteDetails, @NonNull ImageView noteImage,
      @NonNull TextView noteTitle, @NonNull TextView showMoreNoteContent,
      @NonNull RelativeLayout topLay) {
    this.rootView = rootView;
    this.createdByTitle = createdByTitle;
    this.createdByValue = createdByValue;
    this.createdTimeTitle = createdTimeTitle;
    this.createdTimeValue = createdTimeValue;
    this.menu = menu;
    this.moduleTitle = moduleTitle;
    this.moduleValue = moduleValue;
    this.noteContent = noteContent;
    this.noteDetails = noteDetails;
    this.noteImage = noteImage;
    this.noteTitle = noteTitle;
    this.showMoreNoteContent = showMoreNoteContent;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from the XML are not turned into
    // layout parameters until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is this layout's root and not parent, which
    // is what bind expects.
    View root = inflater.inflate(R.layout.note_detail_lay, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteDetailBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its resource name.
    int id;
    missingId: {
      // Each step writes the id before the search, so a break leaves the failed id behind. For
      // example, if created_time_value is the first one missing, the message names it and the
      // eight lookups after it never run.
      id = R.id.created_by_title;
      TextView createdByTitle = ViewBindings.findChildViewById(rootView, id);
      if (createdByTitle == null) {
        break missingId;
      }

      id = R.id.created_by_value;
      TextView createdByValue = ViewBindings.findChildViewById(rootView, id);
      if (createdByValue == null) {
        break missingId;
      }

      id = R.id.created_time_title;
      TextView createdTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (createdTimeTitle == null) {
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

      id = R.id.module_title;
      TextView moduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleTitle == null) {
        break missingId;
      }

      id = R.id.module_value;
      TextView moduleValue = ViewBindings.findChildViewById(rootView, id);
      if (moduleValue == null) {
        break missingId;
      }

      id = R.id.note_content;
      MaterialTextView noteContent = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.show_more_note_content;
      TextView showMoreNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (showMoreNoteContent == null) {
        break missingId;
      }

      // The cast comes after all twelve lookups, so a root that is not a RelativeLayout is
      // reported as ClassCastException only once every child has been found.
      RelativeLayout topLay = (RelativeLayout) rootView;

      return new NoteDetailBinding((RelativeLayout) rootView, createdByTitle, createdByValue,
          createdTimeTitle, createdTimeValue, menu, moduleTitle, moduleValue, noteContent,
          noteDetails, noteImage, noteTitle, showMoreNoteContent, topLay);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
