/*
 * Binds the attachment preview screen's layout by inflating it or by taking a root that is already
 * inflated. It looks up each required child view by id and keeps it in a final field for callers.
 * Both inflate paths end in bind, which throws a NullPointerException naming the first id it
 * cannot find, so an instance exists only when every view was found. The root must be a
 * LinearLayout, and it is stored twice, as rootView and as displayLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

public final class AttachmentPreviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView attachName;

  @NonNull
  public final TextView attachSize;

  @NonNull
  public final FrameLayout bottomDivider;

  @NonNull
  public final FlexboxLayout bottomLay;

  @NonNull
  public final TextView delete;

  /**
   * Same object as rootView: bind takes it from the cast root instead of a child lookup, so it
   * cannot be missing.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView download;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView swipeAlert;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final ViewPager2 viewpager;

  public AttachmentPreviewBinding(@NonNull LinearLayout rootView, @NonNull TextView attachName,
      @NonNull TextView attachSize, @NonNull FrameLayout bottomDivider,
      @NonNull FlexboxLayout bottomLay, @NonNull TextView delete, @NonNull LinearLayout displayLayout,
      @NonNull TextView download, @NonNull TextView more, @NonNull TextView swipeAlert,
      @NonNull Toolbar toolbar, @NonNull View viewStatusBarSpacer, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.attachName = attachName;
    this.attachSize = attachSize;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.delete = delete;
    this.displayLayout = displayLayout;
    this.download = download;
    this.more = more;
    this.swipeAlert = swipeAlert;
    this.toolbar = toolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view the binding was built from, which is also what inflateInto attaches to a
    // parent.
    return rootView;
  }

  @NonNull
  public static AttachmentPreviewBinding bind(@NonNull View view) {
    // Holds the id of the lookup in progress, so when a lookup misses, the break leaves it set to
    // exactly that id for the error message below.
    int id;
    // Labeled block: every failed lookup breaks out to the throw after it, while full success
    // returns from inside, so the code after the block runs only on a miss.
    missingId: {
      id = R.id.attach_name;
      TextView attachName = ViewBindings.findChildViewById(view, id);
      if (attachName == null) {
        break missingId;
      }

      id = R.id.attach_size;
      TextView attachSize = ViewBindings.findChildViewById(view, id);
      if (attachSize == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      FrameLayout bottomDivider = ViewBindings.findChildViewById(view, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      FlexboxLayout bottomLay = ViewBindings.findChildViewById(view, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(view, id);
      if (delete == null) {
        break missingId;
      }

      // The root itself serves as displayLayout; if the bound view is not a LinearLayout this cast
      // throws ClassCastException before the remaining lookups run.
      LinearLayout displayLayout = (LinearLayout) view;

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(view, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(view, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.swipe_alert;
      TextView swipeAlert = ViewBindings.findChildViewById(view, id);
      if (swipeAlert == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(view, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(view, id);
      if (viewpager == null) {
        break missingId;
      }

      return new AttachmentPreviewBinding((LinearLayout) view, attachName, attachSize, bottomDivider,
          bottomLay, delete, displayLayout, download, more, swipeAlert, toolbar, viewStatusBarSpacer,
          viewpager);
    }
    // Example: if attach_name is found but attach_size is not, id still holds R.id.attach_size, so
    // the message ends with a resource name of the form package:id/attach_size.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is attached
    // nowhere.
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static AttachmentPreviewBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned root is the layout's own root; a
    // given parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_attachment_preview, parent, false);
    // Attaching is done by hand after inflation, so a non-null parent is needed whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
