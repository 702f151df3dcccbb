/*
 * Gives typed access to the views of R.layout.item_product_list, a RelativeLayout-rooted row whose
 * widgets callers use through public final fields. inflate builds the tree and passes it to bind,
 * which fetches nineteen child views by id one after another. The binding is built only when every
 * one of them is found. The first absent id stops the sequence and is named in a
 * NullPointerException, so lookup order decides which missing view a failure reports. bind also
 * works alone on rows inflated by other code.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ItemProductListBinding implements ViewBinding {
  /**
   * The row's root view, as passed to bind and returned by getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout deleteTask;

  @NonNull
  public final LinearLayout editTask;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView rl1;

  @NonNull
  public final TextView rl1Head;

  @NonNull
  public final LinearLayout rl1Lay;

  @NonNull
  public final TextView rl2;

  @NonNull
  public final TextView rl2Head;

  @NonNull
  public final LinearLayout rl2Lay;

  @NonNull
  public final LinearLayout rowBG;

  @NonNull
  public final RelativeLayout rowFG;

  @NonNull
  public final TextView sku;

  @NonNull
  public final TextView skuHead;

  @NonNull
  public final LinearLayout skuLay;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView type;

  @NonNull
  public final LinearLayout typeAndSku;

  @NonNull
  public final TextView typeHead;

  @NonNull
  public final LinearLayout typeLay;

  /**
   * Assigns each argument to its field in declaration order without validation; use bind to get
   * views that are known to be present.
   */
  public ItemProductListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout deleteTask, @NonNull LinearLayout editTask,
      @NonNull TextView name, @NonNull TextView rl1, @NonNull TextView rl1Head,
      @NonNull LinearLayout rl1Lay, @NonNull TextView rl2, @NonNull TextView rl2Head,
      @NonNull LinearLayout rl2Lay, @NonNull LinearLayout rowBG,
      @NonNull RelativeLayout rowFG, @NonNull TextView sku, @NonNull TextView skuHead,
      @NonNull LinearLayout skuLay, @NonNull TextView summary, @NonNull TextView type,
      @NonNull LinearLayout typeAndSku, @NonNull TextView typeHead,
      @NonNull LinearLayout typeLay) {
    this.root = rootView;
    this.deleteTask = deleteTask;
    this.editTask = editTask;
    this.name = name;
    this.rl1 = rl1;
    this.rl1Head = rl1Head;
    this.rl1Lay = rl1Lay;
    this.rl2 = rl2;
    this.rl2Head = rl2Head;
    this.rl2Lay = rl2Lay;
    this.rowBG = rowBG;
    this.rowFG = rowFG;
    this.sku = sku;
    this.skuHead = skuHead;
    this.skuLay = skuLay;
    this.summary = summary;
    this.type = type;
    this.typeAndSku = typeAndSku;
    this.typeHead = typeHead;
    this.typeLay = typeLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the row is created detached, and its root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached by the inflater here; passing parent only lets it derive layout
    // params for the root. Attaching is left to the addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductListBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so at a break it still holds the id that came back null.
    int id;
    // Any break leaves this block with the binding unbuilt and falls through to the error path
    // after it.
    missingId: {
      id = R.id.delete_task;
      // Returns null when rootView has no descendant with this id; the assignment casts the result
      // to LinearLayout, so a mismatched widget type throws ClassCastException rather than
      // reaching the null check.
      LinearLayout deleteTask = ViewBindings.findChildViewById(rootView, id);
      if (deleteTask == null) {
        break missingId;
      }

      id = R.id.edit_task;
      LinearLayout editTask = ViewBindings.findChildViewById(rootView, id);
      if (editTask == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rl1;
      TextView rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl1_head;
      TextView rl1Head = ViewBindings.findChildViewById(rootView, id);
      if (rl1Head == null) {
        break missingId;
      }

      id = R.id.rl1_lay;
      LinearLayout rl1Lay = ViewBindings.findChildViewById(rootView, id);
      if (rl1Lay == null) {
        break missingId;
      }

      id = R.id.rl2;
      TextView rl2 = ViewBindings.findChildViewById(rootView, id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.rl2_head;
      TextView rl2Head = ViewBindings.findChildViewById(rootView, id);
      if (rl2Head == null) {
        break missingId;
      }

      id = R.id.rl2_lay;
      LinearLayout rl2Lay = ViewBindings.findChildViewById(rootView, id);
      if (rl2Lay == null) {
        break missingId;
      }

      // These two lookups use R.id.rowBG and R.id.rowFG, spelled like their fields rather than in
      // the snake_case of the other ids, so a rename in the layout must match these references.
      id = R.id.rowBG;
      LinearLayout rowBG = ViewBindings.findChildViewById(rootView, id);
      if (rowBG == null) {
        break missingId;
      }

      id = R.id.rowFG;
      RelativeLayout rowFG = ViewBindings.findChildViewById(rootView, id);
      if (rowFG == null) {
        break missingId;
      }

      id = R.id.sku;
      TextView sku = ViewBindings.findChildViewById(rootView, id);
      if (sku == null) {
        break missingId;
      }

      id = R.id.sku_head;
      TextView skuHead = ViewBindings.findChildViewById(rootView, id);
      if (skuHead == null) {
        break missingId;
      }

      id = R.id.sku_lay;
      LinearLayout skuLay = ViewBindings.findChildViewById(rootView, id);
      if (skuLay == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_and_sku;
      LinearLayout typeAndSku = ViewBindings.findChildViewById(rootView, id);
      if (typeAndSku == null) {
        break missingId;
      }

      id = R.id.type_head;
      TextView typeHead = ViewBindings.findChildViewById(rootView, id);
      if (typeHead == null) {
        break missingId;
      }

      id = R.id.type_lay;
      LinearLayout typeLay = ViewBindings.findChildViewById(rootView, id);
      if (typeLay == null) {
        break missingId;
      }

      // The root cast happens only here, so a root that is not a RelativeLayout throws
      // ClassCastException only after all nineteen lookups succeed.
      return new ItemProductListBinding((RelativeLayout) rootView, deleteTask, editTask, name, rl1,
          rl1Head, rl1Lay, rl2, rl2Head, rl2Lay, rowBG, rowFG, sku, skuHead, skuLay, summary, type,
          typeAndSku, typeHead, typeLay);
    }
    // Example: a layout lacking sku ends here with id equal to R.id.sku, and the message
    // carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
