/*
 * Gives typed access to the template language screen's progress container, recycler view and list
 * container. Both inflate overloads build the tree and pass its root to bind. bind looks up three
 * required ids beneath that root and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * Binds fragment_template_language: the template language list and its progress.
 */
public final class TemplateLanguageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout languageProgressContainer;

  @NonNull
  public final RecyclerView languageRecyclerView;

  @NonNull
  public final LinearLayout listContainer;

  public TemplateLanguageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout languageProgressContainer, @NonNull RecyclerView languageRecyclerView, @NonNull LinearLayout listContainer) {
    this.rootView = rootView;
    this.languageProgressContainer = languageProgressContainer;
    this.languageRecyclerView = languageRecyclerView;
    this.listContainer = listContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because it would then return the parent rather than
    // this layout's root; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_template_language, parent, false);
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateLanguageBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id that found no view, for example
    // language_recycler_view when only that child is absent.
    int id;
    missingId: {
      id = R.id.language_progress_container;
      FrameLayout languageProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageProgressContainer == null) {
        break missingId;
      }

      id = R.id.language_recycler_view;
      RecyclerView languageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (languageRecyclerView == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with a ClassCastException, and only after
      // all three lookups have passed.
      return new TemplateLanguageBinding((FrameLayout) rootView, languageProgressContainer, languageRecyclerView, listContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
