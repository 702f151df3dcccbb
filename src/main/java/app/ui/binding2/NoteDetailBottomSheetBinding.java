/*
 * Binds the note_detail_bottom_sheet layout, whose RelativeLayout root also serves as the bottom
 * sheet. bind looks up the close button, divider, header text and top row by id. It wraps the two
 * included sub-layouts in FileDetailLayBinding and NoteDetailBinding, so their children are
 * reached through fileDetails and noteDetails. inflate builds the tree and hands the root to bind,
 * and a missing child stops bind with an exception that names its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoteDetailBottomSheetBinding implements ViewBinding {
  /**
   * rootView and bottomSheet are the same object, because bind stores the root in both fields.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final ImageButton closeSheet;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final FileDetailLayBinding fileDetails;

  @NonNull
  public final TextView head;

  @NonNull
  public final NoteDetailBinding noteDetails;

  @NonNull
  public final LinearLayout topLay;

  public NoteDetailBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull ImageButton closeSheet,
      @NonNull FrameLayout divider, @NonNull FileDetailLayBinding fileDetails,
      @NonNull TextView head, @NonNull NoteDetailBinding noteDetails,
      @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.closeSheet = closeSheet;
    this.divider = divider;
    this.fileDetails = fileDetails;
    this.head = head;
    this.noteDetails = noteDetails;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching is done by the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.note_detail_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteDetailBottomSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Taken from the root without a lookup, so it cannot be reported missing. This cast runs
      // first, so a root that is not a RelativeLayout fails with ClassCastException before any id
      // is checked.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.close_sheet;
      ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.file_details;
      View fileDetails = ViewBindings.findChildViewById(rootView, id);
      if (fileDetails == null) {
        break missingId;
      }
      // Bound as soon as the view is found, ahead of the head and note_details lookups. The
      // include's children are then reached through the returned binding instead of the raw View.
      FileDetailLayBinding binding_fileDetails = FileDetailLayBinding.bind(fileDetails);

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.note_details;
      View noteDetails = ViewBindings.findChildViewById(rootView, id);
      if (noteDetails == null) {
        break missingId;
      }
      // Same treatment as file_details: the plain View is kept only long enough to build
      // NoteDetailBinding, which is what the noteDetails field holds.
      NoteDetailBinding binding_noteDetails = NoteDetailBinding.bind(noteDetails);

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      return new NoteDetailBottomSheetBinding((RelativeLayout) rootView, bottomSheet, closeSheet,
          divider, binding_fileDetails, head, binding_noteDetails, topLay);
    }
    // Reached only through a break, with id holding the last id tried. For example, it is
    // R.id.top_lay when every other child was found and only the top row is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
