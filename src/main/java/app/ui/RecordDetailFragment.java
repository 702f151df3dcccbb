/*
 * Shows the read-only overview of one record for the module passed in the fragment arguments, used
 * by Accounts, Contacts, Products, Assets, Trips, Time_Off, Tasks, Reminders, Equipments, Crews
 * and Attendance. onCreateView stores the "module" and "layout" arguments in the activity-scoped
 * RecordViewModel and fetches that module's own activity-scoped view model. onViewCreated then
 * adds a matching top card with shimmer skeletons and registers the shared observers. When the
 * module view model emits a record, a bind method fills the card, saves the record as the parent
 * record and calls loadBlueprint, which builds a ReadFormView from the layout's synced data and
 * shows it below the card. Tasks and Reminders also get a footer listing the associated record,
 * and their transitions, snooze choices and save progress go through taskViewModel.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics3.ZennonixTracker;
import asset.AssetDetailViewModel;
import app.blueprint.BlueprintButtons;
import app.blueprint.TransitionListener;
import app.camera.ImagePreview;
import app.company.detail.CompanyDetailViewModel;
import app.notes.SingleLiveEvent;
import app.filter.AttachmentUploader;
import app.filter.Skeleton;
import app.filter.SkeletonFactory;
import app.imageupload.DetailIntentRouter;
import app.lookup.PickListBottomDialog2;
import app.notes.DateUtils;
import app.notes.FieldUtil2;
import app.notes.JsonUtils;
import app.notes.LayoutPatternUtil;
import app.notes.LoadingDialogs;
import app.notes.StatusTransitionUtil;
import app.notes.ApplicationUtil;
import app.permissions.PermissionUtils;
import app.products.ProductDetailViewModel;
import form.ReadFormView;
import app.garrotor.ContactsViewModel;
import app.garrotor.GarroTorViewModel;
import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;
import app.timeoff2.TimeOffDetailViewModel;
import app.ui.binding2.ModuleOverviewCardBinding;
import app.ui.binding2.OverviewBinding;
import app.ui.binding2.ReadSimpleCardBinding;
import app.ui.binding2.ReadSimpleFieldBinding;
import app.ui.binding2.TripOverviewCardBinding;
import app.workorder.list.WorkOrderListAdapter;

import com.example.dynamicfields.DateTimePickerDialogFragment;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.data.model.entity.Product;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.data.model.offline.source.main.OnclickConf;
import com.zoho.platform.fsm.trips.detail.TripDetailViewModel;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic record detail fragment shared across modules.
 */
public class RecordDetailFragment extends Fragment {
    /**
     * Argument keys read by initViewModel. The module value chooses both the module view model and
     * the card; the layout value is stored as the parent layout, which loadBlueprint later passes
     * to PermissionUtils.getSyncData to find the blueprint for the read form.
     */
    private static final String KEY_MODULE = "module";
    private static final String KEY_LAYOUT = "layout";
    /**
     * Module names compared against the "module" argument and passed to
     * FieldsSingleton.getFieldLabel as the module for label lookups. Attendance and Crews have no
     * constant and appear as string literals in the switches.
     */
    private static final String MODULE_ACCOUNTS = "Accounts";
    private static final String MODULE_TIME_OFF = "Time_Off";
    private static final String MODULE_TASKS = "Tasks";
    private static final String MODULE_REMINDERS = "Reminders";
    private static final String MODULE_TRIPS = "Trips";
    private static final String MODULE_EQUIPMENTS = "Equipments";
    private static final String MODULE_PRODUCTS = "Products";
    private static final String MODULE_CONTACTS = "Contacts";
    private static final String MODULE_ASSETS = "Assets";

    /**
     * Created in onCreateView and set to null in onDestroyView. Callbacks that can run after the
     * view is gone (showBlueprintView, renderAssociatedRecords, showSnoozeMenu) check it and
     * return early when it is null or, in showBlueprintView, when it is a newer binding.
     */
    public OverviewBinding binding;
    /**
     * Fetched from the activity's ViewModelProvider, so the parent record, cached bitmap, tax data
     * and read form it holds outlive this fragment's view and are reused when the view is
     * recreated.
     */
    public RecordViewModel detailViewModel;
    /**
     * Set by updateProgressDialog while taskViewModel reports saving; dismissed and cleared when
     * saving turns false and again in onDestroyView.
     */
    public AlertDialog progressDialog;
    /**
     * Of the module view model fields below, initViewModel sets only the one matching the module
     * argument; the others stay null, and each card method reads only its own.
     */
    public CompanyDetailViewModel accountsViewModel;
    public GarroTorViewModel taskViewModel;
    public TimeOffDetailViewModel timeOffViewModel;
    public TripDetailViewModel tripDetailViewModel;
    /**
     * Assigned only by inflateProductCard and inflateAssetCard. For the other modules it stays
     * null, which is why the bitmap observer in observeViewModel tests it before use.
     */
    public ImageView recordImage;
    /**
     * Letter placeholder shown where the record image would be; the bind methods set its text to
     * the upper-cased first character of the record name.
     */
    public TextView defaultRecordImage;
    public ProductDetailViewModel productsViewModel;
    public ContactsViewModel contactsViewModel;
    public AssetDetailViewModel assetsViewModel;
    /**
     * Associated-record footer, inflated in inflateActivityCard only for Tasks and Reminders.
     * renderAssociatedRecords returns at once while it is null, and onDestroyView stops its
     * shimmer and clears it.
     */
    public ReadSimpleCardBinding footerBinding;

