/*
 * Binds the template list screen: a LinearLayout root with a header container, a content
 * container, a RecyclerView, an empty-state container with an image, and a progress container with
 * a progress bar. inflate builds the tree and passes its root to bind, which looks up the seven
 * children by id in declaration order and throws on the first one absent. Lookups search only
 * under this binding's root, so ids with the same name in other layouts do not interfere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;

public final class TemplateListFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout cannedEmptyContainer;

  /**
   * Field and id share this exact name; bind finds it through R.id.zensaRioRecyclerView.
   */
  @NonNull
  public final RecyclerView zensaRioRecyclerView;

  @NonNull
  public final FrameLayout cannedProgressContainer;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Stores the eight views unchecked; callers building a binding by hand must pass the real
   * children themselves.
   */
  public TemplateListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cannedEmptyContainer,
      @NonNull RecyclerView zensaRioRecyclerView,
      @NonNull FrameLayout cannedProgressContainer, @NonNull LinearLayout contentContainer,
      @NonNull ImageView emptyImage, @NonNull LinearLayout headerContainer,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cannedEmptyContainer = cannedEmptyContainer;
    this.zensaRioRecyclerView = zensaRioRecyclerView;
    this.cannedProgressContainer = cannedProgressContainer;
    this.contentContainer = contentContainer;
    this.emptyImage = emptyImage;
    this.headerContainer = headerContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root element's layout attributes have no container to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns this layout's root for bind; attachToParent true
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_templatelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateListFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported.
    int id;
    // id is reassigned before each search, so when any lookup fails the break leaves id naming
    // exactly that view. If headerContainer were missing, the five earlier lookups succeed and
    // progressBar is never searched.
    missingId: {
      id = R.id.cannedEmptyContainer;
      FrameLayout cannedEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedEmptyContainer == null) {
        break missingId;
      }

      id = R.id.zensaRioRecyclerView;
      RecyclerView zensaRioRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (zensaRioRecyclerView == null) {
        break missingId;
      }

      id = R.id.cannedProgressContainer;
      FrameLayout cannedProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedProgressContainer == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new TemplateListFragmentBinding((LinearLayout) rootView, cannedEmptyContainer,
          zensaRioRecyclerView, cannedProgressContainer, contentContainer, emptyImage,
          headerContainer, progressBar);
    }
    // getResourceName maps the int id to its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
