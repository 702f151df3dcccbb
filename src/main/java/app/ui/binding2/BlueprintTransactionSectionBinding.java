/*
 * Wraps the views of the blueprint_transaction_section layout in one object: the RelativeLayout
 * root plus an attachment button, a section container and a section header text. The inflate
 * overloads build the view tree from the layout and hand it to bind. bind looks up each child by
 * id and either returns a binding or throws, naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.platform.fsm.R;

/**
 * Instances come from inflate or bind, which only construct one after all three children have been
 * found.
 */
public final class BlueprintTransactionSectionBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final RelativeLayout root;

  @androidx.annotation.NonNull
  public final AppCompatButton attachment;

  @androidx.annotation.NonNull
  public final LinearLayout sectionContainer;

  @androidx.annotation.NonNull
  public final TextView sectionHeader;

  public BlueprintTransactionSectionBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull AppCompatButton attachment, @androidx.annotation.NonNull LinearLayout sectionContainer,
      @androidx.annotation.NonNull TextView sectionHeader) {
    this.root = rootView;
    this.attachment = attachment;
    this.sectionContainer = sectionContainer;
    this.sectionHeader = sectionHeader;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static BlueprintTransactionSectionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the layout is inflated without a parent's layout
    // params and left detached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static BlueprintTransactionSectionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root and not the
    // parent. When attachToParent is true the view is added by hand, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.blueprint_transaction_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static BlueprintTransactionSectionBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Lookups run in the order attachment, section_container, section_header. If several are
    // missing, the exception reports the earliest in that order.
    missingId: {
      id = R.id.attachment;
      AppCompatButton attachment = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.section_container;
      LinearLayout sectionContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      id = R.id.section_header;
      TextView sectionHeader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new BlueprintTransactionSectionBinding((RelativeLayout) rootView, attachment,
          sectionContainer, sectionHeader);
    }
    // getResourceName returns the full resource name for the failed id, so the message identifies
    // the exact view. An id that does not resolve throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
