/*
 * Wraps a template item layout whose root is a MaterialCardView holding seven text views: name,
 * content, category with its label, status, and creation time with its label. inflate builds the
 * card and passes it to bind. bind checks every text view in a fixed order and throws for the
 * first missing one before constructing the binding. Callers then set text through the public
 * fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

public final class WhatsAppTemplateItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  /**
   * Filled from id tvCategoryLabel. Every id here carries a tv prefix that the field names drop.
   */
  @NonNull
  public final TextView categoryLabel;

  @NonNull
  public final TextView createdLabel;

  @NonNull
  public final TextView createdTime;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView templateCategory;

  @NonNull
  public final TextView templateContent;

  @NonNull
  public final TextView templateName;

  /**
   * Stores the card and seven text views as given. Only bind checks that they exist.
   */
  public WhatsAppTemplateItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView categoryLabel, @NonNull TextView createdLabel,
      @NonNull TextView createdTime, @NonNull TextView status,
      @NonNull TextView templateCategory, @NonNull TextView templateContent,
      @NonNull TextView templateName) {
    this.rootView = rootView;
    this.categoryLabel = categoryLabel;
    this.createdLabel = createdLabel;
    this.createdTime = createdTime;
    this.status = status;
    this.templateCategory = templateCategory;
    this.templateContent = templateContent;
    this.templateName = templateName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsAppTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card's layout_ attributes are not applied as layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsAppTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent supplies layout parameters only. Attaching happens
    // below when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_whatsapp_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsAppTemplateItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup so that after a break it names the first missing text
    // view. For example, a card lacking both tvStatus and tvTemplateName produces a message naming
    // tvStatus, which is checked earlier.
    missingId: {
      id = R.id.tvCategoryLabel;
      TextView categoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel == null) {
        break missingId;
      }

      id = R.id.tvCreatedLabel;
      TextView createdLabel = ViewBindings.findChildViewById(rootView, id);
      if (createdLabel == null) {
        break missingId;
      }

      id = R.id.tvCreatedTime;
      TextView createdTime = ViewBindings.findChildViewById(rootView, id);
      if (createdTime == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tvTemplateCategory;
      TextView templateCategory = ViewBindings.findChildViewById(rootView, id);
      if (templateCategory == null) {
        break missingId;
      }

      id = R.id.tvTemplateContent;
      TextView templateContent = ViewBindings.findChildViewById(rootView, id);
      if (templateContent == null) {
        break missingId;
      }

      id = R.id.tvTemplateName;
      TextView templateName = ViewBindings.findChildViewById(rootView, id);
      if (templateName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a MaterialCardView.
      return new WhatsAppTemplateItemBinding((MaterialCardView) rootView, categoryLabel,
          createdLabel, createdTime, status, templateCategory, templateContent, templateName);
    }
    // Reached only through a break. The NullPointerException carries the resource name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
