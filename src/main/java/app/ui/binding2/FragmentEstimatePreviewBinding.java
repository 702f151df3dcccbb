/*
 * Binds the estimate preview screen to typed fields for its empty state, loading indicator and
 * message, menu icon, scrollable details, HTML web view, PDF and template areas, and template
 * name. inflate creates the RelativeLayout tree and hands it to bind. bind resolves each required
 * child by id, binds the empty-state child through ListPageEmptyLayoutBinding, and throws a
 * NullPointerException naming the first missing id. No field besides rootView refers to the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class FragmentEstimatePreviewBinding implements ViewBinding {

    /**
     * The root RelativeLayout. bind never looks it up and only casts it.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Nested binding for the empty-state child. Its inner views are reached through this object.
     */
    @NonNull
    public final ListPageEmptyLayoutBinding emptyView;
    @NonNull
    public final FrameLayout filterSeparator;
    @NonNull
    public final LinearLayout loading;
    @NonNull
    public final TextView loadingMsg;
    @NonNull
    public final ImageView menu;
    @NonNull
    public final NestedScrollView previewDetails;
    /**
     * Typed as WebView, so the preview_html element must be a WebView or a subclass for bind's
     * typed assignment to succeed.
     */
    @NonNull
    public final WebView previewHtml;
    @NonNull
    public final RelativeLayout previewPdfLay;
    @NonNull
    public final LinearLayout previewTemplateLay;

    @NonNull
    public final TextView templateName;

    /**
     * Accepts the empty state already bound and performs no checks, so direct callers must supply
     * views from the same tree.
     */
    public FragmentEstimatePreviewBinding(@NonNull RelativeLayout rootView,
                                          @NonNull ListPageEmptyLayoutBinding emptyView,
                                          @NonNull FrameLayout filterSeparator,
                                          @NonNull LinearLayout loading,
                                          @NonNull TextView loadingMsg,
                                          @NonNull ImageView menu,
                                          @NonNull NestedScrollView previewDetails,
                                          @NonNull WebView previewHtml,
                                          @NonNull RelativeLayout previewPdfLay,
                                          @NonNull LinearLayout previewTemplateLay,
                                          @NonNull TextView templateName) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.filterSeparator = filterSeparator;
        this.loading = loading;
        this.loadingMsg = loadingMsg;
        this.menu = menu;
        this.previewDetails = previewDetails;
        this.previewHtml = previewHtml;
        this.previewPdfLay = previewPdfLay;
        this.previewTemplateLay = previewTemplateLay;
        this.templateName = templateName;
    }

    /**
     * Returns the root typed as RelativeLayout, so callers need no cast.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEstimatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true with a null parent makes parent.addView throw.
     */
    @NonNull
    public static FragmentEstimatePreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false yields the inflated root with layout params
        // derived from parent. Attaching is then done manually below.
        View root = inflater.inflate(R.layout.fragment_estimate_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEstimatePreviewBinding bind(@NonNull View rootView) {
        // After a break, id still holds the id whose lookup returned null.
        int id;
        missingId: {
            id = R.id.empty_view;
            // Only the child's existence is checked here. The nested bind resolves its own views.
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            // The nested bind is called before filter_separator and the later ids are looked up,
            // so anything it raises comes ahead of those checks.
            ListPageEmptyLayoutBinding binding_emptyView = ListPageEmptyLayoutBinding.bind(emptyView);

            id = R.id.filter_separator;
            FrameLayout filterSeparator = ViewBindings.findChildViewById(rootView, id);
            if (filterSeparator == null) {
                break missingId;
            }

            id = R.id.loading;
            LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.loading_msg;
            TextView loadingMsg = ViewBindings.findChildViewById(rootView, id);
            if (loadingMsg == null) {
                break missingId;
            }

            id = R.id.menu;
            ImageView menu = ViewBindings.findChildViewById(rootView, id);
            if (menu == null) {
                break missingId;
            }

            id = R.id.preview_details;
            NestedScrollView previewDetails = ViewBindings.findChildViewById(rootView, id);
            if (previewDetails == null) {
                break missingId;
            }

            id = R.id.preview_html;
            WebView previewHtml = ViewBindings.findChildViewById(rootView, id);
            if (previewHtml == null) {
                break missingId;
            }

            id = R.id.preview_pdf_lay;
            RelativeLayout previewPdfLay = ViewBindings.findChildViewById(rootView, id);
            if (previewPdfLay == null) {
                break missingId;
            }

            id = R.id.preview_template_lay;
            LinearLayout previewTemplateLay = ViewBindings.findChildViewById(rootView, id);
            if (previewTemplateLay == null) {
                break missingId;
            }

            id = R.id.template_name;
            TextView templateName = ViewBindings.findChildViewById(rootView, id);
            if (templateName == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeed. The root is cast only here, so a root
            // that is not a RelativeLayout fails with a ClassCastException after every lookup has
            // run.
            return new FragmentEstimatePreviewBinding((RelativeLayout) rootView, binding_emptyView, filterSeparator,
                    loading, loadingMsg, menu, previewDetails, previewHtml, previewPdfLay, previewTemplateLay,
                    templateName);
        }
        // For example, if both menu and template_name are missing, only menu is reported, because
        // lookups stop at the first null and menu is checked earlier.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
