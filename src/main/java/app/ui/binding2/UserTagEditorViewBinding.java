/*
 * Inflates user_tag_editor_view directly into a caller-supplied parent, and the binding's root is
 * that parent rather than a view from the layout. Bind then finds the MentionsEditText with ID
 * text_editor somewhere beneath the given view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.detailpage.notes.usertag.mentions.MentionsEditText;

/**
 * A view binding for the `user_tag_editor_view.xml` resource file.
 */
public final class UserTagEditorViewBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final MentionsEditText textEditor;

  public UserTagEditorViewBinding(@NonNull View rootView, @NonNull MentionsEditText textEditor) {
    this.root = rootView;
    this.textEditor = textEditor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Only inflate form, and it requires a parent because the layout's views are added straight into
   * it; there is no way to inflate detached.
   */
  @NonNull
  public static UserTagEditorViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check because @NonNull is not enforced at runtime; a null parent fails here with
    // the message parent instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to parent; its
    // return value is not needed.
    inflater.inflate(R.layout.user_tag_editor_view, parent);
    // bind receives parent, so root is parent and the editor is searched among all of parent's
    // descendants.
    return bind(parent);
  }

  @NonNull
  public static UserTagEditorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_editor;
      MentionsEditText textEditor = ViewBindings.findChildViewById(rootView, id);
      if (textEditor == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any view type can serve as root.
      return new UserTagEditorViewBinding(rootView, textEditor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
