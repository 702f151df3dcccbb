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
 * Holds the views of blueprint_transaction_section. When built through bind, every field is
 * non-null.
 */
public final class BlueprintTransactionSectionBinding implements kc.a_2 {
  @j.o0_2
  public final RelativeLayout root;

  @j.o0_2
  public final AppCompatButton attachment;

  @j.o0_2
  public final LinearLayout sectionContainer;

  @j.o0_2
  public final TextView sectionHeader;

  public BlueprintTransactionSectionBinding(@j.o0_2 RelativeLayout rootView,
      @j.o0_2 AppCompatButton attachment, @j.o0_2 LinearLayout sectionContainer,
      @j.o0_2 TextView sectionHeader) {
    this.root = rootView;
    this.attachment = attachment;
    this.sectionContainer = sectionContainer;
    this.sectionHeader = sectionHeader;
  }

  @Override
  @j.o0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @j.o0_2
  public static BlueprintTransactionSectionBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static BlueprintTransactionSectionBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so bind receives the inflated root rather than the
    // parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.blueprint_transaction_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static BlueprintTransactionSectionBinding bind(@j.o0_2 View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.attachment;
      AppCompatButton attachment = kc.b_2.a(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.section_container;
      LinearLayout sectionContainer = kc.b_2.a(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      id = R.id.section_header;
      TextView sectionHeader = kc.b_2.a(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root other than RelativeLayout throws
      // ClassCastException here instead of the missing-view exception.
      return new BlueprintTransactionSectionBinding((RelativeLayout) rootView, attachment,
          sectionContainer, sectionHeader);
    }
    // id is the first id whose lookup returned null. Later ids were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