    /**
     * Runs from onCreateView, before onViewCreated calls setupOverviewCard, so the module view
     * model already exists when the card methods start observing it. Without arguments it returns
     * before storing anything, so the parent module keeps whatever value the shared view model
     * held; with a null module argument, null module and layout are stored and no module view
     * model is fetched.
     */
    private void initViewModel() {
        try {
            if (getArguments() == null) {
                return;
            }
            String module = getArguments().getString(KEY_MODULE);
            String layout = getArguments().getString(KEY_LAYOUT);
            // Stored before the null test, so a missing module argument replaces an earlier parent
            // module and layout with null rather than keeping them.
            detailViewModel.setParentModule(module);
            detailViewModel.setParentLayout(layout);
            if (module == null) {
                return;
            }
            // Each branch fetches the view model class for that module from the activity scope, so
            // an instance already created by the activity or another fragment is reused. A module
            // with no case gets no view model.
            switch (module) {
                case MODULE_ACCOUNTS:
                    accountsViewModel = new ViewModelProvider(requireActivity()).get(CompanyDetailViewModel.class);
                    break;
                case MODULE_TIME_OFF:
                    timeOffViewModel = new ViewModelProvider(requireActivity()).get(TimeOffDetailViewModel.class);
                    break;
                case MODULE_TRIPS:
                    tripDetailViewModel = new ViewModelProvider(requireActivity()).get(TripDetailViewModel.class);
                    break;
                case MODULE_PRODUCTS:
                    productsViewModel = new ViewModelProvider(requireActivity()).get(ProductDetailViewModel.class);
                    break;
                case MODULE_CONTACTS:
                    contactsViewModel = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
                    break;
                case MODULE_EQUIPMENTS:
                // Five modules share GarroTorViewModel. inflateActivityCard,
                // renderAssociatedRecords and the blueprint listener all read taskViewModel.
                case MODULE_REMINDERS:
                case MODULE_TASKS:
                case "Attendance":
                case "Crews":
                    taskViewModel = new ViewModelProvider(requireActivity()).get(GarroTorViewModel.class);
                    break;
                case MODULE_ASSETS:
                    assetsViewModel = new ViewModelProvider(requireActivity()).get(AssetDetailViewModel.class);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Builds the top card for the parent module stored by initViewModel. The card is emptied first
     * so only one card is present. Time_Off gets no card and only loads the blueprint; a module
     * with no case leaves the card empty.
     */
    private void setupOverviewCard() {
        try {
            binding.topCard.removeAllViews();
            // A null parent module makes the string switch throw NullPointerException, which the
            // catch passes to ZennonixTracker.logThrowable, leaving the top card empty.
            switch (detailViewModel.getParentModule()) {
                case MODULE_ACCOUNTS:
                    inflateAccountCard();
                    break;
                case MODULE_TIME_OFF:
                    observeTimeOffCard();
                    break;
                case MODULE_TRIPS:
                    inflateTripCard();
                    break;
                case MODULE_EQUIPMENTS:
                case MODULE_REMINDERS:
                case MODULE_TASKS:
                case "Attendance":
                case "Crews":
                    inflateActivityCard(detailViewModel.getParentModule());
                    break;
                case MODULE_PRODUCTS:
                    inflateProductCard();
                    break;
                case MODULE_CONTACTS:
                    inflateContactCard();
                    break;
                case MODULE_ASSETS:
                    inflateAssetCard();
                    break;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Inflates the product card detached (the false argument), looks up every view and wraps each
     * in a skeleton, then attaches the card and starts the shimmer. The Type, Unit_Price and SKU
     * labels are set once here because they do not depend on the record; bindProductCard fills the
     * values on each emission. Tax data is requested first because loadBlueprint later hands it to
     * the read form.
     */
    public final void inflateProductCard() {
        try {
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            View productOverviewView = inflater.inflate(R.layout.product_overview_card, binding.topCard, false);
            TextView productName = productOverviewView.findViewById(R.id.product_name);
            recordImage = productOverviewView.findViewById(R.id.record_image);
            defaultRecordImage = productOverviewView.findViewById(R.id.default_record_image);
            // Name and description use the full-width skeleton layout; the label rows below use
            // the small one. Every skeleton is stopped either by bindProductCard after a
            // successful bind or by the load-failure observer.
            AttachmentUploader nameSkeletonConfig = SkeletonFactory.from(productName).layout(R.layout.layout_full_skeleton).build();
            TextView description = productOverviewView.findViewById(R.id.product_description);
            AttachmentUploader descriptionSkeletonConfig = SkeletonFactory.from(description).layout(R.layout.layout_full_skeleton).build();
            ((TextView) productOverviewView.findViewById(R.id.type_label)).setText(FieldsSingleton.getFieldLabel(MODULE_PRODUCTS,
                    "Type").concat(" - "));
            ((TextView) productOverviewView.findViewById(R.id.price_label)).setText(FieldsSingleton.getFieldLabel(MODULE_PRODUCTS,
                    "Unit_Price").concat(" - "));
            ((TextView) productOverviewView.findViewById(R.id.sku_label)).setText(FieldsSingleton.getFieldLabel(MODULE_PRODUCTS,
                    "SKU").concat(" - "));
            ShimmerLayout shimmerLayout = productOverviewView.findViewById(R.id.product_skeleton);
            LinearLayout productPrice = productOverviewView.findViewById(R.id.product_price);
            TextView price = productOverviewView.findViewById(R.id.price);
            AttachmentUploader priceSkeletonConfig = SkeletonFactory.from(productPrice).layout(R.layout.layout_small_skeleton).build();
            LinearLayout productType = productOverviewView.findViewById(R.id.product_type);
            TextView type = productOverviewView.findViewById(R.id.type);
            AttachmentUploader typeSkeletonConfig = SkeletonFactory.from(productType).layout(R.layout.layout_small_skeleton).build();
            LinearLayout productSKU = productOverviewView.findViewById(R.id.product_sku);
            TextView sku = productOverviewView.findViewById(R.id.sku);
            AttachmentUploader skuSkeletonConfig = SkeletonFactory.from(productSKU).layout(R.layout.layout_small_skeleton).build();
            LinearLayout owner = productOverviewView.findViewById(R.id.product_owner);
            TextView ownerName = productOverviewView.findViewById(R.id.owner);
            TextView ownerLabel = productOverviewView.findViewById(R.id.owner_label);
            AttachmentUploader ownerSkeletonConfig = SkeletonFactory.from(owner).layout(R.layout.layout_small_skeleton).build();
            LinearLayout createTime = productOverviewView.findViewById(R.id.product_time);
            TextView createdTime = productOverviewView.findViewById(R.id.time);
            TextView createLabel = productOverviewView.findViewById(R.id.time_label);
            AttachmentUploader timeSkeletonConfig = SkeletonFactory.from(createTime).layout(R.layout.layout_small_skeleton).build();

            shimmerLayout.startShimmerAnimation();
            binding.topCard.addView(productOverviewView);
            // Taxes are loaded for "india" and tax rules for the other listed countries, each only
            // when the activity-scoped view model has no value yet, so recreating the view does
            // not reload them. "mx" and "kenya" are compared ignoring case, the rest exactly.
            String country = FormUtil.getCountry(getContext());
            if (country.equals("india")) {
                if (detailViewModel.getTaxes().getValue() == null) {
                    detailViewModel.loadTaxes();
                }
            } else if (country.equals("canada") || country.equals("southafrica") || country.equals("germany") || country.equalsIgnoreCase("mx") || country.equalsIgnoreCase("kenya")) {

                if (detailViewModel.getTaxRules().getValue() == null) {
                    detailViewModel.loadTaxRules();
                }
            }
            // Every product emission re-binds the whole card. The observer is tied to the view
            // lifecycle, so it is dropped with the view and registered again by the next
            // onViewCreated.
            productsViewModel.getProductDetails().observe(getViewLifecycleOwner(), record ->
                    bindProductCard(
                    productName,
                    description,
                    type,
                    productType,
                    price,
                    productPrice,
                    sku,
                    productSKU,
                    createLabel,
                    createdTime,
                    createTime,
                    ownerLabel,
                    ownerName,
                    owner,
                    shimmerLayout,
                    nameSkeletonConfig,
                    descriptionSkeletonConfig,
                    skuSkeletonConfig,
                    typeSkeletonConfig,
                    priceSkeletonConfig,
                    ownerSkeletonConfig,
                    timeSkeletonConfig,
                    record));

            // A true failure flag only stops the shimmer and skeletons; the views keep the text
            // they had and no error is shown. Null and false leave the skeletons running.
            productsViewModel.getLoadFailed().observe(getViewLifecycleOwner(), failed -> {
                if (failed != null && failed) {
                    shimmerLayout.stopShimmerAnimation();
                    nameSkeletonConfig.stop();
                    descriptionSkeletonConfig.stop();
                    skuSkeletonConfig.stop();
                    typeSkeletonConfig.stop();
                    priceSkeletonConfig.stop();
                    ownerSkeletonConfig.stop();
                    timeSkeletonConfig.stop();
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Same pattern as the product card for contacts: name, email, phone, owner and created-time
     * rows with skeletons, and no record image. bindContactCardData fills them on each contact
     * emission.
     */
    public final void inflateContactCard() {
        try {
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            View contactOverviewView = inflater.inflate(R.layout.contact_overview_card, binding.topCard, false);
            TextView contactName = contactOverviewView.findViewById(R.id.contact_name);
            AttachmentUploader nameSkeletonConfig = SkeletonFactory.from(contactName).layout(R.layout.layout_full_skeleton).build();
            ShimmerLayout shimmerLayout = contactOverviewView.findViewById(R.id.contact_skeleton);
            LinearLayout contactEmail = contactOverviewView.findViewById(R.id.contact_email);
            TextView email = contactOverviewView.findViewById(R.id.email);
            TextView emailLabel = contactOverviewView.findViewById(R.id.contact_email_label);
            AttachmentUploader emailSkeletonConfig = SkeletonFactory.from(contactEmail).layout(R.layout.layout_small_skeleton).build();
            LinearLayout contactPhone = contactOverviewView.findViewById(R.id.contact_phone);
            TextView phone = contactOverviewView.findViewById(R.id.phone);
            TextView phoneLabel = contactOverviewView.findViewById(R.id.contact_phone_label);
            AttachmentUploader phoneSkeletonConfig = SkeletonFactory.from(contactPhone).layout(R.layout.layout_small_skeleton).build();
            LinearLayout owner = contactOverviewView.findViewById(R.id.contact_owner);
            TextView ownerName = contactOverviewView.findViewById(R.id.owner);
            TextView ownerLabel = contactOverviewView.findViewById(R.id.owner_label);
            AttachmentUploader ownerSkeletonConfig = SkeletonFactory.from(owner).layout(R.layout.layout_small_skeleton).build();
            LinearLayout createTime = contactOverviewView.findViewById(R.id.contact_time);
            TextView createdTime = contactOverviewView.findViewById(R.id.time);
            TextView createLabel = contactOverviewView.findViewById(R.id.time_label);
            AttachmentUploader timeSkeletonConfig = SkeletonFactory.from(createTime).layout(R.layout.layout_small_skeleton).build();
            String country = FormUtil.getCountry(getContext());
            // Here tax rules are requested only for "canada" and only when not cached;
            // loadBlueprint still passes tax rules for the other countries in its list if they
            // were loaded elsewhere.
            if (country.equals("canada") && detailViewModel.getTaxRules().getValue() == null)
                detailViewModel.loadTaxRules();

            shimmerLayout.startShimmerAnimation();
            binding.topCard.addView(contactOverviewView);
            contactsViewModel.getContactRecord().observe(getViewLifecycleOwner(), record ->
                    bindContactCardData(
                    contactName,
                    email,
                    emailLabel,
                    contactEmail,
                    phone,
                    phoneLabel,
                    contactPhone,
                    createLabel,
                    createdTime,
                    createTime,
                    ownerLabel,
                    ownerName,
                    owner,
                    shimmerLayout,
                    nameSkeletonConfig,
                    emailSkeletonConfig,
                    phoneSkeletonConfig,
                    ownerSkeletonConfig,
                    timeSkeletonConfig,
                    record));

            // A true value from getDetailsLoaded stops the shimmer and every skeleton even if no
            // record has been bound; false or null leaves them running until bindContactCardData
            // stops them.
            contactsViewModel.getDetailsLoaded().observe(getViewLifecycleOwner(), failed -> {
                if (failed != null && failed) {
                    shimmerLayout.stopShimmerAnimation();
                    nameSkeletonConfig.stop();
                    emailSkeletonConfig.stop();
                    phoneSkeletonConfig.stop();
                    ownerSkeletonConfig.stop();
                    timeSkeletonConfig.stop();
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Builds the asset card with name, description, asset number, product, owner and created-time
     * rows, and stores its image views in the shared recordImage and defaultRecordImage fields
     * used by bindAssetCardData and the bitmap observer.
     */
    public final void inflateAssetCard() {
        try {
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            View assetOverviewView = inflater.inflate(R.layout.asset_overview_card, binding.topCard, false);
            TextView assetName = assetOverviewView.findViewById(R.id.asset_name);
            recordImage = assetOverviewView.findViewById(R.id.record_image);
            defaultRecordImage = assetOverviewView.findViewById(R.id.default_record_image);
            AttachmentUploader nameSkeletonConfig = SkeletonFactory.from(assetName).layout(R.layout.layout_full_skeleton).build();
            TextView description = assetOverviewView.findViewById(R.id.asset_description);
            AttachmentUploader descriptionSkeletonConfig = SkeletonFactory.from(description).layout(R.layout.layout_full_skeleton).build();
            ShimmerLayout shimmerLayout = assetOverviewView.findViewById(R.id.asset_skeleton);
            LinearLayout assetNumber = assetOverviewView.findViewById(R.id.asset_number);
            TextView assetSerialNo = assetOverviewView.findViewById(R.id.number);
            TextView assetNumberLabel = assetOverviewView.findViewById(R.id.asset_number_label);
            AttachmentUploader numberSkeletonConfig = SkeletonFactory.from(assetNumber).layout(R.layout.layout_small_skeleton).build();
            LinearLayout assetProduct = assetOverviewView.findViewById(R.id.asset_product);
            TextView product = assetOverviewView.findViewById(R.id.product);
            TextView productLabel = assetOverviewView.findViewById(R.id.product_label);
            AttachmentUploader productSkeletonConfig = SkeletonFactory.from(assetProduct).layout(R.layout.layout_small_skeleton).build();
            LinearLayout owner = assetOverviewView.findViewById(R.id.asset_owner);
            TextView ownerName = assetOverviewView.findViewById(R.id.owner);
            TextView ownerLabel = assetOverviewView.findViewById(R.id.owner_label);
            AttachmentUploader ownerSkeletonConfig = SkeletonFactory.from(owner).layout(R.layout.layout_small_skeleton).build();
            LinearLayout createTime = assetOverviewView.findViewById(R.id.asset_time);
            TextView createdTime = assetOverviewView.findViewById(R.id.time);
            TextView createLabel = assetOverviewView.findViewById(R.id.time_label);
            AttachmentUploader timeSkeletonConfig = SkeletonFactory.from(createTime).layout(R.layout.layout_small_skeleton).build();

            // The card is attached after its skeletons are built and the shimmer started, so it
            // appears in its loading state until the first asset record is bound.
            shimmerLayout.startShimmerAnimation();
            binding.topCard.addView(assetOverviewView);
            assetsViewModel.getAssetRecord().observe(getViewLifecycleOwner(), record ->
                    bindAssetCardData(
                    assetName,
                    description,
                    assetSerialNo,
                    assetNumberLabel,
                    assetNumber,
                    product,
                    productLabel,
                    assetProduct,
                    createLabel,
                    createdTime,
                    createTime,
                    ownerLabel,
                    ownerName,
                    owner,
                    shimmerLayout,
                    nameSkeletonConfig,
                    descriptionSkeletonConfig,
                    numberSkeletonConfig,
                    productSkeletonConfig,
                    ownerSkeletonConfig,
                    timeSkeletonConfig,
                    record));

            // A true loaded flag stops the shimmer and all six skeletons, including when no record
            // arrives; false or null leaves them to bindAssetCardData.
            assetsViewModel.getDetailsLoaded().observe(getViewLifecycleOwner(), loaded -> {
                if (loaded != null && loaded) {
                    shimmerLayout.stopShimmerAnimation();
                    nameSkeletonConfig.stop();
                    descriptionSkeletonConfig.stop();
                    ownerSkeletonConfig.stop();
                    timeSkeletonConfig.stop();
                    numberSkeletonConfig.stop();
                    productSkeletonConfig.stop();
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Accounts reuse the contact card layout and its view ids. The row held in accountNumber is
     * the contact_phone row and is filled from the Phone field by bindAccountCardData; the Email,
     * Owner and Created_Time rows work as for contacts.
     */
    public final void inflateAccountCard() {
        try {
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            View accountOverviewView =
                    inflater.inflate(R.layout.contact_overview_card, binding.topCard, false);
            TextView accountName = accountOverviewView.findViewById(R.id.contact_name);
            AttachmentUploader nameSkeletonConfig =
                    SkeletonFactory.from(accountName).layout(R.layout.layout_full_skeleton).build();
            ShimmerLayout shimmerLayout = accountOverviewView.findViewById(R.id.contact_skeleton);
            LinearLayout accountEmail = accountOverviewView.findViewById(R.id.contact_email);
            TextView email = accountOverviewView.findViewById(R.id.email);
            TextView emailLabel = accountOverviewView.findViewById(R.id.contact_email_label);
            AttachmentUploader emailSkeletonConfig = SkeletonFactory.from(accountEmail)
                    .layout(R.layout.layout_small_skeleton)
                    .build();
            LinearLayout accountNumber = accountOverviewView.findViewById(R.id.contact_phone);
            TextView phone = accountOverviewView.findViewById(R.id.phone);
            TextView phoneLabel = accountOverviewView.findViewById(R.id.contact_phone_label);
            AttachmentUploader phoneSkeletonConfig = SkeletonFactory.from(accountNumber)
                    .layout(R.layout.layout_small_skeleton)
                    .build();
            LinearLayout accountOwner = accountOverviewView.findViewById(R.id.contact_owner);
            TextView ownerName = accountOverviewView.findViewById(R.id.owner);
            TextView ownerLabel = accountOverviewView.findViewById(R.id.owner_label);
            AttachmentUploader ownerSkeletonConfig =
                    SkeletonFactory.from(accountOwner)
                            .layout(R.layout.layout_small_skeleton)
                            .build();
            LinearLayout createdAt = accountOverviewView.findViewById(R.id.contact_time);
            TextView createdTime = accountOverviewView.findViewById(R.id.time);
            TextView createdLabel = accountOverviewView.findViewById(R.id.time_label);
            AttachmentUploader timeSkeletonConfig =
                    SkeletonFactory.from(createdAt).layout(R.layout.layout_small_skeleton).build();
            // As for contacts, only "canada" triggers a tax rules load here, and only when none
            // are cached.
            String country = FormUtil.getCountry(getContext());
            if (country.equals("canada") && detailViewModel.getTaxRules().getValue() == null)
                detailViewModel.loadTaxRules();

            shimmerLayout.startShimmerAnimation();
            binding.topCard.addView(accountOverviewView);

            // Each company-details emission rebinds the card with the views and skeletons captured
            // above; a null emission is ignored by bindAccountCardData.
            accountsViewModel.getCompanyDetails().observe(getViewLifecycleOwner(), record -> bindAccountCardData(
                            accountName,
                            email,
                            emailLabel,
                            accountEmail,
                            phone,
                            phoneLabel,
                            accountNumber,
                            createdLabel,
                            createdTime,
                            createdAt,
                            ownerLabel,
                            ownerName,
                            accountOwner,
                            shimmerLayout,
                            nameSkeletonConfig,
                            emailSkeletonConfig,
                            phoneSkeletonConfig,
                            ownerSkeletonConfig,
                            timeSkeletonConfig,
                            record));

            // A true flag stops the shimmer and all five skeletons; false or null leaves them to
            // be stopped by a successful bind.
            accountsViewModel.getDataLoaded().observe(getViewLifecycleOwner(), loaded -> {
                if (loaded != null && loaded) {
                    shimmerLayout.stopShimmerAnimation();
                    nameSkeletonConfig.stop();
                    emailSkeletonConfig.stop();
                    phoneSkeletonConfig.stop();
                    ownerSkeletonConfig.stop();
                    timeSkeletonConfig.stop();
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fills the account card from one company record. The record is first stored as the parent
     * record and then read back from detailViewModel, so every value below comes from what
     * getParentRecord returns. Empty email or phone hides its row, a missing Created_Time hides
     * the created row, and a missing Owner hides the owner row. It ends by loading the blueprint
     * and stopping every skeleton.
     */
    public final void bindAccountCardData(
            TextView name,
            TextView email,
            TextView emailLabel,
            LinearLayout accountEmail,
            TextView phone,
            TextView phoneLabel,
            LinearLayout phoneId,
            TextView createdLabel,
            TextView createdTime,
            LinearLayout createdAt,
            TextView accountOwnerLabel,
            TextView accountOwner,
            LinearLayout accountOwnerLayout,
            ShimmerLayout shimmerLayout,
            AttachmentUploader nameSkeletonConfig,
            AttachmentUploader emailSkeletonConfig,
            AttachmentUploader phoneSkeletonConfig,
            AttachmentUploader ownerSkeletonConfig,
            AttachmentUploader timeSkeletonConfig,
            JSONObject record) {
        // A null emission changes nothing and leaves the skeletons running until the data-loaded
        // flag stops them.
        if (record == null) return;
        try {
            detailViewModel.setParentRecord(record);
            JSONObject account = detailViewModel.getParentRecord();
            String accountNameValue = JsonUtils.getStringField(account, Company.account_name, "");
            // Created_Time defaults to null so that its absence is tested with a null check; the
            // other fields default to empty strings and are tested with isEmpty.
            String createdTimeValue = JsonUtils.getStringField(account, "Created_Time", null);
            String emailValue = JsonUtils.getStringField(account, "Email", "");
            String phoneValue = JsonUtils.getStringField(account, "Phone", "");

            name.setText(accountNameValue);
            if (!emailValue.isEmpty()) {
                email.setText(emailValue);
                // Labels come from FieldsSingleton for the Accounts module and get " - " appended,
                // for example "<Email label> - " before the address.
                emailLabel.setText(FieldsSingleton.getFieldLabel(MODULE_ACCOUNTS,
                        "Email").concat(" - "));
                accountEmail.setVisibility(View.VISIBLE);
            } else {
                accountEmail.setVisibility(View.GONE);
            }
            if (!phoneValue.isEmpty()) {
                phone.setText(phoneValue);
                phoneLabel.setText(FieldsSingleton.getFieldLabel(MODULE_ACCOUNTS,
                        "Phone").concat(" - "));
                phoneId.setVisibility(View.VISIBLE);
            } else {
                phoneId.setVisibility(View.GONE);
                // Besides hiding the phone row, its click listener is cleared here; the contact
                // version of this method does not clear it.
                phoneId.setOnClickListener(null);
            }

            if (createdTimeValue != null) {
                createdLabel.setText(FieldsSingleton.getFieldLabel(MODULE_ACCOUNTS,
                        "Created_Time").concat(" - "));
                // Created time is shown through DateUtils.formatDateTime; its label is filled only
                // when the value exists, and the row is only hidden, never made visible, by this
                // method.
                createdTime.setText(DateUtils.formatDateTime(createdTimeValue));
            } else {
                createdAt.setVisibility(View.GONE);
            }

            if (account != null) {
                JSONObject owner = account.optJSONObject("Owner");
                if (owner != null) {
                    accountOwnerLabel.setText(FieldsSingleton.getFieldLabel(MODULE_ACCOUNTS,
                            "Owner").concat(" - "));
                    // Owner must be an object with a "name" key. If the key is missing getString
                    // throws JSONException, which the catch passes to
                    // ZennonixTracker.logThrowable, and the blueprint load and skeleton stops
                    // below are skipped.
                    accountOwner.setText(owner.getString("name"));
                } else {
                    accountOwnerLayout.setVisibility(View.GONE);
                }
            }

            // loadBlueprint reads the parent record stored at the top of this method, so it must
            // run after setParentRecord; the skeletons stop afterwards.
            loadBlueprint();
            shimmerLayout.stopShimmerAnimation();
            nameSkeletonConfig.stop();
            emailSkeletonConfig.stop();
            phoneSkeletonConfig.stop();
            ownerSkeletonConfig.stop();
            timeSkeletonConfig.stop();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Contact counterpart of bindAccountCardData: stores the record as the parent record, reads
     * Full_Name, Email, Phone, Created_Time and Owner back from it, and uses the Contacts module
     * for every label. Rows with empty values are hidden. On success it loads the blueprint and
     * stops the shimmer and all five skeletons.
     */
    public final void bindContactCardData(
            TextView name,
            TextView email,
            TextView emailLabel,
            LinearLayout contactEmail,
            TextView phone,
            TextView phoneLabel,
            LinearLayout contactPhone,
            TextView createdLabel,
            TextView createdTime,
            LinearLayout createdAt,
            TextView contactOwnerLabel,
            TextView contactOwner,
            LinearLayout contactOwnerLayout,
            ShimmerLayout shimmerLayout,
            AttachmentUploader nameSkeletonConfig,
            AttachmentUploader emailSkeletonConfig,
            AttachmentUploader phoneSkeletonConfig,
            AttachmentUploader ownerSkeletonConfig,
            AttachmentUploader timeSkeletonConfig,
            JSONObject record) {
        // Null contact emissions are ignored, leaving the skeletons running until getDetailsLoaded
        // reports true.
        if (record == null) return;
        try {
            detailViewModel.setParentRecord(record);
            JSONObject contact = detailViewModel.getParentRecord();
            // Missing values default to empty strings, except Created_Time, which defaults to null
            // so its row can be hidden by a null check.
            String contactNameValue = JsonUtils.getStringField(contact, "Full_Name", "");
            String createdTimeValue =
                    JsonUtils.getStringField(contact, "Created_Time", null);
            String emailValue = JsonUtils.getStringField(contact, "Email", "");
            String phoneValue = JsonUtils.getStringField(contact, "Phone", "");

            name.setText(contactNameValue);
            if (!emailValue.isEmpty()) {
                email.setText(emailValue);
                emailLabel.setText(FieldsSingleton.getFieldLabel(MODULE_CONTACTS,
                        "Email").concat(" - "));
                contactEmail.setVisibility(View.VISIBLE);
            } else {
                contactEmail.setVisibility(View.GONE);
            }
            if (!phoneValue.isEmpty()) {
                phone.setText(phoneValue);
                phoneLabel.setText(FieldsSingleton.getFieldLabel(MODULE_CONTACTS,
                        "Phone").concat(" - "));
                contactPhone.setVisibility(View.VISIBLE);
            } else {
                contactPhone.setVisibility(View.GONE);
            }
            if (createdTimeValue != null) {
                createdLabel.setText(FieldsSingleton.getFieldLabel(MODULE_CONTACTS,
                        "Created_Time").concat(" - "));
                createdTime.setText(DateUtils.formatDateTime(createdTimeValue));
            } else {
                createdAt.setVisibility(View.GONE);
            }

            if (contact != null) {
                JSONObject owner = contact.optJSONObject("Owner");
                if (owner != null) {
                    contactOwnerLabel.setText(FieldsSingleton.getFieldLabel(MODULE_CONTACTS, "Owner").concat(" - "));
                    // Like the account card, an Owner object without a "name" key throws inside
                    // the try, so the exception is passed to ZennonixTracker.logThrowable and the
                    // skeleton stops below do not run.
                    contactOwner.setText(owner.getString("name"));
                } else {
                    contactOwnerLayout.setVisibility(View.GONE);
                }
            }

            // The blueprint is loaded from the parent record just stored, before the loading
            // visuals are stopped.
            loadBlueprint();
            shimmerLayout.stopShimmerAnimation();
            nameSkeletonConfig.stop();
            emailSkeletonConfig.stop();
            phoneSkeletonConfig.stop();
            ownerSkeletonConfig.stop();
            timeSkeletonConfig.stop();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fills the asset card and decides how the record image appears. Name drives both the title
     * and the placeholder letter; Description is linkified; Asset_Number, the Product lookup name,
     * Created_Time and the Owner name each hide their row when absent. Image handling reuses a
     * cached bitmap or starts a background load, and click behaviour depends on edit permission.
     */
    public final void bindAssetCardData(
            TextView name,
            TextView description,
            TextView number,
            TextView assetNumberLabel,
            LinearLayout assetNumber,
            TextView product,
            TextView productLabel,
            LinearLayout assetProduct,
            TextView createdLabel,
            TextView createdTime,
            LinearLayout createdAt,
            TextView owner,
            TextView ownerName,
            LinearLayout assetOwner,
            ShimmerLayout shimmerLayout,
            AttachmentUploader nameSkeletonConfig,
            AttachmentUploader descriptionSkeletonConfig,
            AttachmentUploader numberSkeletonConfig,
            AttachmentUploader productSkeletonConfig,
            AttachmentUploader ownerSkeletonConfig,
            AttachmentUploader timeSkeletonConfig,
            JSONObject record) {
        if (record == null) return;
        try {
            detailViewModel.setParentRecord(record);
            JSONObject assets = detailViewModel.getParentRecord();
            String assetName = JsonUtils.getStringField(assets, "Name", "");
            String createdTimeValue =
                    JsonUtils.getStringField(assets, "Created_Time", null);
            String assetDescription = JsonUtils.getStringField(assets, "Description", "");
            String assetSerialNo = JsonUtils.getStringField(assets, "Asset_Number", "");

            // The placeholder letter is the first character of Name upper-cased, for example "pump
            // 7" gives "P". An empty Name makes charAt(0) throw, which the catch passes to
            // ZennonixTracker.logThrowable before any view below is filled.
            defaultRecordImage.setText(String.valueOf(assetName.charAt(0)).toUpperCase());

            name.setText(assetName);

            if (!assetDescription.equals("")) {
                description.setText(assetDescription);
                description.setVisibility(View.VISIBLE);
            } else description.setVisibility(View.GONE);
            // Linkify runs even when the description is hidden; it turns web addresses, email
            // addresses and phone numbers in the text into tappable links.
            Linkify.addLinks(description, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

            if (!assetSerialNo.isEmpty()) {
                number.setText(assetSerialNo);
                assetNumberLabel.setText(FieldsSingleton.getFieldLabel(MODULE_ASSETS,
                        "Asset_Number").concat(" - "));
                assetNumber.setVisibility(View.VISIBLE);
            } else {
                assetNumber.setVisibility(View.GONE);
            }

            // Product is a lookup object; only its "name" is shown, and a missing or non-object
            // Product hides the row.
            JSONObject assetProductJSON = assets.optJSONObject("Product");
            if (assetProductJSON != null) {
                product.setText(JsonUtils.getStringField(assetProductJSON, "name", ""));
                productLabel.setText(FieldsSingleton.getFieldLabel(MODULE_ASSETS,
                        "Product").concat(" - "));
                assetProduct.setVisibility(View.VISIBLE);
            } else {
                assetProduct.setVisibility(View.GONE);
            }

            if (createdTimeValue != null) {
                createdLabel.setText(FieldsSingleton.getFieldLabel(MODULE_ASSETS,
                        "Created_Time").concat(" - "));
                createdTime.setText(DateUtils.formatDateTime(createdTimeValue));
            } else {
                createdAt.setVisibility(View.GONE);
            }

            // The Owner label uses the Assets field label; a record without an Owner object hides
            // the owner row.
            JSONObject ownerJson = assets.optJSONObject("Owner");
            if (ownerJson != null) {
                owner.setText(FieldsSingleton.getFieldLabel(MODULE_ASSETS,
                        "Owner").concat(" - "));
                ownerName.setText(ownerJson.getString("name"));
            } else {
                assetOwner.setVisibility(View.GONE);
            }

            // The Record_Image key marks a record that can hold an image: the letter placeholder
            // shows first and is swapped for the bitmap when one loads. Without the key both image
            // views are hidden and no click listeners are set.
            if (assets.has("Record_Image")) {
                recordImage.setVisibility(View.GONE);
                defaultRecordImage.setVisibility(View.VISIBLE);
                String imageId = JsonUtils.getStringField(assets, "Record_Image", "");
                if (!imageId.isEmpty()) {
                    // A bitmap already held by the activity-scoped view model is reused directly.
                    // Otherwise a single-thread executor runs loadRecordImage once, and shutdown
                    // lets that task finish while accepting no more; the loaded bitmap reaches the
                    // views through the getBitmap observer set up in observeViewModel.
                    if (detailViewModel.getBitmap().getValue() == null) {
                        ExecutorService imageExecutor = Executors.newSingleThreadExecutor();
                        imageExecutor.submit(() -> loadRecordImage(imageId));
                        imageExecutor.shutdown();
                    } else {
                        recordImage.setImageBitmap(detailViewModel.getBitmap().getValue());
                        defaultRecordImage.setVisibility(View.GONE);
                        recordImage.setVisibility(View.VISIBLE);
                    }
                }

                // With edit permission both the placeholder and the image open the option sheet
                // from showImageOptions; without it only the image gets a listener, which shows a
                // preview once a bitmap has loaded.
                if (PermissionUtils.isEditPermittedByJson(assets)) {
                    defaultRecordImage.setOnClickListener(v -> onDefaultImageClick(imageId, v));
                    recordImage.setOnClickListener(v -> onRecordImageClick(imageId, v));
                } else {
                    recordImage.setOnClickListener(this::shareRecordImage);
                }
            } else {
                recordImage.setVisibility(View.GONE);
                defaultRecordImage.setVisibility(View.GONE);
            }

            // The blueprint is loaded from the parent record stored above, then the shimmer and
            // all six skeletons stop.
            loadBlueprint();
            shimmerLayout.stopShimmerAnimation();
            nameSkeletonConfig.stop();
            descriptionSkeletonConfig.stop();
            numberSkeletonConfig.stop();
            productSkeletonConfig.stop();
            ownerSkeletonConfig.stop();
            timeSkeletonConfig.stop();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fills the product card from one product record: name, placeholder letter, linkified
     * description, type, formatted price with unit, SKU, created time and owner, each row hidden
     * when its value is missing. The record image logic matches the asset card. On success it
     * loads the blueprint and stops the shimmer and all seven skeletons.
     */
    public final void bindProductCard(
            TextView name,
            TextView description,
            TextView type,
            LinearLayout productType,
            TextView price,
            LinearLayout productPrice,
            TextView sku,
            LinearLayout productSKU,
            TextView createdLabel,
            TextView createdTime,
            LinearLayout createdAt,
            TextView productOwnerLabel,
            TextView productOwner,
            LinearLayout productOwnerLayout,
            ShimmerLayout shimmerLayout,
            AttachmentUploader nameSkeletonConfig,
            AttachmentUploader descriptionSkeletonConfig,
            AttachmentUploader skuSkeletonConfig,
            AttachmentUploader typeSkeletonConfig,
            AttachmentUploader priceSkeletonConfig,
            AttachmentUploader ownerSkeletonConfig,
            AttachmentUploader timeSkeletonConfig,
            JSONObject record) {
        if (record == null) return;
        try {
            detailViewModel.setParentRecord(record);
            JSONObject products = detailViewModel.getParentRecord();
            String productName = JsonUtils.getStringField(products, Product.product_name, "");
            String productDescription = JsonUtils.getStringField(products, "Description", "");
            String productTypeVal = JsonUtils.getStringField(products, "Type", "");
            String productPriceVal = JsonUtils.getStringField(products, "Unit_Price", "");
            String productUnitVal = JsonUtils.getStringField(products, "Unit", "");
            String productSKUVal = JsonUtils.getStringField(products, "SKU", "");

            // The letter comes from the first character of the product name, upper-cased; an empty
            // name throws here and the rest of the card is left unfilled.
            defaultRecordImage.setText(String.valueOf(productName.charAt(0)).toUpperCase());

            name.setText(productName);

            if (!productDescription.equals("")) {
                description.setText(productDescription);
                description.setVisibility(View.VISIBLE);
            } else description.setVisibility(View.GONE);
            Linkify.addLinks(description, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

            if (!productTypeVal.isEmpty()) {
                type.setText(productTypeVal);
                productType.setVisibility(View.VISIBLE);
            } else {
                productType.setVisibility(View.GONE);
            }

            // Price text is built from Unit_Price, $currency_symbol and Unit. For Unit_Price "10",
            // symbol "$" and Unit "Box" the text is "$ " + formatCurrency("10", "$", false, true)
            // + " Box". With no symbol the formatted price is followed directly by the unit with
            // no space between them.
            if (!productPriceVal.isEmpty()) {
                String currSymbol =
                        JsonUtils.getStringField(products, "$currency_symbol", "");
                if (!currSymbol.isEmpty())
                    price.setText(
                            currSymbol
                                    .concat(" ")
                                    .concat(
                                            JsonUtils.formatCurrency(
                                                    productPriceVal, currSymbol, false, true))
                                    .concat(" ")
                                    .concat(productUnitVal));
                else
                    price.setText(
                            JsonUtils.formatCurrency(productPriceVal, currSymbol, false, true)
                                    .concat(productUnitVal));
                productPrice.setVisibility(View.VISIBLE);
            } else {
                productPrice.setVisibility(View.GONE);
            }

            if (!productSKUVal.isEmpty()) {
                sku.setText(productSKUVal);
                productSKU.setVisibility(View.VISIBLE);
            } else {
                productSKU.setVisibility(View.GONE);
            }

            String createdTimeValue =
                    JsonUtils.getStringField(products, "Created_Time", null);
            if (createdTimeValue != null) {
                createdLabel.setText(FieldsSingleton.getFieldLabel(MODULE_PRODUCTS,
                        "Created_Time").concat(" - "));
                createdTime.setText(DateUtils.formatDateTime(createdTimeValue));
            } else {
                createdAt.setVisibility(View.GONE);
            }

            JSONObject productOwnerJson = products.optJSONObject("Owner");
            if (productOwnerJson != null) {
                // Unlike the other cards, the owner label comes from the common owner string
                // resource rather than from FieldsSingleton.
                productOwnerLabel.setText(StringUtils.getStringValue(FSM.instance,
                        R.string.common_text_owner).concat(" - "));
                productOwner.setText(productOwnerJson.getString("name"));
            } else {
                productOwnerLayout.setVisibility(View.GONE);
            }

            // Same image rules as the asset card: placeholder first, cached bitmap reused,
            // otherwise a one-off background load through downloadRecordImage.
            if (products.has("Record_Image")) {
                recordImage.setVisibility(View.GONE);
                defaultRecordImage.setVisibility(View.VISIBLE);
                String imageId = JsonUtils.getStringField(products, "Record_Image", "");
                if (!imageId.isEmpty()) {
                    if (detailViewModel.getBitmap().getValue() == null) {
                        ExecutorService imageExecutor = Executors.newSingleThreadExecutor();
                        imageExecutor.submit(() -> downloadRecordImage(imageId));
                        imageExecutor.shutdown();
                    } else {
                        recordImage.setImageBitmap(detailViewModel.getBitmap().getValue());
                        defaultRecordImage.setVisibility(View.GONE);
                        recordImage.setVisibility(View.VISIBLE);
                    }
                }

                // With edit permission both image views open the image option sheet; otherwise
                // only the loaded image responds, by showing a preview.
                if (PermissionUtils.isEditPermittedByJson(products)) {
                    defaultRecordImage.setOnClickListener(v -> onImageClick(imageId, v));
                    recordImage.setOnClickListener(v -> onImagePreviewClick(imageId, v));
                } else {
                    recordImage.setOnClickListener(this::sharePreviewImage);
                }
            } else {
                recordImage.setVisibility(View.GONE);
                defaultRecordImage.setVisibility(View.GONE);
            }

            loadBlueprint();
            shimmerLayout.stopShimmerAnimation();
            nameSkeletonConfig.stop();
            descriptionSkeletonConfig.stop();
            skuSkeletonConfig.stop();
            typeSkeletonConfig.stop();
            priceSkeletonConfig.stop();
            ownerSkeletonConfig.stop();
            timeSkeletonConfig.stop();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Called on the executor thread started in bindProductCard. It only asks detailViewModel to
     * load the bitmap for the file id; the result reaches recordImage through the getBitmap
     * observer.
     */
    public final void downloadRecordImage(String imageFileId) {
        detailViewModel.loadBitmap(imageFileId);
    }

    /**
     * Taps on the product placeholder open the option sheet built by showImageOptions for this
     * image id.
     */
    public final void onImageClick(String imageId, View v) {
        showImageOptions(imageId);
    }

    /**
     * Taps on the loaded product image open the same option sheet as the placeholder.
     */
    public final void onImagePreviewClick(String imageId, View v) {
        showImageOptions(imageId);
    }

    /**
     * Listener used when editing is not permitted. It does nothing until a bitmap is held by
     * detailViewModel, then shows it through ImagePreview.
     */
    public final void sharePreviewImage(View v) {
        Bitmap bitmap = detailViewModel.getBitmap().getValue();
        if (bitmap != null) ImagePreview.showPreview(bitmap, requireActivity());
    }

    /**
     * Time off has no overview card, so the top card is hidden and each details emission only
     * builds the blueprint form through onFieldsLoaded.
     */
    public final void observeTimeOffCard() {
        try {
            binding.topCard.setVisibility(View.GONE);
            timeOffViewModel.getDetailsLiveData().observe(getViewLifecycleOwner(), this::onFieldsLoaded);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Stores the time-off record as the parent record so loadBlueprint can build the form from it;
     * null emissions are ignored.
     */
    public final void onFieldsLoaded(JSONObject loadedRecord) {
        if (loadedRecord == null) return;
        try {
            detailViewModel.setParentRecord(loadedRecord);
            loadBlueprint();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Builds the trip card from its view binding, creates small skeletons over the name, stop
     * button, description, resource row and time row, starts them with the shimmer, and attaches
     * the card. Each trip record emission is then bound by bindTripCard, which stops the skeletons
     * and shimmer.
     */
    public final void inflateTripCard() {
        try {
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            TripOverviewCardBinding card = TripOverviewCardBinding.inflate(
                    inflater,
                    binding.topCard,
                    false
            );
            ArrayList<Skeleton> skeletons = createSkeletons(
                    card.tripName,
                    card.stopTrip,
                    card.description,
                    card.resourceLay,
                    card.timeLay
            );
            startSkeletons(skeletons);

            card.tripSkeleton.startShimmerAnimation();
            binding.topCard.addView(card.getRoot());
            card.tripSkeleton.startShimmerAnimation();

            tripDetailViewModel.getTripRecord().observe(getViewLifecycleOwner(), record ->
                    bindTripCard(card, skeletons, record)
            );
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fills the trip card and, when this trip is the running trip, connects the stop controls to
     * the active trip flow. It shows the description and service resource when present and builds
     * the time text from Start_Time and End_Time. It then loads the blueprint and stops the
     * skeletons.
     */
    public final void bindTripCard(
            TripOverviewCardBinding card,
            ArrayList<Skeleton> skeletonLayoutList,
            JSONObject record
    ) {
        if (record == null) return;
        try {
            detailViewModel.setParentRecord(record);
            String tripName = JsonUtils.getStringField(record, "Name", "");
            String description = JsonUtils.getStringField(record, "Description", "");
            String id = JsonUtils.getStringField(record, "id", "");
            String startTime = JsonUtils.getStringField(record, "Start_Time", "");
            String endTime = JsonUtils.getStringField(record, "End_Time", "");
            card.tripName.setText(tripName);

            // Whether the stop controls show depends on the running trip's state, so their
            // visibility is left to RunningTripObserver. Taps on stop and stopIcon are forwarded
            // to stopTrip so the three act as one button. A new observer is registered on every
            // emission for a running trip.
            if (FSM.requireTripGlobalViewModel().isRunningTrip(id)) {
                FSM.requireTripGlobalViewModel().getRunningTripDetail().observe(getViewLifecycleOwner(), new RunningTripObserver(RecordDetailFragment.this, card));
                card.stopTrip.setOnClickListener(this::openTripFlow);
                card.stop.setOnClickListener(v -> card.stopTrip.performClick());
                card.stopIcon.setOnClickListener(v -> card.stopTrip.performClick());
            } else {
                // A trip that is not running hides the stop area entirely.
                card.stopTrip.setVisibility(View.GONE);
            }

            if (!description.isEmpty()) {
                card.description.setText(description);
                card.description.setVisibility(View.VISIBLE);
            } else {
                card.description.setVisibility(View.GONE);
            }
            Linkify.addLinks(card.description, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

            // The resource lookup has its own try so that a failure there is passed to
            // ZennonixTracker.logThrowable while the time row and blueprint still load.
            try {
                String resourceName = "";
                // Service_Resource may be missing or not an object; only an object with a
                // non-empty name makes the resource row visible.
                Object resource = record.opt("Service_Resource");
                if (resource instanceof JSONObject) {
                    resourceName = ((JSONObject) resource).optString("name");
                }
                if (!resourceName.isEmpty()) {
                    card.resourceLay.setVisibility(View.VISIBLE);
                    String resourceFieldName =
                            FieldsSingleton.getFieldLabel(MODULE_TRIPS, "Service_Resource") + " - ";
                    card.resourceLabel.setText(resourceFieldName);
                    card.resourceValue.setText(resourceName);
                } else {
                    card.resourceLay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
            String timeTxt = "";
            String timeFieldName = "";
            // Both times must parse for the range form. When only Start_Time is non-empty and
            // End_Time is empty, the start-only branch applies. With both strings set but either
            // one unparsed, neither branch sets text and the row is hidden.
            Date start = DateUtils.parseServerDateTime(startTime);
            Date end = DateUtils.parseServerDateTime(endTime);
            if (start != null && end != null) {
                // The range form uses the combined start/end label from string resources rather
                // than a field label.
                timeFieldName = StringUtils.getStringValue(FSM.instance, R.string.common_text_start_end_date_time);
                String startDate = "yyyyMMdd";
                // The same-day test compares the full calendar date, formatted with "yyyyMMdd" in
                // the device locale. When it matches, the end shows as a time only, with "am"/"pm"
                // upper-cased, for example "<start date-time> <to> 5:30 PM".
                if (DateUtils.formatDateWithDeviceLocale(startDate, start).equalsIgnoreCase(DateUtils.formatDateWithDeviceLocale(startDate, end))) {
                    String timePattern = DateUtils.getTimePattern();
                    String endTimeFormatted =
                            DateUtils.formatDateWithDeviceLocale(
                                    timePattern,
                                    end);
                    endTimeFormatted = endTimeFormatted.replace("am", "AM").replace("pm", "PM");
                    timeTxt =
                            DateUtils.formatDateTime(startTime)
                                    + " "
                                    + StringUtils.getStringValue(FSM.instance, R.string.common_send_mail_field_to)
                                    + " "
                                    + endTimeFormatted;
                } else {
                    timeTxt =
                            DateUtils.formatDateTime(startTime)
                                    + " "
                                    + StringUtils.getStringValue(FSM.instance, R.string.common_send_mail_field_to)
                                    + " "
                                    + DateUtils.formatDateTime(endTime);
                }
            } else if (startTime != null && !startTime.isEmpty() && (endTime == null || endTime.isEmpty())) {
                // Start-only uses the Start_Time field label and the formatted start time.
                timeFieldName = FieldsSingleton.getFieldLabel(MODULE_TRIPS, "Start_Time");
                timeTxt = DateUtils.formatDateTime(startTime);
            }
            // Example: for a trip running from 09:00 to 17:30 on one day, the label is the
            // start/end label plus " - " and the value is the formatted start, the "to" string and
            // "5:30 PM". When timeTxt stays empty the row is hidden.
            if (!timeTxt.isEmpty()) {
                card.timeLay.setVisibility(View.VISIBLE);
                timeFieldName = timeFieldName + " - ";
                card.timeLabel.setText(timeFieldName);
                card.timeValue.setText(timeTxt);
            } else {
                card.timeLay.setVisibility(View.GONE);
            }

            // The blueprint loads from the record stored above before the skeletons and shimmer
            // are stopped.
            loadBlueprint();
            stopSkeletons(skeletonLayoutList);
            card.tripSkeleton.stopShimmerAnimation();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Builds the shared card used by Tasks, Reminders, Equipments, Crews and Attendance. The
     * switch sets which attribute rows each module shows and builds two skeletons over them; a
     * module outside the switch keeps both attribute skeletons null, which bindActivityCardData
     * checks. Tasks and Reminders also get the associated-record footer. Each taskViewModel record
     * emission is bound through bindActivityCardData.
     */
    public final void inflateActivityCard(String moduleName) {
        try {
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            ModuleOverviewCardBinding card =
                    ModuleOverviewCardBinding.inflate(inflater, binding.topCard, false);
            AttachmentUploader nameSkeletonConfig =
                    SkeletonFactory.from(card.recordName).layout(R.layout.layout_full_skeleton).build();
            AttachmentUploader descriptionSkeletonConfig =
                    SkeletonFactory.from(card.description).layout(R.layout.layout_full_skeleton).build();
            AttachmentUploader attributeSkeletonConfig = null;
            AttachmentUploader subAttributeSkeletonConfig = null;

            switch (moduleName) {
                case MODULE_TASKS:
                case MODULE_REMINDERS:
                    card.eqpOwner.setVisibility(View.VISIBLE);
                    card.associatedRecord.setVisibility(View.GONE);
                    card.eqpStatus.setVisibility(View.VISIBLE);
                    card.statusLabel.setVisibility(View.VISIBLE);
                    // Tasks and Reminders show owner and status rows; labels come from the parent
                    // module's fields.
                    card.ownerLabel.setText(
                            FieldsSingleton.getFieldLabel(detailViewModel.getParentModule(),
                                    "Owner").concat(" - "));
                    // Tasks label the status with their Status field and Reminders with
                    // Reminder_Status.
                    card.statusLabel.setText(
                            FieldsSingleton.getFieldLabel(detailViewModel.getParentModule(),
                                    moduleName.equals(MODULE_TASKS) ? "Status" : "Reminder_Status").concat(" - "));
                    attributeSkeletonConfig = SkeletonFactory.from(card.eqpOwner).layout(R.layout.layout_small_skeleton).build();
                    subAttributeSkeletonConfig = SkeletonFactory.from(card.eqpStatus).layout(R.layout.layout_small_skeleton).build();
                    card.crewLead.setVisibility(View.GONE);
                    card.crewTerritory.setVisibility(View.GONE);
                    card.attendanceDate.setVisibility(View.GONE);
                    break;
                // Crews reuse the lead and territory rows for the Lead and Territory fields and
                // hide the owner, status and date rows.
                case "Crews":
                    card.crewLead.setVisibility(View.VISIBLE);
                    card.crewTerritory.setVisibility(View.VISIBLE);
                    card.leadLabel.setText(FieldsSingleton.getFieldLabel(detailViewModel.getParentModule(),
                            "Lead").concat(" - "));
                    card.territoryLabel.setText(FieldsSingleton.getFieldLabel(detailViewModel.getParentModule(),
                            "Territory").concat(" - "));
                    attributeSkeletonConfig = SkeletonFactory.from(card.crewLead).layout(R.layout.layout_small_skeleton).build();
                    subAttributeSkeletonConfig = SkeletonFactory.from(card.crewTerritory).layout(R.layout.layout_small_skeleton).build();
                    card.eqpOwner.setVisibility(View.GONE);
                    card.attendanceDate.setVisibility(View.GONE);
                    card.eqpStatus.setVisibility(View.GONE);
                    break;
                // Equipments show owner and status, set only the owner label, and leave the status
                // label and associated-record row as the layout defines them.
                case MODULE_EQUIPMENTS:
                    card.eqpOwner.setVisibility(View.VISIBLE);
                    card.eqpStatus.setVisibility(View.VISIBLE);
                    card.ownerLabel.setText(FieldsSingleton.getFieldLabel(detailViewModel.getParentModule(),
                            "Owner").concat(" - "));
                    attributeSkeletonConfig = SkeletonFactory.from(card.eqpOwner).layout(R.layout.layout_small_skeleton).build();
                    subAttributeSkeletonConfig = SkeletonFactory.from(card.eqpStatus).layout(R.layout.layout_small_skeleton).build();
                    card.crewLead.setVisibility(View.GONE);
                    card.crewTerritory.setVisibility(View.GONE);
                    card.attendanceDate.setVisibility(View.GONE);
                    break;
                // Attendance has no description, so its description skeleton is stopped at once
                // and the view hidden; the lead row is relabelled with the Trips Service_Resource
                // field label and the date row shows check-in times.
                case "Attendance":
                    descriptionSkeletonConfig.stop();
                    card.crewLead.setVisibility(View.VISIBLE);
                    card.attendanceDate.setVisibility(View.VISIBLE);
                    card.leadLabel.setText(FieldsSingleton.getFieldLabel(MODULE_TRIPS,
                            "Service_Resource").concat(" - "));
                    attributeSkeletonConfig = SkeletonFactory.from(card.crewLead).layout(R.layout.layout_small_skeleton).build();
                    subAttributeSkeletonConfig = SkeletonFactory.from(card.attendanceDate).layout(R.layout.layout_small_skeleton).build();
                    card.description.setVisibility(View.GONE);
                    card.crewTerritory.setVisibility(View.GONE);
                    card.eqpOwner.setVisibility(View.GONE);
                    card.eqpStatus.setVisibility(View.GONE);
                    break;
            }

            card.moduleSkeleton.startShimmerAnimation();
            binding.topCard.addView(card.getRoot());
            // Only Tasks and Reminders get the footer. Changes to the associated record, its
            // loading flag or its error each trigger a full re-render of the footer.
            if (MODULE_TASKS.equals(moduleName) || MODULE_REMINDERS.equals(moduleName)) {
                footerBinding = ReadSimpleCardBinding.inflate(getLayoutInflater(), binding.associatedParentCard, false);
                binding.associatedParentCard.addView(footerBinding.getRoot());
                taskViewModel.getAssociatedRecord().observe(getViewLifecycleOwner(), this::onAssociatedRecordChanged);
                taskViewModel.getAssociatedLoading().observe(getViewLifecycleOwner(), this::onAssociatedFlagChanged);
                taskViewModel.getAssociatedError().observe(getViewLifecycleOwner(), this::onAssociatedErrorChanged);
            }
            // The skeletons were reassigned in the switch, so they are copied into effectively
            // final locals before the lambda captures them, as Java requires.
            AttachmentUploader attributeSkeletonConfig1 = attributeSkeletonConfig;
            AttachmentUploader subAttributeSkeletonConfig1 = subAttributeSkeletonConfig;
            taskViewModel.getRecordData().observe(getViewLifecycleOwner(), record -> bindActivityCardData(
                    moduleName,
                    card,
                    nameSkeletonConfig,
                    attributeSkeletonConfig1,
                    subAttributeSkeletonConfig1,
                    descriptionSkeletonConfig,
                    record));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The three footer callbacks ignore their values and re-render from taskViewModel's current
     * state, so one render reflects the record, loading flag and error together.
     */
    public final void onAssociatedRecordChanged(JSONObject record) {
        renderAssociatedRecords();
    }

    public final void onAssociatedFlagChanged(Boolean value) {
        renderAssociatedRecords();
    }

    public final void onAssociatedErrorChanged(ZennonixTracker value) {
        renderAssociatedRecords();
    }

    /**
     * Binds one taskViewModel record to the shared card. The title field depends on the module:
     * Title for Tasks, Reminder_Name for Reminders, Name otherwise, each falling back to Name and
     * then to an empty string. The description prefers Summary and falls back to Description. The
     * module switch then fills the attribute rows, and the method ends by loading the blueprint
     * and stopping the skeletons.
     */
    public final void bindActivityCardData(
            String moduleName,
            ModuleOverviewCardBinding card,
            AttachmentUploader moduleSkeletonConfig,
            AttachmentUploader attribute,
            AttachmentUploader subAttribute,
            AttachmentUploader descriptionSkeletonConfig,
            JSONObject record) {
        // A null record still re-renders the footer for Tasks and Reminders; with no record data
        // renderAssociatedRecords finds no Associated_Record and hides the footer card.
        if (record == null) {
            if (MODULE_TASKS.equals(moduleName) || MODULE_REMINDERS.equals(moduleName))
                renderAssociatedRecords();
            return;
        }
        try {
            detailViewModel.setParentRecord(record);
            String title =
                    JsonUtils.getStringField(
                            record,
                            MODULE_TASKS.equals(moduleName)
                                    ? "Title"
                                    : MODULE_REMINDERS.equals(moduleName) ? "Reminder_Name" : "Name",
                            JsonUtils.getStringField(record, "Name", ""));
            String description =
                    JsonUtils.getStringField(
                            record, "Summary", JsonUtils.getStringField(record, "Description", ""));

            card.recordName.setText(title);

            if (!description.isEmpty()) {
                card.description.setText(description);
                card.description.setVisibility(View.VISIBLE);
            } else card.description.setVisibility(View.GONE);
            Linkify.addLinks(card.description, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

            switch (moduleName) {
                case MODULE_TASKS:
                    // Owner shows "-" when the Owner object is missing; an Owner without "name"
                    // makes getString throw, and the outer catch passes it to
                    // ZennonixTracker.logThrowable, skipping the rest of the binding.
                    String owner = record.optJSONObject("Owner") != null ? record.getJSONObject("Owner").getString("name") : "-";
                    card.owner.setText(owner);
                    // The footer is rendered here as well as from its own observers, so it is also
                    // updated when the record arrives after the associated data.
                    renderAssociatedRecords();
                    String statusValue = JsonUtils.getStringField(
                            record,
                            "Status",
                            "");

                    if (!statusValue.isEmpty()) {
                        card.status.setText(statusValue);
                        // bindPickList is given the chip view, the parent module, the status value
                        // and the Status field name to style the status chip for this value.
                        WorkOrderListAdapter.bindPickList(
                                card.eqpStatusPickListColor,
                                detailViewModel.getParentModule(),
                                statusValue,
                                "Status");
                        card.eqpStatus.setVisibility(View.VISIBLE);
                    } else {
                        card.eqpStatus.setVisibility(View.GONE);
                    }
                    // Only Tasks and Reminders get blueprint transition buttons on the card.
                    renderBlueprint(card, record, MODULE_TASKS);
                    break;
                case MODULE_REMINDERS:
                    owner = record.optJSONObject("Owner") != null ? record.getJSONObject("Owner").getString("name") : "-";
                    card.owner.setText(owner);
                    renderAssociatedRecords();
                    // The Reminders status field name comes from StatusTransitionUtil and is used
                    // both to read the value and to style the chip.
                    String statusField = StatusTransitionUtil.getStatusFieldName(MODULE_REMINDERS);
                    statusValue = JsonUtils.getStringField(
                            record,
                            statusField,
                            "");
                    if (!statusValue.isEmpty()) {
                        card.status.setText(statusValue);
                        WorkOrderListAdapter.bindPickList(
                                card.eqpStatusPickListColor,
                                detailViewModel.getParentModule(),
                                statusValue,
                                statusField);
                        card.eqpStatus.setVisibility(View.VISIBLE);
                    } else {
                        card.eqpStatus.setVisibility(View.GONE);
                    }
                    renderBlueprint(card, record, MODULE_REMINDERS);
                    break;
                // Equipments show owner and status like Tasks but without the footer or transition
                // buttons.
                case MODULE_EQUIPMENTS:
                    owner = record.optJSONObject("Owner") != null ? record.getJSONObject("Owner").getString("name") : "-";
                    card.owner.setText(owner);
                    statusValue = JsonUtils.getStringField(record, "Status", "");
                    if (!statusValue.isEmpty()) {
                        card.status.setText(statusValue);
                        WorkOrderListAdapter.bindPickList(
                                card.eqpStatusPickListColor,
                                MODULE_EQUIPMENTS,
                                statusValue,
                                "Status");
                        card.eqpStatus.setVisibility(View.VISIBLE);
                    } else {
                        card.eqpStatus.setVisibility(View.GONE);
                    }
                    break;
                case "Crews":
                    // Crews show Lead and Territory names, each "-" when its object is missing.
                    owner = record.optJSONObject("Lead") != null ? record.getJSONObject("Lead").getString("name") : "-";
                    card.lead.setText(owner);

                    String territory =
                            record.optJSONObject("Territory") != null ? record.getJSONObject("Territory").getString("name") : "-";
                    card.territory.setText(territory);
                    break;
                // Attendance replaces the title with Attendance_ID and shows the service resource
                // in the lead row.
                case "Attendance":
                    String attendanceId =
                            JsonUtils.getStringField(record, "Attendance_ID", "");
                    card.recordName.setText(attendanceId);

                    owner =
                            record.optJSONObject("Service_Resource") != null
                                    ? record.getJSONObject("Service_Resource").getString("name")
                                    : "-";
                    card.lead.setText(owner);

                    String dateVal =
                            JsonUtils.getStringField(
                                    record,
                                    "First_Check_In",
                                    "");

                    String checkoutVal =
                            JsonUtils.getStringField(
                                    record,
                                    "Last_Check_Out",
                                    "");

                    // With no check-out the label reads first check-in and the first check-in
                    // value is reformatted by DateUtils.convertDateString with the device
                    // date-time pattern and the ISO-style pattern shown. Otherwise the label
                    // covers check-in and check-out and the date row shows a range built as for
                    // trips.
                    if (checkoutVal.isEmpty()) {
                        card.dateLabel.setText(StringUtils.getStringValue(FSM.instance,
                                R.string.common_text_first_check_in));
                        card.date.setText(
                                DateUtils.convertDateString(
                                        dateVal, DateUtils.getDateTimePattern(), "yyyy-MM-dd'T'HH:mm:ssZ"));
                    } else {
                        card.dateLabel.setText(StringUtils.getStringValue(FSM.instance,
                                R.string.common_text_first_check_in_last_check_out));
                        Date start = DateUtils.parseServerDateTime(dateVal);
                        Date end = DateUtils.parseServerDateTime(checkoutVal);
                        String attendanceTxt = "";
                        // As with trips, "same day" compares the full calendar date. On a match the
                        // check-out shows as a time with "AM"/"PM" upper-cased; otherwise both are
                        // shown in full.
                        if (DateUtils.formatDateWithDeviceLocale("yyyyMMdd", start)
                                .equals(DateUtils.formatDateWithDeviceLocale("yyyyMMdd", end))) {
                            attendanceTxt =
                                    DateUtils.formatDateTime(dateVal)
                                            + " "
                                            + StringUtils.getStringValue(FSM.instance, R.string.common_send_mail_field_to)
                                            + " "
                                            + DateUtils.formatDateWithDeviceLocale(DateUtils.getTimePattern(), end).replace("am", "AM").replace("pm", "PM");
                        } else
                            attendanceTxt =
                                    DateUtils.formatDateTime(dateVal)
                                            + " "
                                            + StringUtils.getStringValue(FSM.instance, R.string.common_send_mail_field_to)
                                            + " "
                                            + DateUtils.formatDateTime(checkoutVal);
                        card.date.setText(attendanceTxt);
                    }
                    break;
            }

            // Blueprint loading and skeleton stops run for every module; the attribute skeletons
            // are null-checked because modules outside the layout switch never create them.
            loadBlueprint();
            card.moduleSkeleton.stopShimmerAnimation();
            moduleSkeletonConfig.stop();
            if (attribute != null) attribute.stop();
            if (subAttribute != null) subAttribute.stop();
            descriptionSkeletonConfig.stop();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Replaces the card's transition buttons with ones built by StatusTransitionUtil for this
     * record. Missing transition data or a detached fragment hides the area. A chosen transition
     * is passed to taskViewModel.performTransition, except snooze transitions, which first ask the
     * user for a duration. Any exception hides the buttons.
     */
    public final void renderBlueprint(
            ModuleOverviewCardBinding card,
            JSONObject record,
            String moduleName
    ) {
        try {
            // Old buttons are removed first so repeated record emissions do not stack button rows.
            card.blueprintRecyclerView.removeAllViews();
            JSONObject transitionData = StatusTransitionUtil.buildStatusTransitions(moduleName, record);
            if (transitionData == null || getContext() == null || getActivity() == null) {
                card.blueprintRecyclerView.setVisibility(View.GONE);
                return;
            }

            BlueprintButtons blueprintButtons =
                    new BlueprintButtons((AppCompatActivity) requireActivity(), requireContext());
            blueprintButtons.setModuleName(moduleName);
            LinearLayout layout =
                    blueprintButtons.createTransitionButtons(
                            requireContext(), transitionData, true, false);
            card.blueprintRecyclerView.addView(layout);
            // isApprovalPending returns false for every transition requested from these buttons.
            blueprintButtons.setListener(new TransitionListener() {
                @Override
                public boolean isApprovalPending() {
                    return false;
                }

                @Override
                public void onTransitionRequested(
                        JSONObject record,
                        boolean isBulkTransition,
                        JSONObject transition,
                        JSONObject blueprintJson
                ) throws JSONException {
                    // A request is ignored when taskViewModel or the transition is null.
                    if (taskViewModel != null && transition != null) {
                        if (StatusTransitionUtil.isSnoozeTransition(moduleName, transition))
                            showSnoozeMenu(transition);
                        else taskViewModel.performTransition(transition);
                    }
                }
            });
            card.blueprintRecyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            card.blueprintRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a ReadFormView for the parent record from the blueprint data synced for the parent
     * layout. The form is shown only when it reports that loading is done, through
     * showBlueprintView. When no blueprint data is stored, a parent record reload is posted to the
     * main thread instead. It is called by every bind method and by onRecordChanged, and returns
     * at once while no parent record exists.
     */
    public final void loadBlueprint() {
        try {
            if (detailViewModel.getParentRecord() == null) return;
            String blueprintData = PermissionUtils.getSyncData(detailViewModel.getParentLayout());
            if (!blueprintData.isEmpty() && getActivity() != null) {
                JSONObject blueprint = new JSONObject(blueprintData);
                ReadFormView readFormView = new ReadFormView(getActivity(), detailViewModel.getParentRecord(), blueprint, detailViewModel.getParentModule());
                // The binding current at build time is captured so showBlueprintView can drop the
                // form if the view was destroyed or recreated before loading finished.
                OverviewBinding b = binding;
                readFormView.setLoadingListener(() ->
                        showBlueprintView(b, readFormView));

                String country = FormUtil.getCountry(getContext());
                // Taxes are given to the form only for Products in "india"; tax rules go to the
                // form for the listed countries in any module. Either may still be null if its
                // load has not finished.
                if (detailViewModel.getParentModule().equals(MODULE_PRODUCTS) && country.equals("india"))
                    readFormView.setTaxList(detailViewModel.getTaxes().getValue());

                if (country.equals("canada") || country.equals("southafrica") || country.equals("germany") || country.equalsIgnoreCase("mx") || country.equalsIgnoreCase("kenya"))
                    readFormView.setTaxRules(detailViewModel.getTaxRules().getValue());
                // refreshForm starts the form's loading; completion comes back through the loading
                // listener set above.
                readFormView.refreshForm();
            } else {
                // Posted rather than run inline, so loadParentRecords runs after this method and
                // its caller have returned.
                new Handler(Looper.getMainLooper()).post(this::reloadDetails);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void reloadDetails() {
        detailViewModel.loadParentRecords();
    }

    /**
     * Shows a finished form. It returns without changes when the view is gone or is a newer
     * binding than the one captured in loadBlueprint. Otherwise it detaches the form from any
     * earlier parent, since an Android view can have only one parent, hides the loading indicator,
     * stores the form in detailViewModel so the company and contact callbacks can update it, shows
     * it, and posts a record load.
     */
    public final void showBlueprintView(OverviewBinding b, ReadFormView readFormView) {
        if (binding == null || binding != b) {
            return;
        }
        try {
            binding.readForm.removeAllViews();
            if (readFormView.getParent() != null)
                ((ViewGroup) readFormView.getParent()).removeView(readFormView);

            binding.formLoading.clearAnimation();
            binding.formLoading.setVisibility(View.GONE);
            detailViewModel.setReadForm(readFormView);
            binding.readForm.addView(readFormView);
            binding.readForm.setVisibility(View.VISIBLE);
            // The record load is posted to the main thread so it runs after the form has been
            // attached.
            new Handler(Looper.getMainLooper())
                    .post(this::reloadRecord);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public final void reloadRecord() {
        detailViewModel.loadRecord();
    }

    /**
     * Called on the executor thread started in bindAssetCardData; the bitmap comes back through
     * the getBitmap observer.
     */
    public final void loadRecordImage(String imageFileId) {
        detailViewModel.loadBitmap(imageFileId);
    }

    /**
     * Taps on the asset placeholder open the image option sheet for this image id.
     */
    public final void onDefaultImageClick(String imageFileId, View v) {
        showImageOptions(imageFileId);
    }

    /**
     * Taps on the loaded asset image open the same option sheet as the placeholder.
     */
    public final void onRecordImageClick(String imageFileId, View v) {
        showImageOptions(imageFileId);
    }

    /**
     * Listener for assets without edit permission; it shows a preview once a bitmap is held, and
     * does nothing before that.
     */
    public final void shareRecordImage(View v) {
        Bitmap bitmap = detailViewModel.getBitmap().getValue();
        if (bitmap != null) ImagePreview.showPreview(bitmap, requireActivity());
    }

    /**
     * Called from onViewCreated after the card is set up. Every observer uses the view lifecycle,
     * so it is removed with the view and registered again with the next one. Save progress and
     * save errors are observed only when taskViewModel was fetched by initViewModel.
     */
    private void observeViewModel() {
        detailViewModel.getRecord().observe(
                getViewLifecycleOwner(),
                this::onRecordChanged);
        if (taskViewModel != null) {
            taskViewModel.getSaving().observe(getViewLifecycleOwner(), this::updateProgressDialog);
            taskViewModel.getSaveError().observe(getViewLifecycleOwner(), this::showError);
        }
        // Every fetch-state emission hides the read form, whatever its value.
        detailViewModel.getRecordFetchState().observe(
                getViewLifecycleOwner(),
                this::hideLoading
        );
        detailViewModel.getCompany().observe(
                getViewLifecycleOwner(),
                this::onCompanyRecordChanged);
        detailViewModel.getCompanyLoaded().observe(
                getViewLifecycleOwner(),
                this::onCompanyLoaded);
        detailViewModel.getContact().observe(
                getViewLifecycleOwner(),
                this::onContactRecordChanged);
        detailViewModel.getContactLoaded().observe(
                getViewLifecycleOwner(),
                this::onContactLoaded);
        // Shared by the product and asset cards. A non-null bitmap replaces the letter placeholder
        // with a rounded copy; a null bitmap hides the image and shows the placeholder again.
        detailViewModel.getBitmap().observe(getViewLifecycleOwner(), new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                try {
                    if (bitmap != null && recordImage != null) {
                        // The image is only shown when it can be rounded; otherwise the views stay as they are.
                        RoundedBitmapDrawable rounded = FormUtil.roundedBitmap(bitmap, FSM.instance.getResources());
                        if (rounded != null) {
                            recordImage.setImageDrawable(rounded);
                            recordImage.setVisibility(View.VISIBLE);
                            defaultRecordImage.setVisibility(View.GONE);
                        }
                        return;
                    }
                    if (recordImage != null) recordImage.setVisibility(View.GONE);
                    defaultRecordImage.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });
    }

    /**
     * Each non-null record from detailViewModel rebuilds the blueprint form; null is ignored.
     */
    public final void onRecordChanged(JSONObject loadedRecord) {
        if (loadedRecord == null) return;
        loadBlueprint();
    }

    /**
     * true shows a non-cancelable "updating" dialog, false dismisses the current one and clears
     * the field, and null is ignored. Showing is skipped when the fragment is not attached to a
     * context.
     */
    public final void updateProgressDialog(Boolean saving) {
        if (saving == null) return;

        if (!saving) {
            LoadingDialogs.dismissDialog(progressDialog);
            progressDialog = null;
            return;
        }

        if (getContext() == null) return;

        progressDialog =
                LoadingDialogs.showLoadingDialog(
                        requireActivity(),
                        getLayoutInflater(),
                        StringUtils.getStringValue(FSM.instance, R.string.common_info_updating));

        if (progressDialog != null) progressDialog.setCancelable(false);
    }

    /**
     * After the toast, the error is reset to null so the retained view model does not show the
     * same message again when the observer re-attaches; that null emission returns early here.
     */
    public final void showError(String msg) {
        if (msg == null || getContext() == null) return;
        Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show();
        taskViewModel.getSaveError().postValue(null);
    }

    /**
     * Every fetch-state change hides the read form; the value is not inspected.
     */
    public final void hideLoading(Boolean value) {
        binding.readForm.setVisibility(View.GONE);
    }

    /**
     * A full company record replaces the company shown by the read form; it is ignored until
     * showBlueprintView has stored a form.
     */
    public final void onCompanyRecordChanged(JSONObject account) {
        if (account == null || detailViewModel.getReadForm() == null) return;
        detailViewModel.getReadForm().setCompanyRecord(account);
    }

    /**
     * Runs when the company load reports a result. If the parent record has a Company lookup, the
     * form gets a minimal record holding only the account name taken from the lookup's name,
     * whatever the flag. Otherwise the form gets an error: a fetch error when loaded is true, the
     * "no item linked" text when false. An exception falls back to the "no item linked" text.
     */
    public final void onCompanyLoaded(Boolean loaded) {
        try {
            if (loaded == null) return;
            if (detailViewModel.getParentRecord() == null) return;
            JSONObject companyJson = detailViewModel.getParentRecord().optJSONObject("Company");
            if (companyJson != null) {
                JSONObject minimalProduct = new JSONObject();
                // Example: a Company value {"name": N} becomes an object with only
                // Company.account_name set to N; a lookup without "name" throws and takes the
                // catch path.
                minimalProduct.put(Company.account_name, companyJson.getString("name"));
                if (detailViewModel.getReadForm() != null)
                    detailViewModel.getReadForm().setCompanyRecord(minimalProduct);
                return;
            }
            String error = loaded ? StringUtils.getStringValue(requireContext(), R.string.common_info_fetching_record_details_error,
                    FieldsSingleton.getFieldLabel(detailViewModel.getParentModule(),
                            "Company")) : StringUtils.getStringValue(requireContext(), R.string.common_text_no_item_linked,
                    FieldsSingleton.getFieldLabel(detailViewModel.getParentModule(),
                            "Company"));

            if (detailViewModel.getReadForm() != null)
                detailViewModel.getReadForm().setCompanyError(error);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            if (detailViewModel.getReadForm() != null) {
                String error = StringUtils.getStringValue(requireContext(), R.string.common_text_no_item_linked,
                        FieldsSingleton.getFieldLabel(detailViewModel.getParentModule(),
                                "Company"));
                detailViewModel.getReadForm().setCompanyError(error);
            }
        }
    }

    /**
     * A full contact record replaces the contact shown by the read form; it is ignored until a
     * form has been stored.
     */
    public final void onContactRecordChanged(JSONObject contact) {
        if (contact == null || detailViewModel.getReadForm() == null) return;
        detailViewModel.getReadForm().setContactRecord(contact);
    }

    /**
     * Contact counterpart of onCompanyLoaded. A Contact lookup in the parent record yields a
     * minimal record with only Full_Name; a lookup without Full_Name throws and the catch sets the
     * "no item linked" customer error. Without a lookup, loaded true gives the fetch error and
     * false the "no item linked" text, both labelled with the customer field.
     */
    public final void onContactLoaded(Boolean loaded) {
        try {
            if (loaded == null) return;
            if (detailViewModel.getParentRecord() == null) return;
            JSONObject customerJson =
                    detailViewModel.getParentRecord().optJSONObject("Contact");
            if (customerJson != null) {
                JSONObject minimalContact = new JSONObject();
                minimalContact.put("Full_Name", customerJson.getString("Full_Name"));
                if (detailViewModel.getReadForm() != null)
                    detailViewModel.getReadForm().setContactRecord(minimalContact);
                return;
            }
            String error = loaded ? StringUtils.getStringValue(requireContext(), R.string.common_info_fetching_record_details_error,
                    FieldsSingleton.getFieldLabel(detailViewModel.getParentModule(),
                            WorkOrder.customer)) : StringUtils.getStringValue(requireContext(), R.string.common_text_no_item_linked,
                    FieldsSingleton.getFieldLabel(detailViewModel.getParentModule(),
                            WorkOrder.customer));

            if (detailViewModel.getReadForm() != null)
                detailViewModel.getReadForm().setCustomerError(error);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            if (detailViewModel.getReadForm() != null) {
                String error = StringUtils.getStringValue(requireContext(), R.string.common_text_no_item_linked,
                        FieldsSingleton.getFieldLabel(detailViewModel.getParentModule(),
                                WorkOrder.customer));
                detailViewModel.getReadForm().setCustomerError(error);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The binding and detailViewModel must exist before initViewModel, which stores the module and
     * layout in detailViewModel and fetches the module view model that setupOverviewCard will
     * observe.
     */
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = OverviewBinding.inflate(inflater, container, false);
        detailViewModel = new ViewModelProvider(requireActivity()).get(RecordViewModel.class);
        initViewModel();
        binding.formLoading.animate();
        return binding.getRoot();
    }

    /**
     * Stops the footer shimmer and dismisses the progress dialog while the view still exists, then
     * clears binding after super so late callbacks see the view as gone and return early.
     */
    @Override
    public void onDestroyView() {
        if (footerBinding != null) {
            footerBinding.simpleSkeleton.stopShimmerAnimation();
            footerBinding = null;
        }
        LoadingDialogs.dismissDialog(progressDialog);
        progressDialog = null;
        super.onDestroyView();
        binding = null;
    }

    /**
     * The card is built before the shared observers are registered; both use the view lifecycle,
     * so LiveData delivers any values already held once the view is started.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupOverviewCard();
        observeViewModel();
    }

    /**
     * Opens the flow of the currently active trip; used by the stop area on a running trip's card.
     */
    public final void openTripFlow(View v) {
        FSM.requireTripGlobalViewModel().openActiveTrip(requireActivity());
    }

    /**
     * Stops each skeleton in list order; a null list is ignored.
     */
    public final void stopSkeletons(ArrayList<Skeleton> skeletons) {
        if (skeletons == null) return;
        for (Skeleton s : skeletons) {
            s.stop();
        }
    }

    /**
     * Starts each skeleton in list order; a null list is ignored.
     */
    public final void startSkeletons(ArrayList<Skeleton> skeletons) {
        if (skeletons == null) return;
        for (Skeleton s : skeletons) {
            s.start();
        }
    }

    /**
     * Builds one small skeleton per view in argument order; with no views the list is empty.
     */
    public final ArrayList<Skeleton> createSkeletons(View... views) {
        ArrayList<Skeleton> result = new ArrayList<>();
        for (View v : views) {
            result.add(
                    SkeletonFactory.from(v)
                            .layout(R.layout.layout_small_skeleton)
                            .build()
            );
        }
        return result;
    }

    /**
     * Rebuilds the footer from taskViewModel: the record's Associated_Record lookup, the full
     * associated record once fetched, and the loading and error values. It clears previous rows,
     * picks fields by the associated module, checks module visibility and read permissions, and
     * adds one row per field that has a value. It then shows a shimmer while loading, an error
     * text on a permission issue or fetch error, and hides the card when nothing is left to show.
     */
    public final void renderAssociatedRecords() {
        if (binding == null || footerBinding == null) return;
        footerBinding.simpleSkeleton.stopShimmerAnimation();

        footerBinding.simpleDetails.removeAllViews();
        footerBinding.noDetail.setVisibility(View.GONE);
        JSONObject recordData = taskViewModel.getRecordData().getValue();
        // A null record, a missing Associated_Record or an empty one hides the whole footer card.
        JSONObject associatedRecord = recordData == null
                ? null
                : recordData.optJSONObject("Associated_Record");
        if (associatedRecord == null || associatedRecord.length() == 0) {
            binding.associatedParentCard.setVisibility(View.GONE);
            return;
        }
        binding.associatedParentCard.setVisibility(View.VISIBLE);

        // The associated module comes from "module", falling back to "$se_module", then to an
        // empty string.
        String associatedModule = JsonUtils.getStringField(
                associatedRecord,
                "module",
                JsonUtils.getStringField(associatedRecord, "$se_module", "")
        );
        String defaultTitle = FieldsSingleton.getFieldLabel(detailViewModel.getParentModule(), "Associated_Record");
        // With a known associated module the title is the records-created-for string filled with
        // both module names; with no module it is the parent module's Associated_Record field
        // label.
        String title = associatedModule.isEmpty()
                ? defaultTitle
                : StringUtils.getStringValue(requireContext(), R.string.common_info_head_records_created_for,
                        ModulesSingleton.getModuleName(detailViewModel.getParentModule(), false),
                ModulesSingleton.getModuleName(associatedModule, true));
        footerBinding.simpleTitle.setText(title);

        String[] fieldNames;
        boolean compact = false;

        // The first name in each list is the field that links to the associated record. Requests,
        // Work_Orders, Service_Appointments and Estimates use the compact style, which hides field
        // labels and icons. An unlisted module shows only Name.
        switch (associatedModule) {
            case MODULE_ACCOUNTS:
                fieldNames = new String[]{"Company_Name", "Email", "Billing_Address"};
                break;
            case MODULE_CONTACTS:
                fieldNames = new String[]{"Full_Name", "Email", "Phone", "Billing_Address"};
                break;
            case MODULE_PRODUCTS:
                fieldNames = new String[]{"Name", "Description", "Unit_Price"};
                break;
            case MODULE_ASSETS:
                fieldNames = new String[]{"Name", "Product"};
                break;
            case "Requests":
            case "Work_Orders":
            case "Service_Appointments":
            case "Estimates":
                fieldNames = new String[]{"Name", "Summary", "Status"};
                compact = true;
                break;
            default:
                fieldNames = new String[]{"Name"};
                break;
        }
        JSONObject fullAssociated = taskViewModel.getAssociatedRecord().getValue();
        // True when the parent or associated module is not viewable, or when any of the three
        // records carries $permissions that deny read. Records without $permissions are not denied
        // by this check, and a true value skips every field row.
        boolean permissionIssue = !PermissionUtils.isModuleViewable(detailViewModel.getParentModule())
                || (recordData.has("$permissions") && !PermissionUtils.isReadPermittedByJson(recordData))
                || !PermissionUtils.isModuleViewable(associatedModule)
                || (associatedRecord.has("$permissions") && !PermissionUtils.isReadPermittedByJson(associatedRecord))
                || (fullAssociated != null && fullAssociated.has("$permissions") && !PermissionUtils.isReadPermittedByJson(fullAssociated));

        if (!permissionIssue) {
            for (String f : fieldNames) {
                JSONObject fieldMeta = FieldsSingleton.getFieldMeta(associatedModule, f);
                JSONObject viewType = fieldMeta == null ? null : fieldMeta.optJSONObject("view_type");
                // Fields whose meta marks view_type.read as false are skipped.
                if (viewType != null && Boolean.FALSE.equals(viewType.opt("read"))) continue;
                // Until the full record arrives only the first field is shown, using the lookup's
                // name; afterwards fields missing or null in the full record are skipped.
                if (fullAssociated == null && !f.equals(fieldNames[0])) continue;
                if (fullAssociated != null && (!fullAssociated.has(f) || fullAssociated.isNull(f))) continue;
                // The field type chooses the row icon and how ReadFormView.bindFieldValue formats
                // the value; unlisted fields are plain text.
                String fieldType = switch (f) {
                    case "Status" -> "picklist";
                    case "Summary", "Description" -> "textarea";
                    case "Email" -> "email";
                    case "Phone" -> "phone";
                    case "Billing_Address" -> "address";
                    case "Unit_Price" -> "currency";
                    case "Product" -> "lookup";
                    default -> "text";
                };

                // Inflated detached; the row is attached further down only if it ends up with
                // content.
                ReadSimpleFieldBinding item = ReadSimpleFieldBinding.inflate(getLayoutInflater(), footerBinding.simpleDetails, false);

                if (compact) {
                    item.fieldName.setVisibility(View.GONE);
                    item.fieldIcon.setVisibility(View.GONE);
                    // Compact rows get 4 dp of vertical padding and zero top margins on both value
                    // views.
                    int compactPadding = FieldUtil.convertDpToPixel(requireContext(), 4f);
                    item.getRoot().setPadding(0, compactPadding, 0, compactPadding);
                    ((RelativeLayout.LayoutParams) item.fieldValue.getLayoutParams()).topMargin = 0;
                    ((RelativeLayout.LayoutParams) item.pickListFieldValue.getLayoutParams()).topMargin = 0;
                } else {
                    String fieldLabel = associatedModule.isEmpty()
                            ? defaultTitle
                            : FieldsSingleton.getFieldLabel(associatedModule, f);
                    item.fieldName.setText(fieldLabel);
                    LayoutPatternUtil.setFieldIcon(item.fieldIcon, f, fieldType);
                }
                try {
                    // Before the full record loads, the value is the lookup's "name", then "Name",
                    // then "label", else empty.
                    if (fullAssociated == null) {
                        String name = JsonUtils.getStringField(
                                associatedRecord,
                                "name",
                                JsonUtils.getStringField(associatedRecord, "Name", JsonUtils.getStringField(associatedRecord, "label", "")));
                        item.fieldValue.setText(name);
                    } else if (compact && "Status".equals(f)) {
                        String status = JsonUtils.getStringField(fullAssociated, f, "");
                        if (status.isEmpty()) continue;
                        status = PickListSingleton.getLocalValue(status);
                        item.pickListFieldValue.setText(status);
                        item.pickListFieldValue.setVisibility(View.VISIBLE);
                        item.fieldValue.setVisibility(View.GONE);
                        int colorInt = requireContext().getColor(R.color.chip_bg_color);
                        String color = FieldUtil2.getColorCode(associatedModule, JsonUtils.getStringField(fullAssociated, f, ""), f);
                        if (color != null && !color.isEmpty()) {
                            try {
                                colorInt = Color.parseColor(color);
                            } catch (IllegalArgumentException e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }
                        item.pickListFieldValue.setChipBackgroundColor(ColorStateList.valueOf(colorInt));
                        item.pickListFieldValue.setTextColor(ReadFormView.getContrastTextColor(colorInt));
                    } else {
                        // The field meta is copied through its JSON string so adding ui_type does
                        // not change the object FieldsSingleton returned; ui_type is set to "0"
                        // when absent.
                        JSONObject config = fieldMeta == null ? new JSONObject() : new JSONObject(fieldMeta.toString());
                        if (!config.has("ui_type")) config.put("ui_type", "0");

                        // Values are read with JsonUtils.getStringField, and intents raised while
                        // binding are started through startIntent.
                        ReadFormView.bindFieldValue(
                                requireContext(),
                                associatedModule,
                                f,
                                fieldType,
                                config,
                                fullAssociated,
                                "",
                                true,
                                item.fieldValue,
                                null,
                                item.pickListFieldValue,
                                (r, jo, key, fallback) -> JsonUtils.getStringField(jo, key, fallback),
                                this::startIntent,
                                null,
                                null
                        );
                    }
                    // The first field links to the associated record, the lookup before the full
                    // record loads. A Product field links to the product; fullAssociated is
                    // non-null there because Product is never a list's first field and other
                    // fields are skipped before the full record arrives.
                    if (f.equals(fieldNames[0])) {
                        bindAssociatedLink(item.fieldValue, fullAssociated == null ? associatedRecord : fullAssociated, associatedModule);
                    } else if ("Product".equals(f)) {
                        JSONObject product = fullAssociated.optJSONObject(f);
                        if (product != null) bindAssociatedLink(item.fieldValue, product, MODULE_PRODUCTS);
                    }
                    // A row is added only if it has text or a visible chip, so empty values leave
                    // no blank rows.
                    if (item.fieldValue.getText().length() != 0 || item.pickListFieldValue.getVisibility() == View.VISIBLE)
                        footerBinding.simpleDetails.addView(item.getRoot());
                } catch (JSONException e) {
                    ZennonixTracker.logThrowable(e);
                    String error = StringUtils.getStringValue(requireContext(), R.string.common_info_fetching_record_details_error, defaultTitle);
                    footerBinding.noDetail.setText(error);
                    footerBinding.noDetail.setVisibility(View.VISIBLE);
                }
            }
        }

        // Loading means the full record has not arrived, there is no permission issue or error,
        // and the loading flag is true.
        boolean isLoading = fullAssociated == null && !permissionIssue && taskViewModel.getAssociatedError().getValue() == null && Boolean.TRUE.equals(taskViewModel.getAssociatedLoading().getValue());

        if (isLoading) {
            footerBinding.simpleSkeleton.startShimmerAnimation();
        }
        // A permission issue or a stored associated error shows the fetch-error text, even when
        // some rows were added.
        if (Boolean.TRUE.equals(permissionIssue) || taskViewModel.getAssociatedError().getValue() != null) {
            String error = StringUtils.getStringValue(requireContext(), R.string.common_info_fetching_record_details_error,
                    defaultTitle);
            footerBinding.noDetail.setText(error);
            footerBinding.noDetail.setVisibility(View.VISIBLE);
        }
        // The card is hidden only when not loading, no rows were added and no error text is
        // visible. Example: a full associated record that has none of the listed fields, with no
        // error, hides the card.
        if (!isLoading && footerBinding.simpleDetails.getChildCount() == 0 && footerBinding.noDetail.getVisibility() != View.VISIBLE) {
            binding.associatedParentCard.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the value to a non-clickable state, then makes it a link only if every check passes:
     * a record id and module exist, the associated error does not block (error code 204 or a
     * NO_PERMISSION, PERMISSION_DENIED or INACTIVE_MODULE detail), the user is active, the module
     * is viewable, the record's $permissions allow read, and DetailIntentRouter has a route for
     * the module.
     */
    public final void bindAssociatedLink(TextView fieldValue, JSONObject record, String module) {
        String recordId = JsonUtils.getStringField(record, "id", "");
        fieldValue.setOnClickListener(null);
        fieldValue.setClickable(false);
        // The first colour is for plain values; the second is applied below only once every check
        // has passed and the click listener is set.
        fieldValue.setTextColor(Color.parseColor("#111119"));

        ZennonixTracker associatedError = taskViewModel.getAssociatedError().getValue();
        boolean errorBlocks = associatedError != null
                && (associatedError.errorCode == 204
                || "NO_PERMISSION".equalsIgnoreCase(associatedError.detail)
                || "PERMISSION_DENIED".equalsIgnoreCase(associatedError.detail)
                || "INACTIVE_MODULE".equalsIgnoreCase(associatedError.detail));

        if (recordId.isEmpty() || module.isEmpty() || errorBlocks || ApplicationUtil.isUserInactive() || !PermissionUtils.isModuleViewable(module) || (record.has("$permissions") && !PermissionUtils.isReadPermittedByJson(record)) || !DetailIntentRouter.instance.hasRoute(module)) {
            return;
        }

        fieldValue.setTextColor(Color.parseColor("#277CDB"));
        fieldValue.setOnClickListener(v -> openAssociatedRecord(module, recordId, fieldValue, v));
    }

    /**
     * Module visibility and user status are checked again at tap time, not only when the link was
     * bound. The shown text goes to createIntentWithSub with the module and id; a null intent does
     * nothing.
     */
    public final void openAssociatedRecord(String module, String recordId, TextView fieldValue, View v) {
        if (!PermissionUtils.isModuleViewable(module)) return;
        if (ApplicationUtil.isUserInactive()) return;
        OnclickConf config = new OnclickConf(module, recordId, null);
        Intent intent = DetailIntentRouter.createIntentWithSub(config, requireContext(), fieldValue.getText().toString());
        if (intent != null) startActivity(intent);
    }

    /**
     * Builds the image option sheet as label-to-label pairs in insertion order: take photo and
     * gallery first, preview only when a bitmap is cached, and remove whenever an image id exists.
     * An empty image id leaves just the first two. The map is posted through
     * detailViewModel.getFieldValues, cast to SingleLiveEvent.
     */
    public final void showImageOptions(String imageId) {
        AbstractMap<String, String> options = new LinkedHashMap<>();
        options.put(StringUtils.getStringValue(requireActivity(), R.string.common_action_attachments_take_photo),
                StringUtils.getStringValue(requireActivity(), R.string.common_action_attachments_take_photo));
        options.put(StringUtils.getStringValue(requireActivity(), R.string.common_action_attachments_gallery),
                StringUtils.getStringValue(requireActivity(), R.string.common_action_attachments_gallery));
        if (!imageId.isEmpty()) {
            Bitmap cachedImage = detailViewModel.getBitmap().getValue();
            if (cachedImage != null)
                options.put(StringUtils.getStringValue(requireActivity(), R.string.common_action_preview),
                        StringUtils.getStringValue(requireActivity(), R.string.common_action_preview));
            options.put(StringUtils.getStringValue(requireActivity(), R.string.common_action_Remove),
                    StringUtils.getStringValue(requireActivity(), R.string.common_action_Remove));
        }
        ((SingleLiveEvent) detailViewModel.getFieldValues()).postValue(options);
    }

    /**
     * Shows a bottom picklist of snooze durations anchored to this fragment's root view; the
     * chosen entry goes to onSnoozeSelected. Returns quietly when detached or without a view. If
     * building or showing the menu throws, the transition is performed with the one_hour payload
     * instead.
     */
    public final void showSnoozeMenu(JSONObject transition) throws JSONException {
        try {
            if (getContext() == null || getActivity() == null || binding == null) return;
            LinkedHashMap<String, String> options = buildSnoozeOptions();

            PickListBottomDialog2 snoozeMenu = new PickListBottomDialog2(
                    requireActivity(),
                    false,
                    options,
                    StringUtils.getStringValue(FSM.instance, R.string.common_text_snooze_duration),
                    binding.getRoot(),
                    null
            );
            snoozeMenu.setPickListener((id, value) -> onSnoozeSelected(transition, id, value));
            snoozeMenu.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            if (taskViewModel != null) {
                taskViewModel.performTransition(transition, StatusTransitionUtil.buildSnoozeDurationPayload("one_hour"));
            }
        }
    }

    /**
     * The value "custom" opens the date-time picker; any other value is passed to
     * buildSnoozeDurationPayload as a duration key. Nothing is sent when taskViewModel is null.
     */
    public final void onSnoozeSelected(JSONObject transition, String id, String value) {
        try {
            if ("custom".equals(value)) {
                showDateTimePicker(transition);
                return;
            }
            if (taskViewModel != null) {
                taskViewModel.performTransition(
                        transition,
                        StatusTransitionUtil.buildSnoozeDurationPayload(value)
                );
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Maps localized labels to duration keys in display order: one_hour, tomorrow_morning,
     * tomorrow_evening, next_week and custom. onSnoozeSelected tests its value argument against
     * "custom", the last key here.
     */
    public final LinkedHashMap<String, String> buildSnoozeOptions() {
        LinkedHashMap<String, String> options = new LinkedHashMap<>();
        options.put(
                StringUtils.getStringValue(FSM.instance, R.string.common_text_one_hour_from_now),
                "one_hour"
        );
        options.put(
                StringUtils.getStringValue(FSM.instance, R.string.common_text_tomorrow_morning),
                "tomorrow_morning"
        );
        options.put(
                StringUtils.getStringValue(FSM.instance, R.string.common_text_tomorrow_evening),
                "tomorrow_evening"
        );
        options.put(
                StringUtils.getStringValue(FSM.instance, R.string.common_text_start_of_next_week),
                "next_week"
        );
        options.put(
                StringUtils.getStringValue(FSM.instance, R.string.common_text_custom_date_and_time),
                "custom"
        );
        return options;
    }

    /**
     * Passed to ReadFormView.bindFieldValue so intents from associated field values start from
     * this fragment.
     */
    public final void startIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Opens a picker seeded with the current time, using the user's date pattern plus " HH:mm" for
     * both display and parsing. A valid choice is reformatted in the user zone with an offset
     * ("yyyy-MM-dd'T'HH:mm:ssXXX") and sent as a snooze date-time transition. Returns quietly when
     * detached; clearing the value is disabled.
     */
    public final void showDateTimePicker(JSONObject transition) {
        try {
            if (getActivity() == null || getContext() == null) return;
            String pattern = DateUtils.getUserDatePattern() + " HH:mm";
            Date initialDate = new Date();
            String initialValue = DateUtils.formatDateInUserZone(pattern, initialDate);
            DateTimePickerDialogFragment dialogFragment = DateTimePickerDialogFragment.newInstance(
                    new DateTimePickerDialogFragment.DateTimePickerDialogInterface() {
                        @Override
                        public void OnDateSelected(String formattedDate) {
                            try {
                                Date selectedDate = DateUtils.parseDate(pattern, formattedDate);
                                // An unparsable choice, or one at or before the current moment,
                                // shows the future-time toast and sends nothing.
                                if (selectedDate == null || selectedDate.getTime() <= System.currentTimeMillis()) {
                                    Toast.makeText(
                                            requireContext(),
                                            StringUtils.getStringValue(FSM.instance, R.string.common_msg_select_future_date_time),
                                            Toast.LENGTH_LONG
                                    ).show();
                                    return;
                                }
                                String snoozeValue = DateUtils.formatDateInUserZone(
                                        "yyyy-MM-dd'T'HH:mm:ssXXX",
                                        selectedDate
                                );
                                // An empty formatted value is rejected with the same toast.
                                if (snoozeValue.isEmpty()) {
                                    Toast.makeText(
                                            requireContext(),
                                            StringUtils.getStringValue(FSM.instance, R.string.common_msg_select_future_date_time),
                                            Toast.LENGTH_LONG
                                    ).show();
                                    return;
                                }
                                if (taskViewModel != null) {
                                    taskViewModel.performTransition(transition,
                                            StatusTransitionUtil.buildSnoozeDateTimePayload(snoozeValue));
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }

                        // Clearing and dismissing do nothing; clearing is also switched off on the
                        // dialog below.
                        @Override
                        public void OnDateCleared() {
                        }

                        @Override
                        public void onDialogDismissed() {

                        }
                    },
                    true,
                    initialValue,
                    pattern,
                    pattern,
                    false,
                    "",
                    false,
                    initialDate,
                    null
            );
            dialogFragment.setClearEnable(false);
            dialogFragment.show(requireActivity().getSupportFragmentManager(), "ReminderSnoozeDateTime");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
