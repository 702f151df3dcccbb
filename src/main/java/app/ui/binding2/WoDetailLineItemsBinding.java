/*
 * Binds the fragment_wo_detail_line_items layout, a LinearLayout root whose tree holds a
 * coordinator layout, a job cost strip, several titled card sections with lists and shimmer
 * placeholders, empty-state texts and image buttons. Both inflate overloads build the tree and
 * hand its root to bind. bind fetches 46 child views by id in a fixed order and passes them to the
 * constructor. Every field is final, so nothing changes after construction. If an id is not found,
 * bind stops at the first one and throws with that id's resource name, so a partly bound object is
 * never returned.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Only holds view references and has no lifecycle of its own, so the views stay reachable for as
 * long as the binding is referenced.
 */
public final class WoDetailLineItemsBinding implements ViewBinding {
   /**
    * The same view given to bind, cast to LinearLayout; getRoot returns it, and it is not one of
    * the 46 looked-up children.
    */
   @NonNull
   public final LinearLayout rootView;

   /**
    * Found by searching below the root, so it need not be a direct child; the same holds for every
    * other view field.
    */
   @NonNull
   public final CoordinatorLayout coordinateLayout;

   /**
    * A plain LinearLayout rather than a RecyclerView, so any rows it shows must be views added to
    * it directly.
    */
   @NonNull
   public final LinearLayout jobCostContainer;

   /**
    * Looked up separately from jobCostContainer; how the two nest is decided by the layout, not by
    * this class.
    */
   @NonNull
   public final HorizontalScrollView jobCostHorizontalScroll;

   /**
    * This class attaches no listeners to this or any other ImageButton field; any behaviour comes
    * from the holder of the binding.
    */
   @NonNull
   public final ImageButton linkService;

   @NonNull
   public final LinearLayout multiOption;

   @NonNull
   public final ImageButton newPart;

   @NonNull
   public final ImageButton newService;

   /**
    * noPart, noService and noSkills are TextViews whose text this class never sets; optNoService
    * is the matching text for the opt service group.
    */
   @NonNull
   public final TextView noPart;

   @NonNull
   public final TextView noService;

   @NonNull
   public final TextView noSkills;

   @NonNull
   public final ImageButton optLinkService;

   @NonNull
   public final ImageButton optNewService;

   @NonNull
   public final TextView optNoService;

   /**
    * The optParts fields form one section of five views: card, RecyclerView list, LinearLayout,
    * ShimmerLayout placeholder and title. The optService, parts, service and skills groups repeat
    * this set, and optService adds an edit button.
    */
   @NonNull
   public final CardView optPartsCard;

   /**
    * No adapter or layout manager is set on this or any other RecyclerView field by this class.
    */
   @NonNull
   public final RecyclerView optPartsContainer;

   @NonNull
   public final LinearLayout optPartsLay;

   /**
    * A ShimmerLayout from the shimmerlayout library. Each section has one, and starting or
    * stopping its animation is left to the code holding the binding.
    */
   @NonNull
   public final ShimmerLayout optPartsSkeleton;

   @NonNull
   public final TextView optPartsTitle;

   @NonNull
   public final CardView optServiceCard;

   @NonNull
   public final RecyclerView optServiceContainer;

   /**
    * The edit buttons are optServiceEdit, partEdit and taskEdit; the service and skills groups
    * have none in this binding.
    */
   @NonNull
   public final ImageButton optServiceEdit;

   @NonNull
   public final LinearLayout optServiceLay;

   @NonNull
   public final ShimmerLayout optServiceSkeleton;

   @NonNull
   public final TextView optServiceTitle;

   @NonNull
   public final ImageButton partEdit;

   @NonNull
   public final CardView partsCard;

   @NonNull
   public final RecyclerView partsContainer;

   @NonNull
   public final LinearLayout partsLay;

   @NonNull
   public final ShimmerLayout partsSkeleton;

   @NonNull
   public final TextView partsTitle;

   @NonNull
   public final CardView serviceCard;

   @NonNull
   public final RecyclerView serviceContainer;

   @NonNull
   public final LinearLayout serviceLay;

   @NonNull
   public final ShimmerLayout serviceSkeleton;

   @NonNull
   public final TextView serviceTitle;

