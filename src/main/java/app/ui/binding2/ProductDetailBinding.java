/*
 * Gives typed access to the product detail screen layout. This covers a LinearLayout root,
 * floating action buttons for attachments, notes, tasks and linkGarteLor, the app bar, toolbar,
 * tabs, view pager, scroll container, and several holders and labels. inflate builds the view tree
 * and hands its root to bind, which looks up seventeen children by id in a fixed order. bind stops
 * at the first child that is absent and throws with that view's resource name. The constructor
 * runs only when every lookup succeeds, so each field of a built binding refers to a view in the
 * same tree.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductDetailBinding implements ViewBinding {
   @NonNull
   public final LinearLayout root;

   @NonNull
   public final FloatingActionButton addAttachments;

   @NonNull
   public final FloatingActionButton addNotes;

   @NonNull
   public final FloatingActionButton addTasks;

   @NonNull
   public final AppBarLayout appBarLayout;

   @NonNull
   public final CoordinatorLayout detailPage;

   @NonNull
   public final RelativeLayout detailPageContainer;

   @NonNull
   public final NestedScrollView detailScroll;

   /**
    * Same object as root, because bind assigns it from the root view, not from an id lookup.
    */
   @NonNull
   public final LinearLayout displayLayout;

   @NonNull
   public final ImageButton editProduct;

   /**
    * Filled from the view with id link_job_sheet.
    */
   @NonNull
   public final FloatingActionButton linkGarteLor;

   @NonNull
   public final TextView lockMessage;

   @NonNull
   public final ImageView menu;

   @NonNull
   public final LinearLayout noProduct;

   @NonNull
   public final Toolbar toolbar;

   @NonNull
   public final TabLayout tabs;

   /**
    * Filled from the view with id view.
    */
   @NonNull
   public final FrameLayout frame;

   /**
    * Typed as plain View, so any widget type carrying the view_status_bar_spacer id is accepted.
    */
   @NonNull
   public final View statusBarSpacer;

   @NonNull
   public final ViewPager viewPager;

   /**
    * Arguments must come in the order bind passes them. Several share a type, such as the four
    * FloatingActionButton parameters, so a swap would still compile but wire the wrong view to a
    * field.
    */
   public ProductDetailBinding(@NonNull LinearLayout rootView,
       @NonNull FloatingActionButton addAttachments, @NonNull FloatingActionButton addNotes,
       @NonNull FloatingActionButton addTasks, @NonNull AppBarLayout appBarLay,
       @NonNull CoordinatorLayout detailPage, @NonNull RelativeLayout detailPageContainer,
       @NonNull NestedScrollView detailScroll, @NonNull LinearLayout displayLayout,
       @NonNull ImageButton editProduct, @NonNull FloatingActionButton linkGarteLor,
       @NonNull TextView lockMsg, @NonNull ImageView menu, @NonNull LinearLayout noProduct,
       @NonNull Toolbar productDetailPageToolbar, @NonNull TabLayout tabs,
       @NonNull FrameLayout frame, @NonNull View statusBarSpacer, @NonNull ViewPager viewPager) {
     this.root = rootView;
     this.addAttachments = addAttachments;
     this.addNotes = addNotes;
     this.addTasks = addTasks;
     this.appBarLayout = appBarLay;
     this.detailPage = detailPage;
     this.detailPageContainer = detailPageContainer;
     this.detailScroll = detailScroll;
     this.displayLayout = displayLayout;
     this.editProduct = editProduct;
     this.linkGarteLor = linkGarteLor;
     this.lockMessage = lockMsg;
     this.menu = menu;
     this.noProduct = noProduct;
     this.toolbar = productDetailPageToolbar;
     this.tabs = tabs;
     this.frame = frame;
     this.statusBarSpacer = statusBarSpacer;
     this.viewPager = viewPager;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return root;
   }

   @NonNull
   public static ProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ProductDetailBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflates with attachToParent false and attaches afterwards through addView, so parent must
     // be non-null whenever attachToParent is true.
     View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ProductDetailBinding bind(@NonNull View rootView) {
     // id holds the view being looked up, so the first missing one can be reported.
     int id;
     // id is assigned before each search, so after any break it names the first absent view. For
     // example, if the add_notes button is missing, the block stops at the second step and reports
     // add_notes even when later views are also missing.
     missingId: {
       id = R.id.add_attachments;
       FloatingActionButton addAttachments = ViewBindings.findChildViewById(rootView, id);
       if (addAttachments == null) {
         break missingId;
       }

       id = R.id.add_notes;
       FloatingActionButton addNotes = ViewBindings.findChildViewById(rootView, id);
       if (addNotes == null) {
         break missingId;
       }

       id = R.id.add_tasks;
       FloatingActionButton addTasks = ViewBindings.findChildViewById(rootView, id);
       if (addTasks == null) {
         break missingId;
       }

       id = R.id.app_bar_lay;
       AppBarLayout appBarLay = ViewBindings.findChildViewById(rootView, id);
       if (appBarLay == null) {
         break missingId;
       }

       id = R.id.detail_page;
       CoordinatorLayout detailPage = ViewBindings.findChildViewById(rootView, id);
       if (detailPage == null) {
         break missingId;
       }

       id = R.id.detail_page_container;
       RelativeLayout detailPageContainer = ViewBindings.findChildViewById(rootView, id);
       if (detailPageContainer == null) {
         break missingId;
       }

       id = R.id.detail_scroll;
       NestedScrollView detailScroll = ViewBindings.findChildViewById(rootView, id);
       if (detailScroll == null) {
         break missingId;
       }

       // Taken from the root instead of a lookup, so this step cannot fail and leaves id
       // unchanged.
       LinearLayout displayLayout = (LinearLayout) rootView;

       id = R.id.edit_product;
       ImageButton editProduct = ViewBindings.findChildViewById(rootView, id);
       if (editProduct == null) {
         break missingId;
       }

       id = R.id.link_job_sheet;
       FloatingActionButton linkGarteLor = ViewBindings.findChildViewById(rootView, id);
       if (linkGarteLor == null) {
         break missingId;
       }

       id = R.id.lock_msg;
       TextView lockMsg = ViewBindings.findChildViewById(rootView, id);
       if (lockMsg == null) {
         break missingId;
       }

       id = R.id.menu;
       ImageView menu = ViewBindings.findChildViewById(rootView, id);
       if (menu == null) {
         break missingId;
       }

       id = R.id.no_product;
       LinearLayout noProduct = ViewBindings.findChildViewById(rootView, id);
       if (noProduct == null) {
         break missingId;
       }

       id = R.id.product_detail_page_toolbar;
       Toolbar productDetailPageToolbar = ViewBindings.findChildViewById(rootView, id);
       if (productDetailPageToolbar == null) {
         break missingId;
       }

       id = R.id.tabs;
       TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
       if (tabs == null) {
         break missingId;
       }

       // The frame field is matched to the id view. The result is assigned as a FrameLayout, so a
       // different widget type under that id fails with ClassCastException.
       id = R.id.view;
       FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
       if (frame == null) {
         break missingId;
       }

       id = R.id.view_status_bar_spacer;
       View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
       if (viewStatusBarSpacer == null) {
         break missingId;
       }

       id = R.id.viewpager;
       ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
       if (viewpager == null) {
         break missingId;
       }

       // The root is cast to LinearLayout, and displayLayout is the same reference, so both fields
       // point at one view.
       return new ProductDetailBinding((LinearLayout) rootView, addAttachments, addNotes, addTasks,
           appBarLay, detailPage, detailPageContainer, detailScroll, displayLayout, editProduct,
           linkGarteLor, lockMsg, menu, noProduct, productDetailPageToolbar, tabs, frame,
           viewStatusBarSpacer, viewpager);
     }
     // getResourceName gives the full resource name of the missing id for the exception message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
