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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * View binding for R.layout.fragment_lineitem. partsCard, skillsCard and warehouseBottomSheet hold
 * bindings of included layouts rather than views. An instance built by bind holds no null
 * reference.
 */
public final class FragmentLineitemBinding implements a_2 {
  @o0_2
  public final LinearLayout root;

  @o0_2
  public final LinearLayout detailContainer;

  @o0_2
  public final CoordinatorLayout detailPage;

  @o0_2
  public final NestedScrollView details;

  @o0_2
  public final TextView errorMsg;

  @o0_2
  public final RelativeLayout freezePage;

  @o0_2
  public final LinearLayout lineItemCardForm;

  @o0_2
  public final TextView lineItemSave;

  @o0_2
  public final LinearLayout lineitemEditDetail;

  @o0_2
  public final Toolbar lineitemViewToolbar;

  @o0_2
  public final ProgressBar loading;

  @o0_2
  public final ImageButton newServiceTask;

  @o0_2
  public final TextView noServiceTask;

  @o0_2
  public final FormPartLineItemsBinding partsCard;

  @o0_2
  public final LinearLayout recommendedSli;

  @o0_2
  public final FormSkillLineItemsLayBinding skillsCard;

  @o0_2
  public final TextView taskTitle;

  @o0_2
  public final MaterialCardView tasksCard;

  @o0_2
  public final RecyclerView tasksContainer;

  @o0_2
  public final LinearLayout userPrefField;

  @o0_2
  public final CheckBox userPrefFieldCheckbox;

  @o0_2
  public final TextView userPrefFieldText;

  @o0_2
  public final WarehouseBottomSheetBinding warehouseBottomSheet;

