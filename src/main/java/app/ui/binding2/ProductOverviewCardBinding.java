/*
 * Gives typed access to every view of the product overview card, whose root is a CardView. Either
 * inflate method builds the card's view tree and hands its root to bind. bind can also be called
 * on a root that is already inflated. It looks up each child by id, casts it to its widget type,
 * and passes all of them to the constructor. The binding keeps only final references to those
 * views. If any child it looks up is absent, bind throws instead of returning a partly filled
 * binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * View binding for the product overview card layout.
 */
public final class ProductOverviewCardBinding implements ViewBinding {

    /**
     * The root of the bound card, returned by getRoot. When built by bind, this is the same object
     * as productCard, because bind casts the one root view into both fields.
     */
    @NonNull
    public final CardView rootView;

    /**
     * bind looks this up as a TextView under the id default_record_image. A view with that id of
     * any other widget type makes the cast in bind throw ClassCastException.
     */
    @NonNull
    public final TextView defaultRecordImage;

    @NonNull
    public final TextView owner;

    @NonNull
    public final TextView ownerLabel;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView priceLabel;

    /**
     * Not a child lookup: bind casts the root view itself into this field, so it refers to the
     * same CardView as rootView.
     */
    @NonNull
    public final CardView productCard;

    @NonNull
    public final TextView productDescription;

    @NonNull
    public final TextView productName;

    @NonNull
    public final LinearLayout productOwner;

    @NonNull
    public final LinearLayout productPrice;

    /**
     * A ShimmerLayout from the shimmer library, found by the id product_skeleton like the other
     * children.
     */
    @NonNull
    public final ShimmerLayout productSkeleton;

    @NonNull
    public final LinearLayout productSku;

    @NonNull
    public final LinearLayout productTime;

    @NonNull
    public final LinearLayout productType;

    @NonNull
    public final ImageView recordImage;

    @NonNull
    public final TextView sku;

    @NonNull
    public final TextView skuLabel;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView timeLabel;

    @NonNull
    public final LinearLayout topLay;

    @NonNull
    public final TextView type;

    @NonNull
    public final TextView typeLabel;

    public ProductOverviewCardBinding(
            @NonNull CardView rootView,
            @NonNull TextView defaultRecordImage, @NonNull TextView owner, @NonNull TextView ownerLabel,
            @NonNull TextView price, @NonNull TextView priceLabel, @NonNull CardView productCard, @NonNull TextView productDescription,
            @NonNull TextView productName, @NonNull LinearLayout productOwner, @NonNull LinearLayout productPrice,
            @NonNull ShimmerLayout productSkeleton, @NonNull LinearLayout productSku, @NonNull LinearLayout productTime,
            @NonNull LinearLayout productType, @NonNull ImageView recordImage, @NonNull TextView sku,
            @NonNull TextView skuLabel, @NonNull TextView time, @NonNull TextView timeLabel,
            @NonNull LinearLayout topLay, @NonNull TextView type, @NonNull TextView typeLabel) {
        this.rootView = rootView;
        this.defaultRecordImage = defaultRecordImage;
        this.owner = owner;
        this.ownerLabel = ownerLabel;
        this.price = price;
        this.priceLabel = priceLabel;
        this.productCard = productCard;
        this.productDescription = productDescription;
        this.productName = productName;
        this.productOwner = productOwner;
        this.productPrice = productPrice;
        this.productSkeleton = productSkeleton;
        this.productSku = productSku;
        this.productTime = productTime;
        this.productType = productType;
        this.recordImage = recordImage;
        this.sku = sku;
        this.skuLabel = skuLabel;
        this.time = time;
        this.timeLabel = timeLabel;
        this.topLay = topLay;
        this.type = type;
        this.typeLabel = typeLabel;
    }

