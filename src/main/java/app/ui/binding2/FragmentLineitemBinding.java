/*
 * Holds typed references to the views of the fragment_lineitem layout, reached through the inflate
 * overloads or directly through bind, which performs the lookups and builds the instance. Three
 * included sections are kept as their own binding objects: bind finds each section's root view and
 * hands it to that layout's bind before storing the result. Any ID that bind looks up here and
 * does not find makes it throw with that ID's name, so a returned instance has every field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Exposes the views as public final fields; getRoot satisfies ViewBinding by returning the
 * LinearLayout root.
 */
public final class FragmentLineitemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final CoordinatorLayout detailPage;

  @NonNull
  public final NestedScrollView details;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final RelativeLayout freezePage;

  @NonNull
  public final LinearLayout lineItemCardForm;

  @NonNull
  public final TextView lineItemSave;

  @NonNull
  public final LinearLayout lineitemEditDetail;

  @NonNull
  public final Toolbar lineitemViewToolbar;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageButton newServiceTask;

  @NonNull
  public final TextView noServiceTask;

  /**
   * Holds a binding for the parts section rather than a View; bind builds it from the view found
   * under parts_card.
   */
  @NonNull
  public final FormPartLineItemsBinding partsCard;

  @NonNull
  public final LinearLayout recommendedSli;

  /**
   * Like partsCard, a nested binding built from the view found under skills_card.
   */
  @NonNull
  public final FormSkillLineItemsLayBinding skillsCard;

  @NonNull
  public final TextView taskTitle;

  @NonNull
  public final MaterialCardView tasksCard;

  @NonNull
  public final RecyclerView tasksContainer;

  @NonNull
  public final LinearLayout userPrefField;

  @NonNull
  public final CheckBox userPrefFieldCheckbox;

  @NonNull
  public final TextView userPrefFieldText;

  /**
   * A nested binding built from the view found under warehouse_bottom_sheet.
   */
  @NonNull
  public final WarehouseBottomSheetBinding warehouseBottomSheet;

  /**
   * Stores the references as given, with no checks; the three nested bindings must already be
   * built, which bind does before calling this.
   */
  public FragmentLineitemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout detailContainer, @NonNull CoordinatorLayout detailPage,
      @NonNull NestedScrollView details, @NonNull TextView errorMsg,
      @NonNull RelativeLayout freezePage, @NonNull LinearLayout lineItemCardForm,
      @NonNull TextView lineItemSave, @NonNull LinearLayout lineitemEditDetail,
      @NonNull Toolbar lineitemViewToolbar, @NonNull ProgressBar loading,
      @NonNull ImageButton newServiceTask, @NonNull TextView noServiceTask,
      @NonNull FormPartLineItemsBinding partsCard, @NonNull LinearLayout recommendedSli,
      @NonNull FormSkillLineItemsLayBinding skillsCard, @NonNull TextView taskTitle,
      @NonNull MaterialCardView tasksCard, @NonNull RecyclerView tasksContainer,
      @NonNull LinearLayout userPrefField, @NonNull CheckBox userPrefFieldCheckbox,
      @NonNull TextView userPrefFieldText, @NonNull WarehouseBottomSheetBinding warehouseBottomSheet) {
    this.root = rootView;
    this.detailContainer = detailContainer;
    this.detailPage = detailPage;
    this.details = details;
    this.errorMsg = errorMsg;
    this.freezePage = freezePage;
    this.lineItemCardForm = lineItemCardForm;
    this.lineItemSave = lineItemSave;
    this.lineitemEditDetail = lineitemEditDetail;
    this.lineitemViewToolbar = lineitemViewToolbar;
    this.loading = loading;
    this.newServiceTask = newServiceTask;
    this.noServiceTask = noServiceTask;
    this.partsCard = partsCard;
    this.recommendedSli = recommendedSli;
    this.skillsCard = skillsCard;
    this.taskTitle = taskTitle;
    this.tasksCard = tasksCard;
    this.tasksContainer = tasksContainer;
    this.userPrefField = userPrefField;
    this.userPrefFieldCheckbox = userPrefFieldCheckbox;
    this.userPrefFieldText = userPrefFieldText;
    this.warehouseBottomSheet = warehouseBottomSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLineitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the camera binding, a true attachToParent needs a non-null parent, since the parent is
   * used to add the view.
   */
  @NonNull
  public static FragmentLineitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so the returned view is the layout root and not the
    // parent; attaching happens on the next line only if requested.
    View root = inflater.inflate(R.layout.fragment_lineitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLineitemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each null lookup breaks out of this labeled block with id naming the view that was not
    // found, and the throw after the block reports it. Only the first missing ID in lookup order
    // is reported: for example, if error_msg and loading are both absent, only error_msg appears
    // in the message.
    missingId: {
      // The ID is detail_container_1 while the field is detailContainer; the view found under this
      // ID is what that field stores.
      id = R.id.detail_container_1;
      LinearLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.detail_page;
      CoordinatorLayout detailPage = ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      id = R.id.details;
      NestedScrollView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = ViewBindings.findChildViewById(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      id = R.id.line_item_card_form;
      LinearLayout lineItemCardForm = ViewBindings.findChildViewById(rootView, id);
      if (lineItemCardForm == null) {
        break missingId;
      }

      id = R.id.line_item_save;
      TextView lineItemSave = ViewBindings.findChildViewById(rootView, id);
      if (lineItemSave == null) {
        break missingId;
      }

      id = R.id.lineitem_edit_detail;
      LinearLayout lineitemEditDetail = ViewBindings.findChildViewById(rootView, id);
      if (lineitemEditDetail == null) {
        break missingId;
      }

      id = R.id.lineitem_view_toolbar;
      Toolbar lineitemViewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lineitemViewToolbar == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_service_task;
      ImageButton newServiceTask = ViewBindings.findChildViewById(rootView, id);
      if (newServiceTask == null) {
        break missingId;
      }

      id = R.id.no_service_task;
      TextView noServiceTask = ViewBindings.findChildViewById(rootView, id);
      if (noServiceTask == null) {
        break missingId;
      }

      id = R.id.parts_card;
      // Typed as plain View because only the section's root is needed here; the null check covers
      // that root being absent, and lookups inside the section are left to
      // FormPartLineItemsBinding.bind.
      View partsCard = ViewBindings.findChildViewById(rootView, id);
      if (partsCard == null) {
        break missingId;
      }
      // The nested binding is built at once, before the later lookups run, so it is created even
      // when a view looked up after it turns out to be missing and bind then throws.
      FormPartLineItemsBinding binding_partsCard = FormPartLineItemsBinding.bind(partsCard);

      id = R.id.recommended_sli;
      LinearLayout recommendedSli = ViewBindings.findChildViewById(rootView, id);
      if (recommendedSli == null) {
        break missingId;
      }

      id = R.id.skills_card;
      View skillsCard = ViewBindings.findChildViewById(rootView, id);
      if (skillsCard == null) {
        break missingId;
      }
      // Same pattern as parts_card: the found root is wrapped by the skills section's own bind
      // before lookups continue.
      FormSkillLineItemsLayBinding binding_skillsCard = FormSkillLineItemsLayBinding.bind(skillsCard);

      id = R.id.task_title;
      TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      id = R.id.tasks_card;
      MaterialCardView tasksCard = ViewBindings.findChildViewById(rootView, id);
      if (tasksCard == null) {
        break missingId;
      }

      id = R.id.tasks_container;
      RecyclerView tasksContainer = ViewBindings.findChildViewById(rootView, id);
      if (tasksContainer == null) {
        break missingId;
      }

      id = R.id.userPrefField;
      LinearLayout userPrefField = ViewBindings.findChildViewById(rootView, id);
      if (userPrefField == null) {
        break missingId;
      }

      id = R.id.userPrefFieldCheckbox;
      CheckBox userPrefFieldCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (userPrefFieldCheckbox == null) {
        break missingId;
      }

      id = R.id.userPrefFieldText;
      TextView userPrefFieldText = ViewBindings.findChildViewById(rootView, id);
      if (userPrefFieldText == null) {
        break missingId;
      }

      id = R.id.warehouse_bottom_sheet;
      View warehouseBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (warehouseBottomSheet == null) {
        break missingId;
      }
      // The last nested binding is built only after all other lookups succeeded, since this is the
      // final step before construction.
      WarehouseBottomSheetBinding binding_warehouseBottomSheet = WarehouseBottomSheetBinding.bind(warehouseBottomSheet);

      // The cast of rootView runs only after every lookup succeeded and throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new FragmentLineitemBinding((LinearLayout) rootView, detailContainer, detailPage,
          details, errorMsg, freezePage, lineItemCardForm, lineItemSave, lineitemEditDetail,
          lineitemViewToolbar, loading, newServiceTask, noServiceTask, binding_partsCard,
          recommendedSli, binding_skillsCard, taskTitle, tasksCard, tasksContainer, userPrefField,
          userPrefFieldCheckbox, userPrefFieldText, binding_warehouseBottomSheet);
    }
    // Expands the ID whose lookup returned null into its full resource name for the exception
    // message; getResourceName throws Resources.NotFoundException instead if that ID has no name
    // in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
