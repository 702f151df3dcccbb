/*
 * Connects Java code to the views of the read_owner_card_layout resource, whose top-level view is
 * a LinearLayout. The inflate overloads turn the layout into a view tree and pass its root to
 * bind. Bind looks up twenty-four descendant views by resource ID, one after another, and hands
 * them to the constructor. The resulting instance only holds final references, so callers read
 * views from its fields and set text, images or visibility on them directly. A required view that
 * cannot be found stops bind with a NullPointerException naming that view's ID, so a half-filled
 * binding is never returned.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * A view binding for the `read_owner_card_layout.xml` resource file.
 */
public final class ReadOwnerCardBinding implements ViewBinding {
  /**
   * Top-level view of the layout, the same object that was passed to bind; getRoot returns it.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Each field from here on holds the descendant view whose resource ID is the field name in snake
   * case, for example createdFieldIcon for created_field_icon, as looked up in bind; when bind
   * builds the binding, none is null.
   */
  @NonNull
  public final ImageView createdFieldIcon;

  @NonNull
  public final TextView createdFieldName;

  @NonNull
  public final TextView createdTime;

  @NonNull
  public final TextView createdValue;

  @NonNull
  public final TextView currencyFieldName;

  @NonNull
  public final ImageView currencyIcon;

  @NonNull
  public final RelativeLayout currencyLayout;

  @NonNull
  public final TextView currencyValue;

  @NonNull
  public final TextView exchangeRateFieldName;

  @NonNull
  public final ImageView exchangeRateIcon;

  @NonNull
  public final RelativeLayout exchangeRateLayout;

  @NonNull
  public final TextView exchangeRateValue;

  @NonNull
  public final ImageView fieldIcon;

  @NonNull
  public final TextView fieldName;

  @NonNull
  public final ImageView modifiedFieldIcon;

  @NonNull
  public final TextView modifiedFieldName;

  @NonNull
  public final TextView modifiedTime;

  @NonNull
  public final TextView modifiedValue;

  @NonNull
  public final TextView ownerEmail;

  @NonNull
  public final RelativeLayout ownerField;

  @NonNull
  public final TextView ownerValue;

  /**
   * simpleCard, simpleDetails and simpleSkeleton are separate views below the root; the skeleton
   * is a ShimmerLayout, and the binding never starts or stops its animation, so that is done
   * through this field.
   */
  @NonNull
  public final CardView simpleCard;

  @NonNull
  public final LinearLayout simpleDetails;

  @NonNull
  public final ShimmerLayout simpleSkeleton;

