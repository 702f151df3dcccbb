/*
 * Collects the views of the change_owner_dialog_fragment layout into one object. The layout holds
 * a toolbar, a text input with its wrapping layout, a flexbox, a scrolling result area with a
 * heading, a list and separators, a loading bar, and a no-result message. The inflate methods
 * create the tree and delegate to bind. bind resolves every required child by id and throws as
 * soon as one is absent. The constructor then stores the references in final fields, which nothing
 * reassigns afterwards.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChangeOwnerDialogFragmentBinding implements ViewBinding {
  /**
   * The root returned by getRoot. bind also passes this very object as displayLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView availableHead;

  @NonNull
  public final RecyclerView availableResultList;

  @NonNull
  public final FrameLayout availableSeparator;

  @NonNull
  public final RelativeLayout details;

  /**
   * Filled with the root itself rather than an id lookup, so displayLayout and rootView refer to
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextInputEditText editField;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Toolbar lookupToolbar;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout noResultLay;

  @NonNull
  public final TextView noResultMsg;

  @NonNull
  public final NestedScrollView resultLay;

  @NonNull
  public final FrameLayout topSeparator;

  @NonNull
  public final TextInputLayout userInput;

  @NonNull
  public final FlexboxLayout usersFlex;

  /**
   * Typed as a plain View, so bind accepts any view class under this id, and callers get only the
   * View API without a cast.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  public ChangeOwnerDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availableHead, @NonNull RecyclerView availableResultList,
      @NonNull FrameLayout availableSeparator, @NonNull RelativeLayout details,
      @NonNull LinearLayout displayLayout, @NonNull TextInputEditText editField,
      @NonNull ProgressBar loading, @NonNull Toolbar lookupToolbar,
      @NonNull LinearLayout mainLayout, @NonNull LinearLayout noResultLay,
      @NonNull TextView noResultMsg, @NonNull NestedScrollView resultLay,
      @NonNull FrameLayout topSeparator, @NonNull TextInputLayout userInput,
      @NonNull FlexboxLayout usersFlex, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.availableHead = availableHead;
    this.availableResultList = availableResultList;
    this.availableSeparator = availableSeparator;
    this.details = details;
    this.displayLayout = displayLayout;
    this.editField = editField;
    this.loading = loading;
    this.lookupToolbar = lookupToolbar;
    this.mainLayout = mainLayout;
    this.noResultLay = noResultLay;
    this.noResultMsg = noResultMsg;
    this.resultLay = resultLay;
    this.topSeparator = topSeparator;
    this.userInput = userInput;
    this.usersFlex = usersFlex;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attaching, so the root element's layout params are
   * not resolved against any container.
   */
  @NonNull
  public static ChangeOwnerDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeOwnerDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own. The parent is passed only so the root gets layout
    // params of the parent's type, and attaching happens explicitly afterwards.
    View root = inflater.inflate(R.layout.change_owner_dialog_fragment, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers asking to attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeOwnerDialogFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup currently being tried, so the error path after the labeled block
    // can name exactly the view that was not found.
    int id;
    // Each failed lookup breaks out of this block. The first absent id in this order ends the
    // search, and later views are not checked.
    missingId: {
      id = R.id.available_head;
      TextView availableHead = ViewBindings.findChildViewById(rootView, id);
      if (availableHead == null) {
        break missingId;
      }

      id = R.id.available_result_list;
      RecyclerView availableResultList = ViewBindings.findChildViewById(rootView, id);
      if (availableResultList == null) {
        break missingId;
      }

      id = R.id.available_separator;
      FrameLayout availableSeparator = ViewBindings.findChildViewById(rootView, id);
      if (availableSeparator == null) {
        break missingId;
      }

      id = R.id.details;
      RelativeLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // No lookup and no id update here. A root of any other type throws ClassCastException at
      // this cast rather than the missing-view error.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_field;
      TextInputEditText editField = ViewBindings.findChildViewById(rootView, id);
      if (editField == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lookup_toolbar;
      Toolbar lookupToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lookupToolbar == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.no_result_lay;
      LinearLayout noResultLay = ViewBindings.findChildViewById(rootView, id);
      if (noResultLay == null) {
        break missingId;
      }

      id = R.id.no_result_msg;
      TextView noResultMsg = ViewBindings.findChildViewById(rootView, id);
      if (noResultMsg == null) {
        break missingId;
      }

      id = R.id.result_lay;
      NestedScrollView resultLay = ViewBindings.findChildViewById(rootView, id);
      if (resultLay == null) {
        break missingId;
      }

      id = R.id.top_separator;
      FrameLayout topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.user_input;
      TextInputLayout userInput = ViewBindings.findChildViewById(rootView, id);
      if (userInput == null) {
        break missingId;
      }

      id = R.id.users_flex;
      FlexboxLayout usersFlex = ViewBindings.findChildViewById(rootView, id);
      if (usersFlex == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // Succeeds for a view of any type with this id, because the target is declared as View.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // The root is cast again for rootView; it is the same object already stored as
      // displayLayout.
      return new ChangeOwnerDialogFragmentBinding((LinearLayout) rootView, availableHead,
          availableResultList, availableSeparator, details, displayLayout, editField, loading,
          lookupToolbar, mainLayout, noResultLay, noResultMsg, resultLay, topSeparator, userInput,
          usersFlex, viewStatusBarSpacer);
    }
    // getResourceName turns the int into a readable package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message carries the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