   @NonNull
   public final CardView skillsCard;

   @NonNull
   public final RecyclerView skillsContainer;

   @NonNull
   public final LinearLayout skillsLay;

   @NonNull
   public final ShimmerLayout skillsSkeleton;

   @NonNull
   public final TextView skillsTitle;

   @NonNull
   public final CardView summaryCard;

   /**
    * Unlike the other sections, summary uses a LinearLayout container instead of a RecyclerView
    * and has no separate layout field.
    */
   @NonNull
   public final LinearLayout summaryContainer;

   @NonNull
   public final ShimmerLayout summarySkeleton;

   @NonNull
   public final TextView summaryTitle;

   @NonNull
   public final ImageButton taskEdit;

   /**
    * A vertically scrolling container that supports nested scrolling.
    */
   @NonNull
   public final NestedScrollView woLineitemContainer;

   /**
    * Only stores the references and does no lookups or null checks itself, so a caller that skips
    * bind must supply all 47 views.
    */
   public WoDetailLineItemsBinding(@NonNull LinearLayout rootView,
       @NonNull CoordinatorLayout coordinateLayout, @NonNull LinearLayout jobCostContainer,
       @NonNull HorizontalScrollView jobCostHorizontalScroll,
       @NonNull ImageButton linkService, @NonNull LinearLayout multiOption,
       @NonNull ImageButton newPart, @NonNull ImageButton newService,
       @NonNull TextView noPart, @NonNull TextView noService, @NonNull TextView noSkills,
       @NonNull ImageButton optLinkService, @NonNull ImageButton optNewService,
       @NonNull TextView optNoService, @NonNull CardView optPartsCard,
       @NonNull RecyclerView optPartsContainer, @NonNull LinearLayout optPartsLay,
       @NonNull ShimmerLayout optPartsSkeleton, @NonNull TextView optPartsTitle,
       @NonNull CardView optServiceCard, @NonNull RecyclerView optServiceContainer,
       @NonNull ImageButton optServiceEdit, @NonNull LinearLayout optServiceLay,
       @NonNull ShimmerLayout optServiceSkeleton, @NonNull TextView optServiceTitle,
       @NonNull ImageButton partEdit, @NonNull CardView partsCard,
       @NonNull RecyclerView partsContainer, @NonNull LinearLayout partsLay,
       @NonNull ShimmerLayout partsSkeleton, @NonNull TextView partsTitle,
       @NonNull CardView serviceCard, @NonNull RecyclerView serviceContainer,
       @NonNull LinearLayout serviceLay, @NonNull ShimmerLayout serviceSkeleton,
       @NonNull TextView serviceTitle, @NonNull CardView skillsCard,
       @NonNull RecyclerView skillsContainer, @NonNull LinearLayout skillsLay,
       @NonNull ShimmerLayout skillsSkeleton, @NonNull TextView skillsTitle,
       @NonNull CardView summaryCard, @NonNull LinearLayout summaryContainer,
       @NonNull ShimmerLayout summarySkeleton, @NonNull TextView summaryTitle,
       @NonNull ImageButton taskEdit, @NonNull NestedScrollView woLineitemContainer) {
    this.rootView = rootView;
    this.coordinateLayout = coordinateLayout;
    this.jobCostContainer = jobCostContainer;
    this.jobCostHorizontalScroll = jobCostHorizontalScroll;
    this.linkService = linkService;
    this.multiOption = multiOption;
    this.newPart = newPart;
    this.newService = newService;
    this.noPart = noPart;
    this.noService = noService;
    this.noSkills = noSkills;
    this.optLinkService = optLinkService;
    this.optNewService = optNewService;
    this.optNoService = optNoService;
    this.optPartsCard = optPartsCard;
    this.optPartsContainer = optPartsContainer;
    this.optPartsLay = optPartsLay;
    this.optPartsSkeleton = optPartsSkeleton;
    this.optPartsTitle = optPartsTitle;
    this.optServiceCard = optServiceCard;
    this.optServiceContainer = optServiceContainer;
    this.optServiceEdit = optServiceEdit;
    this.optServiceLay = optServiceLay;
    this.optServiceSkeleton = optServiceSkeleton;
    this.optServiceTitle = optServiceTitle;
    this.partEdit = partEdit;
    this.partsCard = partsCard;
    this.partsContainer = partsContainer;
    this.partsLay = partsLay;
    this.partsSkeleton = partsSkeleton;
    this.partsTitle = partsTitle;
    this.serviceCard = serviceCard;
    this.serviceContainer = serviceContainer;
    this.serviceLay = serviceLay;
    this.serviceSkeleton = serviceSkeleton;
    this.serviceTitle = serviceTitle;
    this.skillsCard = skillsCard;
    this.skillsContainer = skillsContainer;
    this.skillsLay = skillsLay;
    this.skillsSkeleton = skillsSkeleton;
    this.skillsTitle = skillsTitle;
    this.summaryCard = summaryCard;
    this.summaryContainer = summaryContainer;
    this.summarySkeleton = summarySkeleton;
    this.summaryTitle = summaryTitle;
    this.taskEdit = taskEdit;
    this.woLineitemContainer = woLineitemContainer;
  }