  /**
   * Stores the given references without checking them; only bind makes sure every view was really
   * found beneath rootView, so a hand-built binding carries no such guarantee.
   */
  public ReadOwnerCardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView createdFieldIcon, @NonNull TextView createdFieldName,
      @NonNull TextView createdTime, @NonNull TextView createdValue,
      @NonNull TextView currencyFieldName, @NonNull ImageView currencyIcon,
      @NonNull RelativeLayout currencyLayout, @NonNull TextView currencyValue,
      @NonNull TextView exchangeRateFieldName, @NonNull ImageView exchangeRateIcon,
      @NonNull RelativeLayout exchangeRateLayout, @NonNull TextView exchangeRateValue,
      @NonNull ImageView fieldIcon, @NonNull TextView fieldName,
      @NonNull ImageView modifiedFieldIcon, @NonNull TextView modifiedFieldName,
      @NonNull TextView modifiedTime, @NonNull TextView modifiedValue,
      @NonNull TextView ownerEmail, @NonNull RelativeLayout ownerField,
      @NonNull TextView ownerValue, @NonNull CardView simpleCard,
      @NonNull LinearLayout simpleDetails, @NonNull ShimmerLayout simpleSkeleton) {
    this.root = rootView;
    this.createdFieldIcon = createdFieldIcon;
    this.createdFieldName = createdFieldName;
    this.createdTime = createdTime;
    this.createdValue = createdValue;
    this.currencyFieldName = currencyFieldName;
    this.currencyIcon = currencyIcon;
    this.currencyLayout = currencyLayout;
    this.currencyValue = currencyValue;
    this.exchangeRateFieldName = exchangeRateFieldName;
    this.exchangeRateIcon = exchangeRateIcon;
    this.exchangeRateLayout = exchangeRateLayout;
    this.exchangeRateValue = exchangeRateValue;
    this.fieldIcon = fieldIcon;
    this.fieldName = fieldName;
    this.modifiedFieldIcon = modifiedFieldIcon;
    this.modifiedFieldName = modifiedFieldName;
    this.modifiedTime = modifiedTime;
    this.modifiedValue = modifiedValue;
    this.ownerEmail = ownerEmail;
    this.ownerField = ownerField;
    this.ownerValue = ownerValue;
    this.simpleCard = simpleCard;
    this.simpleDetails = simpleDetails;
    this.simpleSkeleton = simpleSkeleton;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers can use layout-specific methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Form for use without a container: the root gets no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static ReadOwnerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater so the root's layout attributes are resolved for that parent,
   * but always with attachToRoot false, so the inflater returns the layout's own root instead of
   * parent; attaching is then done by hand.
   */
  @NonNull
  public static ReadOwnerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.read_owner_card_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly and a null parent throws NullPointerException at this step.
    if (attachToParent) {
      parent.addView(view);
    }
    // Binding runs after any attach, so if a required view is absent the exception comes after the
    // view was already added to parent.
    return bind(view);
  }

  /**
   * Expects rootView to be the top of this layout, a LinearLayout; the lookups below search only
   * beneath it.
   */
  @NonNull
  public static ReadOwnerCardBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so that after a failed lookup the code below the
    // labeled block still knows which view was missing.
    int id;
    // Labeled block used as a forward jump: any failed lookup breaks out to the error path, while
    // a complete run returns from inside the block and never reaches it.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when no view has the ID.
      id = R.id.created_field_icon;
      ImageView createdFieldIcon = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in a fixed order and stop at the first null, so if both created_field_icon and
      // owner_email were absent, the message would name only created_field_icon.
      if (createdFieldIcon == null) {
        break missingId;
      }

      id = R.id.created_field_name;
      TextView createdFieldName = ViewBindings.findChildViewById(rootView, id);
      if (createdFieldName == null) {
        break missingId;
      }

      id = R.id.created_time;
      TextView createdTime = ViewBindings.findChildViewById(rootView, id);
      if (createdTime == null) {
        break missingId;
      }

      id = R.id.created_value;
      TextView createdValue = ViewBindings.findChildViewById(rootView, id);
      if (createdValue == null) {
        break missingId;
      }

      id = R.id.currency_field_name;
      TextView currencyFieldName = ViewBindings.findChildViewById(rootView, id);
      if (currencyFieldName == null) {
        break missingId;
      }

      id = R.id.currency_icon;
      ImageView currencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (currencyIcon == null) {
        break missingId;
      }

      id = R.id.currency_layout;
      RelativeLayout currencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (currencyLayout == null) {
        break missingId;
      }

      id = R.id.currency_value;
      TextView currencyValue = ViewBindings.findChildViewById(rootView, id);
      if (currencyValue == null) {
        break missingId;
      }

      id = R.id.exchange_rate_field_name;
      TextView exchangeRateFieldName = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRateFieldName == null) {
        break missingId;
      }

      id = R.id.exchange_rate_icon;
      ImageView exchangeRateIcon = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRateIcon == null) {
        break missingId;
      }

      id = R.id.exchange_rate_layout;
      RelativeLayout exchangeRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRateLayout == null) {
        break missingId;
      }

      id = R.id.exchange_rate_value;
      TextView exchangeRateValue = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRateValue == null) {
        break missingId;
      }

      id = R.id.field_icon;
      ImageView fieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (fieldIcon == null) {
        break missingId;
      }

      id = R.id.field_name;
      TextView fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.modified_field_icon;
      ImageView modifiedFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (modifiedFieldIcon == null) {
        break missingId;
      }

      id = R.id.modified_field_name;
      TextView modifiedFieldName = ViewBindings.findChildViewById(rootView, id);
      if (modifiedFieldName == null) {
        break missingId;
      }

      id = R.id.modified_time;
      TextView modifiedTime = ViewBindings.findChildViewById(rootView, id);
      if (modifiedTime == null) {
        break missingId;
      }

      id = R.id.modified_value;
      TextView modifiedValue = ViewBindings.findChildViewById(rootView, id);
      if (modifiedValue == null) {
        break missingId;
      }

      id = R.id.owner_email;
      TextView ownerEmail = ViewBindings.findChildViewById(rootView, id);
      if (ownerEmail == null) {
        break missingId;
      }

      id = R.id.owner_field;
      RelativeLayout ownerField = ViewBindings.findChildViewById(rootView, id);
      if (ownerField == null) {
        break missingId;
      }

      id = R.id.owner_value;
      TextView ownerValue = ViewBindings.findChildViewById(rootView, id);
      if (ownerValue == null) {
        break missingId;
      }

      // The three views looked up last are checked the same way; reaching the constructor call
      // means all twenty-four lookups returned a view.
      id = R.id.simple_card;
      CardView simpleCard = ViewBindings.findChildViewById(rootView, id);
      if (simpleCard == null) {
        break missingId;
      }

      id = R.id.simple_details;
      LinearLayout simpleDetails = ViewBindings.findChildViewById(rootView, id);
      if (simpleDetails == null) {
        break missingId;
      }

      id = R.id.simple_skeleton;
      ShimmerLayout simpleSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (simpleSkeleton == null) {
        break missingId;
      }

      // The cast of rootView is not checked earlier, so a root that is not a LinearLayout throws
      // ClassCastException here, after every lookup has succeeded, rather than a missing-ID error.
      return new ReadOwnerCardBinding((LinearLayout) rootView, createdFieldIcon, createdFieldName,
          createdTime, createdValue, currencyFieldName, currencyIcon, currencyLayout, currencyValue,
          exchangeRateFieldName, exchangeRateIcon, exchangeRateLayout, exchangeRateValue, fieldIcon,
          fieldName, modifiedFieldIcon, modifiedFieldName, modifiedTime, modifiedValue, ownerEmail,
          ownerField, ownerValue, simpleCard, simpleDetails, simpleSkeleton);
    }
    // getResourceName turns the numeric ID into its full name in package:type/entry form, for
    // example <package>:id/owner_email, so the message is readable without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception surfaces at inflate or bind time, before any caller can reach a field that
    // would otherwise have been null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
