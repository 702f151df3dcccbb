package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.tax_treatment_popup. Fields are final and are set only by the
 * constructor.
 */
public final class TaxTreatmentPopupBinding implements a_2 {

    @j.o0_2
    public final RelativeLayout root;

    @j.o0_2
    public final TextView cancel;

    @j.o0_2
    public final LinearLayout fieldsLayout;

    @j.o0_2
    public final TextView noContent;

    @j.o0_2
    public final AppCompatButton save;

    @j.o0_2
    public final NestedScrollView scroll;

    @j.o0_2
    public final TextView title;

    public TaxTreatmentPopupBinding(@j.o0_2 RelativeLayout rootView,
                                    @j.o0_2 TextView cancel,
                                    @j.o0_2 LinearLayout fieldsLayout,
                                    @j.o0_2 TextView noContent,
                                    @j.o0_2 AppCompatButton save,
                                    @j.o0_2 NestedScrollView scroll,
                                    @j.o0_2 TextView title) {
        this.root = rootView;
        this.cancel = cancel;
        this.fieldsLayout = fieldsLayout;
        this.noContent = noContent;
        this.save = save;
        this.scroll = scroll;
        this.title = title;
    }

    @Override
    @j.o0_2
    public RelativeLayout getRoot() {
        return root;
    }

    @j.o0_2
    public static TaxTreatmentPopupBinding bind(@j.o0_2 View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // Stops at the first null lookup, so the exception names one id even when several are
        // absent.
        missingId: {
            id = R.id.cancel;
            TextView cancel = (TextView) b_2.a(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.fields_layout;
            LinearLayout fieldsLayout = (LinearLayout) b_2.a(rootView, id);
            if (fieldsLayout == null) {
                break missingId;
            }

            id = R.id.no_content;
            TextView noContent = (TextView) b_2.a(rootView, id);
            if (noContent == null) {
                break missingId;
            }

            id = R.id.save;
            AppCompatButton save = (AppCompatButton) b_2.a(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.scroll;
            NestedScrollView scroll = (NestedScrollView) b_2.a(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) b_2.a(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a RelativeLayout.
            return new TaxTreatmentPopupBinding((RelativeLayout) rootView, cancel, fieldsLayout,
                    noContent, save, scroll, title);
        }
        // id is assigned before every break, so it always names the failing lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @j.o0_2
    public static TaxTreatmentPopupBinding inflate(@j.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @j.o0_2
    public static TaxTreatmentPopupBinding inflate(@j.o0_2 LayoutInflater inflater,
                                                   @j.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root. It is added to
        // parent only on request, and parent must then be non-null.
        View root = inflater.inflate(R.layout.tax_treatment_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
