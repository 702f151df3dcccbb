/*
 * Binds the list_page_empty_layout layout, whose NestedScrollView root holds a create button,
 * head, help and message texts, and an image. Both inflate overloads end in bind, which looks up
 * each child in a fixed order and throws on the first one that is absent. The root is exposed
 * twice, as rootView and as emptyListLay, and both fields refer to one object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListPageEmptyLayoutBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton createBtn;

  @NonNull
  public final NestedScrollView emptyListLay;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView help;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView msg;

  public ListPageEmptyLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton createBtn, @NonNull NestedScrollView emptyListLay,
      @NonNull TextView head, @NonNull TextView help, @NonNull ImageView img, @NonNull TextView msg) {
    this.rootView = rootView;
    this.createBtn = createBtn;
    this.emptyListLay = emptyListLay;
    this.head = head;
    this.help = help;
    this.img = img;
    this.msg = msg;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPageEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPageEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below, not by the inflater, so parent only contributes layout
    // parameters; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_page_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPageEmptyLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break out of missingId can report exactly which
    // view was absent.
    int id;
    missingId: {
      id = R.id.create_btn;
      AppCompatButton createBtn = (AppCompatButton) ViewBindings.findChildViewById(rootView,
          R.id.create_btn);
      if (createBtn == null) {
        break missingId;
      }

      // emptyListLay is the root itself, cast and not looked up; this cast runs after create_btn
      // is found but before head is checked, so a root that is not a NestedScrollView throws
      // ClassCastException before any later child is checked.
      NestedScrollView emptyListLay = (NestedScrollView) rootView;

      id = R.id.head;
      TextView head = (TextView) ViewBindings.findChildViewById(rootView, R.id.head);
      if (head == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = (TextView) ViewBindings.findChildViewById(rootView, R.id.help);
      if (help == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img);
      if (img == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = (TextView) ViewBindings.findChildViewById(rootView, R.id.msg);
      if (msg == null) {
        break missingId;
      }

      // The root is cast again here and passed as rootView, and emptyListLay holds the same
      // object.
      return new ListPageEmptyLayoutBinding((NestedScrollView) rootView, createBtn, emptyListLay,
          head, help, img, msg);
    }
    // Only a break reaches this point; getResourceName turns the failing id into its full name for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