  /**
   * Stores the references and does no lookups or checks. The three binding arguments must already
   * be bound to their included roots.
   */
  public FragmentLineitemBinding(@o0_2 LinearLayout rootView,
      @o0_2 LinearLayout detailContainer, @o0_2 CoordinatorLayout detailPage,
      @o0_2 NestedScrollView details, @o0_2 TextView errorMsg,
      @o0_2 RelativeLayout freezePage, @o0_2 LinearLayout lineItemCardForm,
      @o0_2 TextView lineItemSave, @o0_2 LinearLayout lineitemEditDetail,
      @o0_2 Toolbar lineitemViewToolbar, @o0_2 ProgressBar loading,
      @o0_2 ImageButton newServiceTask, @o0_2 TextView noServiceTask,
      @o0_2 FormPartLineItemsBinding partsCard, @o0_2 LinearLayout recommendedSli,
      @o0_2 FormSkillLineItemsLayBinding skillsCard, @o0_2 TextView taskTitle,
      @o0_2 MaterialCardView tasksCard, @o0_2 RecyclerView tasksContainer,
      @o0_2 LinearLayout userPrefField, @o0_2 CheckBox userPrefFieldCheckbox,
      @o0_2 TextView userPrefFieldText, @o0_2 WarehouseBottomSheetBinding warehouseBottomSheet) {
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
  @o0_2
  public LinearLayout getRoot() {
    // This is the LinearLayout passed to bind.
    return root;
  }

  @o0_2
  public static FragmentLineitemBinding inflate(@o0_2 LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached, so the layout_ attributes on the XML
    // root are ignored.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static FragmentLineitemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params. The view is attached separately
    // below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_lineitem, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the required views in a fixed order and stops at the first null. Each included layout
   * is bound as soon as its root is found, so its children are handled before any later top-level
   * ID here is checked.
   */
  @o0_2
  public static FragmentLineitemBinding bind(@o0_2 View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A break skips the return and leaves id holding the ID whose lookup failed. The code after
    // this block runs only on a break.
    missingId: {
      id = R.id.detail_container_1;
      LinearLayout detailContainer = b_2.a(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.detail_page;
      CoordinatorLayout detailPage = b_2.a(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      id = R.id.details;
      NestedScrollView details = b_2.a(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = b_2.a(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = b_2.a(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      id = R.id.line_item_card_form;
      LinearLayout lineItemCardForm = b_2.a(rootView, id);
      if (lineItemCardForm == null) {
        break missingId;
      }

      id = R.id.line_item_save;
      TextView lineItemSave = b_2.a(rootView, id);
      if (lineItemSave == null) {
        break missingId;
      }

      id = R.id.lineitem_edit_detail;
      LinearLayout lineitemEditDetail = b_2.a(rootView, id);
      if (lineitemEditDetail == null) {
        break missingId;
      }

      id = R.id.lineitem_view_toolbar;
      Toolbar lineitemViewToolbar = b_2.a(rootView, id);
      if (lineitemViewToolbar == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_service_task;
      ImageButton newServiceTask = b_2.a(rootView, id);
      if (newServiceTask == null) {
        break missingId;
      }

      id = R.id.no_service_task;
      TextView noServiceTask = b_2.a(rootView, id);
      if (noServiceTask == null) {
        break missingId;
      }

      id = R.id.parts_card;
      // This is the include's root, fetched as a plain View. Its children are resolved by the
      // nested binding, not by this method.
      View partsCard = b_2.a(rootView, id);
      if (partsCard == null) {
        break missingId;
      }
      // Whatever FormPartLineItemsBinding.bind does when it meets a missing child happens at this
      // point, before recommended_sli is checked.
      FormPartLineItemsBinding binding_partsCard = FormPartLineItemsBinding.bind(partsCard);

      id = R.id.recommended_sli;
      LinearLayout recommendedSli = b_2.a(rootView, id);
      if (recommendedSli == null) {
        break missingId;
      }

      id = R.id.skills_card;
      View skillsCard = b_2.a(rootView, id);
      if (skillsCard == null) {
        break missingId;
      }
      // This binding is also bound immediately, ahead of the remaining lookups.
      FormSkillLineItemsLayBinding binding_skillsCard = FormSkillLineItemsLayBinding.bind(skillsCard);

      id = R.id.task_title;
      TextView taskTitle = b_2.a(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      id = R.id.tasks_card;
      MaterialCardView tasksCard = b_2.a(rootView, id);
      if (tasksCard == null) {
        break missingId;
      }

      id = R.id.tasks_container;
      RecyclerView tasksContainer = b_2.a(rootView, id);
      if (tasksContainer == null) {
        break missingId;
      }

      id = R.id.userPrefField;
      LinearLayout userPrefField = b_2.a(rootView, id);
      if (userPrefField == null) {
        break missingId;
      }

      id = R.id.userPrefFieldCheckbox;
      CheckBox userPrefFieldCheckbox = b_2.a(rootView, id);
      if (userPrefFieldCheckbox == null) {
        break missingId;
      }

      id = R.id.userPrefFieldText;
      TextView userPrefFieldText = b_2.a(rootView, id);
      if (userPrefFieldText == null) {
        break missingId;
      }

      id = R.id.warehouse_bottom_sheet;
      View warehouseBottomSheet = b_2.a(rootView, id);
      if (warehouseBottomSheet == null) {
        break missingId;
      }
      // The warehouse sheet is the last lookup, so its binding runs after every other view here
      // has been found.
      WarehouseBottomSheetBinding binding_warehouseBottomSheet = WarehouseBottomSheetBinding.bind(warehouseBottomSheet);

      // rootView is cast to LinearLayout only here, after every lookup has succeeded. A root of
      // another type therefore surfaces as ClassCastException only once all the views are present.
      return new FragmentLineitemBinding((LinearLayout) rootView, detailContainer, detailPage,
          details, errorMsg, freezePage, lineItemCardForm, lineItemSave, lineitemEditDetail,
          lineitemViewToolbar, loading, newServiceTask, noServiceTask, binding_partsCard,
          recommendedSli, binding_skillsCard, taskTitle, tasksCard, tasksContainer, userPrefField,
          userPrefFieldCheckbox, userPrefFieldText, binding_warehouseBottomSheet);
    }
    // id names the first top-level view that was missing. Only that one view is reported, because
    // the IDs after it were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
