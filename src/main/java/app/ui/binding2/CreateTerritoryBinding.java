/*
 * Connects the territory-creation layout's inflated view tree to typed fields: the scroll area,
 * duration row, error text, progress bar, toolbar, save label, form container and status bar
 * spacer. Both inflate overloads end in bind. bind resolves every child once and throws if any is
 * absent, so a constructed instance holds only the views it found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/** ViewBinding implementation for the layout {@code fragment_create_territory.xml}. */
public final class CreateTerritoryBinding implements ViewBinding {
  /**
   * The layout's top-level view, also returned by getRoot.
   */
  @NonNull public final LinearLayout rootView;

  @NonNull public final ScrollView details;

  /**
   * bind fills this with the same object as rootView, not with a separate child.
   */
  @NonNull public final LinearLayout displayLayout;

  @NonNull public final TextView duration;

  @NonNull public final LinearLayout durationLay;

  @NonNull public final TextView error;

  @NonNull public final ProgressBar loading;

  @NonNull public final Toolbar newTerrToolbar;

  @NonNull public final TextView saveTerr;

  @NonNull public final LinearLayout terrForm;

  @NonNull public final View viewStatusBarSpacer;

  /**
   * Stores the views as given without checks; bind is the path that confirms each one exists
   * before calling this.
   */
  public CreateTerritoryBinding(@NonNull LinearLayout rootView, @NonNull ScrollView details,
      @NonNull LinearLayout displayLayout, @NonNull TextView duration,
      @NonNull LinearLayout durationLay, @NonNull TextView error, @NonNull ProgressBar loading,
      @NonNull Toolbar newTerrToolbar, @NonNull TextView saveTerr, @NonNull LinearLayout terrForm,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.details = details;
    this.displayLayout = displayLayout;
    this.duration = duration;
    this.durationLay = durationLay;
    this.error = error;
    this.loading = loading;
    this.newTerrToolbar = newTerrToolbar;
    this.saveTerr = saveTerr;
    this.terrForm = terrForm;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateTerritoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateTerritoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to build layout params, and the attaching
    // is done once below; when attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_create_territory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateTerritoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, reports its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the resource just
    // tried, so the code after the block can name it; only a run where every view is found reaches
    // the return.
    missingId: {
      id = R.id.details;
      ScrollView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // The root itself serves as displayLayout; if the root is not a LinearLayout, this cast
      // throws ClassCastException once details has been found, before the remaining lookups run.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_lay;
      LinearLayout durationLay = ViewBindings.findChildViewById(rootView, id);
      if (durationLay == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_terr_toolbar;
      Toolbar newTerrToolbar = ViewBindings.findChildViewById(rootView, id);
      if (newTerrToolbar == null) {
        break missingId;
      }

      id = R.id.save_terr;
      TextView saveTerr = ViewBindings.findChildViewById(rootView, id);
      if (saveTerr == null) {
        break missingId;
      }

      id = R.id.terr_form;
      LinearLayout terrForm = ViewBindings.findChildViewById(rootView, id);
      if (terrForm == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new CreateTerritoryBinding((LinearLayout) rootView, details, displayLayout, duration,
          durationLay, error, loading, newTerrToolbar, saveTerr, terrForm, viewStatusBarSpacer);
    }
    // getResourceName gives the full package:type/entry form, so a missing duration row yields a
    // message ending in id/duration, qualified by the app package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