    /**
     * Returns the card root given to the constructor. When built through bind, this is the view
     * passed to bind or created by inflate.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout parameters from a
     * parent. It does the same as inflate(inflater, null, false).
     */
    @NonNull
    public static ProductOverviewCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is only used to work out layout parameters during inflation, and the card is attached
     * to it afterwards only when attachToParent is true. In that case parent must not be null, or
     * the addView call throws a NullPointerException.
     */
    @NonNull
    public static ProductOverviewCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes LayoutInflater return the card root itself rather than the parent,
        // and bind needs that root. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.product_overview_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach. So if a child is missing, the exception is thrown even
        // though the card has already been added to parent.
        return bind(root);
    }

    /**
     * Builds the binding from an inflated card root. rootView must be a CardView, because it is
     * cast to one for both productCard and rootView; any other root type throws ClassCastException
     * instead of the missing-view error.
     */
    @NonNull
    public static ProductOverviewCardBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        missingId:
        {
            // Each step records its id before the lookup, so when a lookup returns null the
            // nesting unwinds with id still naming that view. For example, if default_record_image
            // is found but owner is not, id holds R.id.owner when control leaves the block, and
            // the error names owner.
            id = R.id.default_record_image;
            // ViewBindings.findChildViewById searches the views below rootView, not rootView
            // itself, and returns null when nothing has the id. A match of the wrong widget type
            // makes the cast throw ClassCastException.
            TextView defaultRecordImage = (TextView) ViewBindings.findChildViewById(rootView, R.id.default_record_image);
            if (defaultRecordImage != null) {
                id = R.id.owner;
                TextView owner = (TextView) ViewBindings.findChildViewById(rootView, R.id.owner);
                if (owner != null) {
                    id = R.id.owner_label;
                    TextView ownerLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.owner_label);
                    if (ownerLabel != null) {
                        id = R.id.price;
                        TextView price = (TextView) ViewBindings.findChildViewById(rootView, R.id.price);
                        if (price != null) {
                            id = R.id.price_label;
                            TextView priceLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.price_label);
                            if (priceLabel != null) {
                                // Taken from the root rather than looked up, so id is not updated
                                // here. A root of the wrong type fails this cast with
                                // ClassCastException, not with the missing-view message.
                                CardView productCard = (CardView) rootView;
                                id = R.id.product_description;
                                TextView productDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.product_description);
                                if (productDescription != null) {
                                    id = R.id.product_name;
                                    TextView productName = (TextView) ViewBindings.findChildViewById(rootView, R.id.product_name);
                                    if (productName != null) {
                                        id = R.id.product_owner;
                                        LinearLayout productOwner = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.product_owner);
                                        if (productOwner != null) {
                                            id = R.id.product_price;
                                            LinearLayout productPrice = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.product_price);
                                            if (productPrice != null) {
                                                id = R.id.product_skeleton;
                                                // Cast to the shimmer library's ShimmerLayout, so
                                                // the layout must declare product_skeleton as that
                                                // class or a subclass.
                                                ShimmerLayout productSkeleton = (ShimmerLayout) ViewBindings.findChildViewById(rootView, R.id.product_skeleton);
                                                if (productSkeleton != null) {
                                                    id = R.id.product_sku;
                                                    LinearLayout productSku = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.product_sku);
                                                    if (productSku != null) {
                                                        id = R.id.product_time;
                                                        LinearLayout productTime = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.product_time);
                                                        if (productTime != null) {
                                                            id = R.id.product_type;
                                                            LinearLayout productType = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.product_type);
                                                            if (productType != null) {
                                                                id = R.id.record_image;
                                                                ImageView recordImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.record_image);
                                                                if (recordImage != null) {
                                                                    id = R.id.sku;
                                                                    TextView sku = (TextView) ViewBindings.findChildViewById(rootView, R.id.sku);
                                                                    if (sku != null) {
                                                                        id = R.id.sku_label;
                                                                        TextView skuLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.sku_label);
                                                                        if (skuLabel != null) {
                                                                            id = R.id.time;
                                                                            TextView time = (TextView) ViewBindings.findChildViewById(
                                                                                    rootView, R.id.time);
                                                                            if (time != null) {
                                                                                id = R.id.time_label;
                                                                                TextView timeLabel = (TextView) ViewBindings.findChildViewById(
                                                                                        rootView, R.id.time_label);
                                                                                if (timeLabel != null) {
                                                                                    id = R.id.top_lay;
                                                                                    LinearLayout topLay = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.top_lay);
                                                                                    if (topLay != null) {
                                                                                        id = R.id.type;
                                                                                        TextView type = (TextView) ViewBindings.findChildViewById(rootView, R.id.type);
                                                                                        if (type != null) {
                                                                                            id = R.id.type_label;
                                                                                            TextView typeLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.type_label);
                                                                                            if (typeLabel != null) {
                                                                                                // Reached only when all twenty-one lookups have
                                                                                                // returned a view. The root is cast again for the
                                                                                                // rootView argument; this is the same object already
                                                                                                // passed as productCard.
                                                                                                return new ProductOverviewCardBinding((CardView) rootView,
                                                                                                        defaultRecordImage, owner, ownerLabel, price, priceLabel,
                                                                                                        productCard, productDescription, productName, productOwner,
                                                                                                        productPrice, productSkeleton, productSku, productTime,
                                                                                                        productType, recordImage, sku, skuLabel, time, timeLabel,
                                                                                                        topLay, type, typeLabel);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, because every path that finds all views
        // returns inside the block. getResourceName turns the recorded id into its full resource
        // name, of the form package:id/entry, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Lookups stop at the first view that is not found, so only one id is reported even if
        // several views are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