  /**
   * Returns the root held since construction; the binding never replaces it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WoDetailLineItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoDetailLineItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; passing true would make the
    // inflater return the parent instead.
    View root = inflater.inflate( R.layout.fragment_wo_detail_line_items, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true; addView places the root as
      // the parent's last child.
      parent.addView(root);
    }
    // Both inflate paths end here, so a missing id throws from bind instead of returning.
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one inflated by this class. The tree must contain all 46 ids,
   * and the root must be a LinearLayout.
   */
  @NonNull
  public static WoDetailLineItemsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id already set, which skips the return.
    // Control reaches the code after the block only through such a break, because the block ends
    // in a return.
    missingId: {
      // Lookup order only affects error reporting. If both coordinate_layout and new_part are
      // absent, the message names coordinate_layout because it is checked first.
      id = R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = ViewBindings.findChildViewById(rootView, R.id.coordinate_layout);
      if (coordinateLayout == null) {
        break missingId;
      }

      // The ids mix camelCase and snake_case, as jobCostContainer here against
      // job_cost_horizontal_scroll next; each R.id name must match the layout exactly.
      id = R.id.jobCostContainer;
      LinearLayout jobCostContainer = ViewBindings.findChildViewById(rootView, R.id.jobCostContainer);
      if (jobCostContainer == null) {
        break missingId;
      }

      id = R.id.job_cost_horizontal_scroll;
      HorizontalScrollView jobCostHorizontalScroll = ViewBindings.findChildViewById(rootView, R.id.job_cost_horizontal_scroll);
      if (jobCostHorizontalScroll == null) {
        break missingId;
      }

      id = R.id.link_service;
      ImageButton linkService = ViewBindings.findChildViewById(rootView, R.id.link_service);
      if (linkService == null) {
        break missingId;
      }

      id = R.id.multiOption;
      LinearLayout multiOption = ViewBindings.findChildViewById(rootView, R.id.multiOption);
      if (multiOption == null) {
        break missingId;
      }

      id = R.id.new_part;
      ImageButton newPart = ViewBindings.findChildViewById(rootView, R.id.new_part);
      if (newPart == null) {
        break missingId;
      }

      id = R.id.new_service;
      ImageButton newService = ViewBindings.findChildViewById(rootView, R.id.new_service);
      if (newService == null) {
        break missingId;
      }

      id = R.id.no_part;
      TextView noPart = ViewBindings.findChildViewById(rootView, R.id.no_part);
      if (noPart == null) {
        break missingId;
      }

      id = R.id.no_service;
      TextView noService = ViewBindings.findChildViewById(rootView, R.id.no_service);
      if (noService == null) {
        break missingId;
      }

      id = R.id.no_skills;
      TextView noSkills = ViewBindings.findChildViewById(rootView, R.id.no_skills);
      if (noSkills == null) {
        break missingId;
      }

      // The opt groups are fetched from here through optServiceTitle, all with camelCase ids.
      id = R.id.optLinkService;
      ImageButton optLinkService = ViewBindings.findChildViewById(rootView, R.id.optLinkService);
      if (optLinkService == null) {
        break missingId;
      }

      id = R.id.optNewService;
      ImageButton optNewService = ViewBindings.findChildViewById(rootView, R.id.optNewService);
      if (optNewService == null) {
        break missingId;
      }

      id = R.id.optNoService;
      TextView optNoService = ViewBindings.findChildViewById(rootView, R.id.optNoService);
      if (optNoService == null) {
        break missingId;
      }

      id = R.id.optPartsCard;
      CardView optPartsCard = ViewBindings.findChildViewById(rootView, R.id.optPartsCard);
      if (optPartsCard == null) {
        break missingId;
      }

      id = R.id.optPartsContainer;
      RecyclerView optPartsContainer = ViewBindings.findChildViewById(rootView, R.id.optPartsContainer);
      if (optPartsContainer == null) {
        break missingId;
      }

      id = R.id.optPartsLay;
      LinearLayout optPartsLay = ViewBindings.findChildViewById(rootView, R.id.optPartsLay);
      if (optPartsLay == null) {
        break missingId;
      }

      id = R.id.optPartsSkeleton;
      ShimmerLayout optPartsSkeleton = ViewBindings.findChildViewById(rootView, R.id.optPartsSkeleton);
      if (optPartsSkeleton == null) {
        break missingId;
      }

      id = R.id.optPartsTitle;
      TextView optPartsTitle = ViewBindings.findChildViewById(rootView, R.id.optPartsTitle);
      if (optPartsTitle == null) {
        break missingId;
      }

      id = R.id.optServiceCard;
      CardView optServiceCard = ViewBindings.findChildViewById(rootView, R.id.optServiceCard);
      if (optServiceCard == null) {
        break missingId;
      }

      id = R.id.optServiceContainer;
      RecyclerView optServiceContainer = ViewBindings.findChildViewById(rootView, R.id.optServiceContainer);
      if (optServiceContainer == null) {
        break missingId;
      }

      id = R.id.optServiceEdit;
      ImageButton optServiceEdit = ViewBindings.findChildViewById(rootView, R.id.optServiceEdit);
      if (optServiceEdit == null) {
        break missingId;
      }

      id = R.id.optServiceLay;
      LinearLayout optServiceLay = ViewBindings.findChildViewById(rootView, R.id.optServiceLay);
      if (optServiceLay == null) {
        break missingId;
      }

      id = R.id.optServiceSkeleton;
      ShimmerLayout optServiceSkeleton = ViewBindings.findChildViewById(rootView, R.id.optServiceSkeleton);
      if (optServiceSkeleton == null) {
        break missingId;
      }

      id = R.id.optServiceTitle;
      TextView optServiceTitle = ViewBindings.findChildViewById(rootView, R.id.optServiceTitle);
      if (optServiceTitle == null) {
        break missingId;
      }

      // part_edit is the 25th of the 46 lookups. A failure here discards the 24 views already
      // found, since only the return inside the block keeps them.
      id = R.id.part_edit;
      ImageButton partEdit = ViewBindings.findChildViewById(rootView, R.id.part_edit);
      if (partEdit == null) {
        break missingId;
      }

      id = R.id.parts_card;
      CardView partsCard = ViewBindings.findChildViewById(rootView, R.id.parts_card);
      if (partsCard == null) {
        break missingId;
      }

      id = R.id.parts_container;
      RecyclerView partsContainer = ViewBindings.findChildViewById(rootView, R.id.parts_container);
      if (partsContainer == null) {
        break missingId;
      }

      id = R.id.parts_lay;
      LinearLayout partsLay = ViewBindings.findChildViewById(rootView, R.id.parts_lay);
      if (partsLay == null) {
        break missingId;
      }

      id = R.id.parts_skeleton;
      ShimmerLayout partsSkeleton = ViewBindings.findChildViewById(rootView, R.id.parts_skeleton);
      if (partsSkeleton == null) {
        break missingId;
      }

      id = R.id.parts_title;
      TextView partsTitle = ViewBindings.findChildViewById(rootView, R.id.parts_title);
      if (partsTitle == null) {
        break missingId;
      }

      id = R.id.service_card;
      CardView serviceCard = ViewBindings.findChildViewById(rootView, R.id.service_card);
      if (serviceCard == null) {
        break missingId;
      }

      id = R.id.service_container;
      RecyclerView serviceContainer = ViewBindings.findChildViewById(rootView, R.id.service_container);
      if (serviceContainer == null) {
        break missingId;
      }

      id = R.id.service_lay;
      LinearLayout serviceLay = ViewBindings.findChildViewById(rootView, R.id.service_lay);
      if (serviceLay == null) {
        break missingId;
      }

      id = R.id.service_skeleton;
      ShimmerLayout serviceSkeleton = ViewBindings.findChildViewById(rootView, R.id.service_skeleton);
      if (serviceSkeleton == null) {
        break missingId;
      }

      id = R.id.service_title;
      TextView serviceTitle = ViewBindings.findChildViewById(rootView, R.id.service_title);
      if (serviceTitle == null) {
        break missingId;
      }

      id = R.id.skills_card;
      CardView skillsCard = ViewBindings.findChildViewById(rootView, R.id.skills_card);
      if (skillsCard == null) {
        break missingId;
      }

      id = R.id.skills_container;
      RecyclerView skillsContainer = ViewBindings.findChildViewById(rootView, R.id.skills_container);
      if (skillsContainer == null) {
        break missingId;
      }

      id = R.id.skills_lay;
      LinearLayout skillsLay = ViewBindings.findChildViewById(rootView, R.id.skills_lay);
      if (skillsLay == null) {
        break missingId;
      }

      id = R.id.skills_skeleton;
      ShimmerLayout skillsSkeleton = ViewBindings.findChildViewById(rootView, R.id.skills_skeleton);
      if (skillsSkeleton == null) {
        break missingId;
      }

      id = R.id.skills_title;
      TextView skillsTitle = ViewBindings.findChildViewById(rootView, R.id.skills_title);
      if (skillsTitle == null) {
        break missingId;
      }

      id = R.id.summary_card;
      CardView summaryCard = ViewBindings.findChildViewById(rootView, R.id.summary_card);
      if (summaryCard == null) {
        break missingId;
      }

      // Fetched as a LinearLayout. findChildViewById casts to the declared type, so a view of a
      // different type under this id fails with ClassCastException rather than the missing-view
      // message.
      id = R.id.summary_container;
      LinearLayout summaryContainer = ViewBindings.findChildViewById(rootView, R.id.summary_container);
      if (summaryContainer == null) {
        break missingId;
      }

      id = R.id.summary_skeleton;
      ShimmerLayout summarySkeleton = ViewBindings.findChildViewById(rootView, R.id.summary_skeleton);
      if (summarySkeleton == null) {
        break missingId;
      }

      id = R.id.summary_title;
      TextView summaryTitle = ViewBindings.findChildViewById(rootView, R.id.summary_title);
      if (summaryTitle == null) {
        break missingId;
      }

      id = R.id.task_edit;
      ImageButton taskEdit = ViewBindings.findChildViewById(rootView, R.id.task_edit);
      if (taskEdit == null) {
        break missingId;
      }

      // Last lookup; the binding is built only after it succeeds.
      id = R.id.wo_lineitem_container;
      NestedScrollView woLineitemContainer = ViewBindings.findChildViewById(rootView, R.id.wo_lineitem_container);
      if (woLineitemContainer == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; otherwise this throws
      // ClassCastException after all lookups have succeeded.
      return new WoDetailLineItemsBinding((LinearLayout) rootView, coordinateLayout, jobCostContainer,
          jobCostHorizontalScroll, linkService, multiOption, newPart, newService, noPart, noService,
          noSkills, optLinkService, optNewService, optNoService, optPartsCard, optPartsContainer,
          optPartsLay, optPartsSkeleton, optPartsTitle, optServiceCard, optServiceContainer,
          optServiceEdit, optServiceLay, optServiceSkeleton, optServiceTitle, partEdit, partsCard,
          partsContainer, partsLay, partsSkeleton, partsTitle, serviceCard, serviceContainer,
          serviceLay, serviceSkeleton, serviceTitle, skillsCard, skillsContainer, skillsLay,
          skillsSkeleton, skillsTitle, summaryCard, summaryContainer, summarySkeleton, summaryTitle,
          taskEdit, woLineitemContainer);
    }
    // Example: if only task_edit is absent, id holds R.id.task_edit, and getResourceName returns
    // its full name in package:id/entry form, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException even though nothing was dereferenced; callers that catch by
    // type must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
