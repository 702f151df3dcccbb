/*
 * Holds typed references to every view of the edit_sr_filter_page layout that carries one of the
 * listed ids, so callers can reach its buttons, checkboxes, switches and labels without doing
 * their own lookups. The two inflate methods build the view tree from that layout and hand its
 * root to bind. bind searches the tree for each id in a fixed order and stops at the first one
 * that is absent. On success it passes every view found to the constructor, which stores them in
 * final fields; on failure it throws with the resource name of the missing id. A binding never
 * searches the tree again, so each field keeps the view found at bind time.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Every field is final and set once by the constructor. No method here adds listeners or changes
 * any view's state.
 */
public final class EditSrFilterBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. When bind builds the binding, it passes the same
   * object as editSrFilterRoot, so those two fields refer to one view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomActions;

  @NonNull
  public final FrameLayout bottomDivider;

  @NonNull
  public final LinearLayout bottomLay;

  /**
   * Apply and cancel are MaterialCardView containers rather than Button widgets, so any click
   * handling attaches to the card itself.
   */
  @NonNull
  public final MaterialCardView buttonApply;

  @NonNull
  public final MaterialCardView buttonCancel;

  /**
   * buttonReset is a LinearLayout, unlike the card-based apply and cancel buttons beside it.
   */
  @NonNull
  public final LinearLayout buttonReset;

  @NonNull
  public final MaterialCardView cardSkills;

  /**
   * Each of the three checkboxes has a matching chip card and chip label. bind requires all nine
   * of these views, so removing any one from the layout makes bind throw.
   */
  @NonNull
  public final CheckBox checkboxAgent;

  @NonNull
  public final CheckBox checkboxCrew;

  @NonNull
  public final CheckBox checkboxEquipments;

  @NonNull
  public final MaterialCardView chipAgent;

  @NonNull
  public final TextView chipAgentLabel;

  @NonNull
  public final MaterialCardView chipCrew;

  @NonNull
  public final TextView chipCrewLabel;

  @NonNull
  public final MaterialCardView chipEquipments;

  @NonNull
  public final TextView chipEquipmentsLabel;

  /**
   * Both chip groups are FlexboxLayout containers. bind only checks that each container exists and
   * never looks at its children.
   */
  @NonNull
  public final FlexboxLayout chipGroupResourceType;

  @NonNull
  public final FlexboxLayout chipGroupSkills;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same object
   * as rootView.
   */
  @NonNull
  public final LinearLayout editSrFilterRoot;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView iconSkillsDropdown;

  @NonNull
  public final TextView labelAvailability;

  @NonNull
  public final TextView labelConflictingAppointments;

  @NonNull
  public final TextView labelCrews;

  @NonNull
  public final TextView labelDateTime;

  @NonNull
  public final TextView labelOutsideShift;

  @NonNull
  public final TextView labelResourceType;

  /**
   * Filled from the view with id label_service_appointment. The field name does not follow that
   * id, so search by the id when tracing this view in the layout.
   */
  @NonNull
  public final TextView labelRalriLor;

  @NonNull
  public final TextView labelSkills;

  @NonNull
  public final TextView labelTerritory;

  @NonNull
  public final TextView labelTimeOff;

  /**
   * Each row container pairs with the label of the same suffix. bind looks up all labels before
   * any row, so a missing label is reported ahead of a missing row.
   */
  @NonNull
  public final LinearLayout rowConflictingAppointments;

  @NonNull
  public final LinearLayout rowCrews;

  @NonNull
  public final LinearLayout rowDateTime;

  @NonNull
  public final LinearLayout rowOutsideShift;

  @NonNull
  public final LinearLayout rowTerritory;

  @NonNull
  public final LinearLayout rowTimeOff;

  /**
   * Section containers are found by id like any other child; the outer root is the only view taken
   * without a lookup.
   */
  @NonNull
  public final LinearLayout sectionAvailability;

  @NonNull
  public final LinearLayout sectionResourceType;

  /**
   * Filled from the view with id section_service_appointment, in the same way as labelRalriLor.
   */
  @NonNull
  public final LinearLayout sectionRalriLor;

  @NonNull
  public final LinearLayout sectionSkills;

  @NonNull
  public final RelativeLayout skillsContainer;

  /**
   * The four switches are SwitchMaterial widgets. This class never reads or sets their checked
   * state.
   */
  @NonNull
  public final SwitchMaterial switchConsiderAppointments;

  @NonNull
  public final SwitchMaterial switchConsiderCrews;

  @NonNull
  public final SwitchMaterial switchConsiderShifts;

  @NonNull
  public final SwitchMaterial switchConsiderTimeOff;

  /**
   * valueDateTime and valueTerritory are separate views from labelDateTime and labelTerritory, and
   * both pairs must exist for bind to succeed.
   */
  @NonNull
  public final TextView valueDateTime;

  @NonNull
  public final TextView valueTerritory;

  public EditSrFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomActions,
      @NonNull FrameLayout bottomDivider, @NonNull LinearLayout bottomLay,
      @NonNull MaterialCardView buttonApply, @NonNull MaterialCardView buttonCancel,
      @NonNull LinearLayout buttonReset, @NonNull MaterialCardView cardSkills,
      @NonNull CheckBox checkboxAgent, @NonNull CheckBox checkboxCrew,
      @NonNull CheckBox checkboxEquipments, @NonNull MaterialCardView chipAgent,
      @NonNull TextView chipAgentLabel, @NonNull MaterialCardView chipCrew,
      @NonNull TextView chipCrewLabel, @NonNull MaterialCardView chipEquipments,
      @NonNull TextView chipEquipmentsLabel, @NonNull FlexboxLayout chipGroupResourceType,
      @NonNull FlexboxLayout chipGroupSkills, @NonNull LinearLayout editSrFilterRoot,
      @NonNull RelativeLayout headerContainer, @NonNull TextView headerTitle,
      @NonNull ImageView iconSkillsDropdown, @NonNull TextView labelAvailability,
      @NonNull TextView labelConflictingAppointments, @NonNull TextView labelCrews,
      @NonNull TextView labelDateTime, @NonNull TextView labelOutsideShift,
      @NonNull TextView labelResourceType, @NonNull TextView labelRalriLor,
      @NonNull TextView labelSkills, @NonNull TextView labelTerritory,
      @NonNull TextView labelTimeOff, @NonNull LinearLayout rowConflictingAppointments,
      @NonNull LinearLayout rowCrews, @NonNull LinearLayout rowDateTime,
      @NonNull LinearLayout rowOutsideShift, @NonNull LinearLayout rowTerritory,
      @NonNull LinearLayout rowTimeOff, @NonNull LinearLayout sectionAvailability,
      @NonNull LinearLayout sectionResourceType, @NonNull LinearLayout sectionRalriLor,
      @NonNull LinearLayout sectionSkills, @NonNull RelativeLayout skillsContainer,
      @NonNull SwitchMaterial switchConsiderAppointments, @NonNull SwitchMaterial switchConsiderCrews,
      @NonNull SwitchMaterial switchConsiderShifts, @NonNull SwitchMaterial switchConsiderTimeOff,
      @NonNull TextView valueDateTime, @NonNull TextView valueTerritory) {
    // The constructor stores each argument as given, with no null checks. The @NonNull annotations
    // only guide tooling, so a direct caller that passes null gets a binding with a null field.
    this.rootView = rootView;
    this.bottomActions = bottomActions;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.buttonReset = buttonReset;
    this.cardSkills = cardSkills;
    this.checkboxAgent = checkboxAgent;
    this.checkboxCrew = checkboxCrew;
    this.checkboxEquipments = checkboxEquipments;
    this.chipAgent = chipAgent;
    this.chipAgentLabel = chipAgentLabel;
    this.chipCrew = chipCrew;
    this.chipCrewLabel = chipCrewLabel;
    this.chipEquipments = chipEquipments;
    this.chipEquipmentsLabel = chipEquipmentsLabel;
    this.chipGroupResourceType = chipGroupResourceType;
    this.chipGroupSkills = chipGroupSkills;
    this.editSrFilterRoot = editSrFilterRoot;
    this.headerContainer = headerContainer;
    this.headerTitle = headerTitle;
    this.iconSkillsDropdown = iconSkillsDropdown;
    this.labelAvailability = labelAvailability;
    this.labelConflictingAppointments = labelConflictingAppointments;
    this.labelCrews = labelCrews;
    this.labelDateTime = labelDateTime;
    this.labelOutsideShift = labelOutsideShift;
    this.labelResourceType = labelResourceType;
    this.labelRalriLor = labelRalriLor;
    this.labelSkills = labelSkills;
    this.labelTerritory = labelTerritory;
    this.labelTimeOff = labelTimeOff;
    this.rowConflictingAppointments = rowConflictingAppointments;
    this.rowCrews = rowCrews;
    this.rowDateTime = rowDateTime;
    this.rowOutsideShift = rowOutsideShift;
    this.rowTerritory = rowTerritory;
    this.rowTimeOff = rowTimeOff;
    this.sectionAvailability = sectionAvailability;
    this.sectionResourceType = sectionResourceType;
    this.sectionRalriLor = sectionRalriLor;
    this.sectionSkills = sectionSkills;
    this.skillsContainer = skillsContainer;
    this.switchConsiderAppointments = switchConsiderAppointments;
    this.switchConsiderCrews = switchConsiderCrews;
    this.switchConsiderShifts = switchConsiderShifts;
    this.switchConsiderTimeOff = switchConsiderTimeOff;
    this.valueDateTime = valueDateTime;
    this.valueTerritory = valueTerritory;
  }

  /**
   * Returns the stored root typed as LinearLayout, which narrows the View return type declared by
   * the ViewBinding interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent. Use the three-argument form when the view will sit inside a known ViewGroup.
   */
  @NonNull
  public static EditSrFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the attach branch in the overload is never taken
    // on this path.
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed with attachToRoot set to false. This lets the inflater build layout
   * params for the root from the parent while leaving the tree detached. Attaching then happens
   * through an explicit addView, so bind always receives the inflated root itself. Inflating with
   * attach set to true would instead return the parent.
   */
  @NonNull
  public static EditSrFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.zoho.platform.fsm.R.layout.edit_sr_filter_page, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent this call fails
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws while the new view is already attached
    // to parent.
    return bind(root);
  }

  /**
   * Accepts any view, but the root must be a LinearLayout, because the casts into editSrFilterRoot
   * and into the constructor's first argument would otherwise fail. The method does no inflating,
   * so it also works on a tree built elsewhere, as long as every listed id is present beneath
   * rootView.
   */
  @NonNull
  public static EditSrFilterBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was missing. It
    // is declared outside the labelled block so the code after the block can read it.
    int id;
    // The labelled block gives all failures a single exit: each lookup that returns null breaks
    // out to the throw below and skips every later lookup. Example: if bottom_divider is absent,
    // bottomActions is found, id is left at bottom_divider, and the exception names that resource.
    missingId: {
      id = com.zoho.platform.fsm.R.id.bottom_actions;
      // findChildViewById searches the views beneath rootView for the id and returns null when
      // none matches. Every check in this block relies on that null.
      LinearLayout bottomActions = ViewBindings.findChildViewById(rootView, id);
      if (bottomActions == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.bottom_divider;
      FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.button_apply;
      MaterialCardView buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.button_cancel;
      MaterialCardView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.button_reset;
      LinearLayout buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.card_skills;
      MaterialCardView cardSkills = ViewBindings.findChildViewById(rootView, id);
      if (cardSkills == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.checkbox_agent;
      CheckBox checkboxAgent = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAgent == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.checkbox_crew;
      CheckBox checkboxCrew = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCrew == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.checkbox_equipments;
      CheckBox checkboxEquipments = ViewBindings.findChildViewById(rootView, id);
      if (checkboxEquipments == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.chip_agent;
      MaterialCardView chipAgent = ViewBindings.findChildViewById(rootView, id);
      if (chipAgent == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.chip_agent_label;
      TextView chipAgentLabel = ViewBindings.findChildViewById(rootView, id);
      if (chipAgentLabel == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.chip_crew;
      MaterialCardView chipCrew = ViewBindings.findChildViewById(rootView, id);
      if (chipCrew == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.chip_crew_label;
      TextView chipCrewLabel = ViewBindings.findChildViewById(rootView, id);
      if (chipCrewLabel == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.chip_equipments;
      MaterialCardView chipEquipments = ViewBindings.findChildViewById(rootView, id);
      if (chipEquipments == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.chip_equipments_label;
      TextView chipEquipmentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (chipEquipmentsLabel == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.chip_group_resource_type;
      FlexboxLayout chipGroupResourceType = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupResourceType == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.chip_group_skills;
      FlexboxLayout chipGroupSkills = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSkills == null) {
        break missingId;
      }

      // The root is taken by cast rather than by id, at its place in the constructor's parameter
      // order. A root that is not a LinearLayout throws ClassCastException here, but only once the
      // eighteen lookups above have all succeeded.
      LinearLayout editSrFilterRoot = (LinearLayout) rootView;

      id = com.zoho.platform.fsm.R.id.header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.icon_skills_dropdown;
      ImageView iconSkillsDropdown = ViewBindings.findChildViewById(rootView, id);
      if (iconSkillsDropdown == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.label_availability;
      TextView labelAvailability = ViewBindings.findChildViewById(rootView, id);
      if (labelAvailability == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.label_conflicting_appointments;
      TextView labelConflictingAppointments = ViewBindings.findChildViewById(rootView, id);
      if (labelConflictingAppointments == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.label_crews;
      TextView labelCrews = ViewBindings.findChildViewById(rootView, id);
      if (labelCrews == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.label_date_time;
      TextView labelDateTime = ViewBindings.findChildViewById(rootView, id);
      if (labelDateTime == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.label_outside_shift;
      TextView labelOutsideShift = ViewBindings.findChildViewById(rootView, id);
      if (labelOutsideShift == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.label_resource_type;
      TextView labelResourceType = ViewBindings.findChildViewById(rootView, id);
      if (labelResourceType == null) {
        break missingId;
      }

      // The id here is label_service_appointment while the local is named labelRalriLor; if it is
      // missing, the error message reports the id's resource name.
      id = com.zoho.platform.fsm.R.id.label_service_appointment;
      TextView labelRalriLor = ViewBindings.findChildViewById(rootView, id);
      if (labelRalriLor == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.label_skills;
      TextView labelSkills = ViewBindings.findChildViewById(rootView, id);
      if (labelSkills == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.label_territory;
      TextView labelTerritory = ViewBindings.findChildViewById(rootView, id);
      if (labelTerritory == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.label_time_off;
      TextView labelTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (labelTimeOff == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.row_conflicting_appointments;
      LinearLayout rowConflictingAppointments = ViewBindings.findChildViewById(rootView, id);
      if (rowConflictingAppointments == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.row_crews;
      LinearLayout rowCrews = ViewBindings.findChildViewById(rootView, id);
      if (rowCrews == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.row_date_time;
      LinearLayout rowDateTime = ViewBindings.findChildViewById(rootView, id);
      if (rowDateTime == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.row_outside_shift;
      LinearLayout rowOutsideShift = ViewBindings.findChildViewById(rootView, id);
      if (rowOutsideShift == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.row_territory;
      LinearLayout rowTerritory = ViewBindings.findChildViewById(rootView, id);
      if (rowTerritory == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.row_time_off;
      LinearLayout rowTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (rowTimeOff == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.section_availability;
      LinearLayout sectionAvailability = ViewBindings.findChildViewById(rootView, id);
      if (sectionAvailability == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.section_resource_type;
      LinearLayout sectionResourceType = ViewBindings.findChildViewById(rootView, id);
      if (sectionResourceType == null) {
        break missingId;
      }

      // Same id-to-name mismatch as the label lookup above, here for section_service_appointment.
      id = com.zoho.platform.fsm.R.id.section_service_appointment;
      LinearLayout sectionRalriLor = ViewBindings.findChildViewById(rootView, id);
      if (sectionRalriLor == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.section_skills;
      LinearLayout sectionSkills = ViewBindings.findChildViewById(rootView, id);
      if (sectionSkills == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.skills_container;
      RelativeLayout skillsContainer = ViewBindings.findChildViewById(rootView, id);
      if (skillsContainer == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.switch_consider_appointments;
      SwitchMaterial switchConsiderAppointments = ViewBindings.findChildViewById(rootView, id);
      if (switchConsiderAppointments == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.switch_consider_crews;
      SwitchMaterial switchConsiderCrews = ViewBindings.findChildViewById(rootView, id);
      if (switchConsiderCrews == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.switch_consider_shifts;
      SwitchMaterial switchConsiderShifts = ViewBindings.findChildViewById(rootView, id);
      if (switchConsiderShifts == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.switch_consider_time_off;
      SwitchMaterial switchConsiderTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (switchConsiderTimeOff == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.value_date_time;
      TextView valueDateTime = ViewBindings.findChildViewById(rootView, id);
      if (valueDateTime == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.value_territory;
      TextView valueTerritory = ViewBindings.findChildViewById(rootView, id);
      if (valueTerritory == null) {
        break missingId;
      }

      // Reached only when every lookup has found its view, so no argument passed here is null.
      // rootView is cast a second time for the first parameter, giving the same object as
      // editSrFilterRoot.
      return new EditSrFilterBinding((LinearLayout) rootView, bottomActions, bottomDivider,
          bottomLay, buttonApply, buttonCancel, buttonReset, cardSkills, checkboxAgent,
          checkboxCrew, checkboxEquipments, chipAgent, chipAgentLabel, chipCrew, chipCrewLabel,
          chipEquipments, chipEquipmentsLabel, chipGroupResourceType, chipGroupSkills,
          editSrFilterRoot, headerContainer, headerTitle, iconSkillsDropdown, labelAvailability,
          labelConflictingAppointments, labelCrews, labelDateTime, labelOutsideShift,
          labelResourceType, labelRalriLor, labelSkills, labelTerritory, labelTimeOff,
          rowConflictingAppointments, rowCrews, rowDateTime, rowOutsideShift, rowTerritory,
          rowTimeOff, sectionAvailability, sectionResourceType, sectionRalriLor,
          sectionSkills, skillsContainer, switchConsiderAppointments, switchConsiderCrews,
          switchConsiderShifts, switchConsiderTimeOff, valueDateTime, valueTerritory);
    }
    // getResourceName turns the numeric id into its full resource name of package, type and entry,
    // so the message points at the missing view rather than at a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, so a caller that catches only other
    // exception types will not intercept a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
