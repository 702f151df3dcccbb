/*
 * Binds the attachments selection dialog layout, whose root is a LinearLayout, to twenty-one child
 * references held in final fields. Inflation goes through inflateWithParent into bind. bind looks
 * up twenty of those references by id and takes the twenty-first, displayLayout, from the root
 * itself. Binding stops at the first missing id with a NullPointerException naming it, so a
 * constructed binding has every view present. The lookups return generic views, and each declared
 * type, such as AppCompatButton, AppCompatEditText, Toolbar or RecyclerView, must match the view
 * in the layout or the assignment fails at runtime.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class DialogAttachmentsSelectionsBinding
    implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns this same reference.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout attachFileCard;

  @NonNull
  public final TextView attachFileTitle;

  @NonNull
  public final LinearLayout attachmentPanel;

  @NonNull
  public final TextView attachmentsLink;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final TextView compressRatio;

  /**
   * Holds the same object as root, so a change made through either field affects one view.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView emptyAttachmentTitle;

  @NonNull
  public final LinearLayout emptyAttachmentsContainer;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView notesLink;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final RelativeLayout selectedAttachmentsContainer;

  @NonNull
  public final RecyclerView selectedAttachmentsRecycler;

  @NonNull
  public final AppCompatEditText title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final TextView uploadLink;

  /**
   * Declared as plain View, so any view class carrying this id in the layout binds here.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Takes the root and displayLayout as separate parameters even though bind passes the same view
   * for both.
   */
  public DialogAttachmentsSelectionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attachFileCard, @NonNull TextView attachFileTitle,
      @NonNull LinearLayout attachmentPanel, @NonNull TextView attachmentsLink,
      @NonNull LinearLayout bottomPanel, @NonNull AppCompatButton cancelButton,
      @NonNull TextView compressRatio, @NonNull LinearLayout displayLayout,
      @NonNull FrameLayout divider, @NonNull TextView emptyAttachmentTitle,
      @NonNull LinearLayout emptyAttachmentsContainer, @NonNull LinearLayout mainLayout,
      @NonNull TextView notesLink, @NonNull AppCompatButton saveButton,
      @NonNull RelativeLayout selectedAttachmentsContainer,
      @NonNull RecyclerView selectedAttachmentsRecycler, @NonNull AppCompatEditText title,
      @NonNull Toolbar toolbar, @NonNull LinearLayout topPanel, @NonNull TextView uploadLink,
      @NonNull View viewStatusBarSpacer) {
    this.root = rootView;
    this.attachFileCard = attachFileCard;
    this.attachFileTitle = attachFileTitle;
    this.attachmentPanel = attachmentPanel;
    this.attachmentsLink = attachmentsLink;
    this.bottomPanel = bottomPanel;
    this.cancelButton = cancelButton;
    this.compressRatio = compressRatio;
    this.displayLayout = displayLayout;
    this.divider = divider;
    this.emptyAttachmentTitle = emptyAttachmentTitle;
    this.emptyAttachmentsContainer = emptyAttachmentsContainer;
    this.mainLayout = mainLayout;
    this.notesLink = notesLink;
    this.saveButton = saveButton;
    this.selectedAttachmentsContainer = selectedAttachmentsContainer;
    this.selectedAttachmentsRecycler = selectedAttachmentsRecycler;
    this.title = title;
    this.toolbar = toolbar;
    this.topPanel = topPanel;
    this.uploadLink = uploadLink;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With no parent the root's layout params are not resolved, so the caller supplies them when the
   * view is added to a container.
   */
  @NonNull
public static DialogAttachmentsSelectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
public static DialogAttachmentsSelectionsBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned for bind; every id looked up in bind
    // must exist in this layout.
    View view = inflater.inflate(R.layout.dialog_fragment_attachments_selections, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Works on a view inflated anywhere; the root must be a LinearLayout, since it is cast twice,
   * here for displayLayout and again at construction.
   */
  @NonNull
public static DialogAttachmentsSelectionsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
// id holds the id of the latest lookup, so leaving the block early reports the first missing view;
// if divider is absent, the seven earlier lookups pass and the message names divider.
missingId: {
      id = R.id.attachFileCard;
      LinearLayout attachFileCard = ViewBindings.findChildViewById(rootView, id);
      if (attachFileCard == null) {
        break missingId;
      }

      id = R.id.attachFileTitle;
      TextView attachFileTitle = ViewBindings.findChildViewById(rootView, id);
      if (attachFileTitle == null) {
        break missingId;
      }

      id = R.id.attachmentPanel;
      LinearLayout attachmentPanel = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPanel == null) {
        break missingId;
      }

      id = R.id.attachmentsLink;
      TextView attachmentsLink = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLink == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.compressRatio;
      TextView compressRatio = ViewBindings.findChildViewById(rootView, id);
      if (compressRatio == null) {
        break missingId;
      }

      // No lookup and no update of id here: the root itself serves as displayLayout, so a wrong
      // root type throws ClassCastException rather than the missing-view error.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.emptyAttachmentTitle;
      TextView emptyAttachmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyAttachmentTitle == null) {
        break missingId;
      }

      id = R.id.emptyAttachmentsContainer;
      LinearLayout emptyAttachmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyAttachmentsContainer == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.notesLink;
      TextView notesLink = ViewBindings.findChildViewById(rootView, id);
      if (notesLink == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.selectedAttachmentsContainer;
      RelativeLayout selectedAttachmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedAttachmentsContainer == null) {
        break missingId;
      }

      id = R.id.selectedAttachmentsRecycler;
      RecyclerView selectedAttachmentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (selectedAttachmentsRecycler == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatEditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This id is read from a separate resource class rather than the app's own R, so the lookup
      // succeeds only if the layout carries that class's topPanel id.
      id = com.zoho.applock.R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.uploadLink;
      TextView uploadLink = ViewBindings.findChildViewById(rootView, id);
      if (uploadLink == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // A missing spacer breaks binding like any other view, despite its generic type.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // rootView is passed twice, once as root and once as displayLayout.
      return new DialogAttachmentsSelectionsBinding((LinearLayout) rootView, attachFileCard,
          attachFileTitle, attachmentPanel, attachmentsLink, bottomPanel, cancelButton,
          compressRatio, displayLayout, divider, emptyAttachmentTitle, emptyAttachmentsContainer,
          mainLayout, notesLink, saveButton, selectedAttachmentsContainer,
          selectedAttachmentsRecycler, title, toolbar, topPanel, uploadLink, viewStatusBarSpacer);
    }
    // getResourceName renders the id as package:type/entry for the message; an id these resources
    // do not know makes it throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
