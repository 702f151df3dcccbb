/*
 * Binds the three text views of a child asset item layout to final fields. Both inflate overloads
 * end in bind, which checks asset_no, asset_no_head and name in that order. It returns the binding
 * only when all three exist below the root and otherwise throws, naming the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ChildAssetItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView assetNo;

    @NonNull
    public final TextView assetNoHead;

    @NonNull
    public final TextView name;

    public ChildAssetItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView assetNo,
            @NonNull TextView assetNoHead, @NonNull TextView name) {
        this.rootView = rootView;
        this.assetNo = assetNo;
        this.assetNoHead = assetNoHead;
        this.name = name;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChildAssetItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChildAssetItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never done by the inflater itself. When requested, the addView below does
        // it, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.child_asset_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChildAssetItemBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId: {
            // Lookup order decides the message. If asset_no and name are both absent, the block
            // breaks at asset_no and name is never searched.
            id = R.id.asset_no;
            TextView assetNo = ViewBindings.findChildViewById(rootView, id);
            if (assetNo == null) {
                break missingId;
            }

            id = R.id.asset_no_head;
            TextView assetNoHead = ViewBindings.findChildViewById(rootView, id);
            if (assetNoHead == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; the cast still requires a
            // RelativeLayout root.
            return new ChildAssetItemBinding((RelativeLayout) rootView, assetNo, assetNoHead, name);
        }
        // The resource name, not the raw integer id, goes into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
