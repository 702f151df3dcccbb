/*
 * Binds the layout_replytextcontainer layout to typed fields: a FrameLayout root, a cancel button,
 * an image view and two IMTextView text views. Inflation hands the root to bind, which checks the
 * children in a fixed order. It either builds the instance or throws a NullPointerException naming
 * the first id that is absent. The container field is never looked up: it is the root view itself,
 * so rootView and container refer to the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.platform.fsm.R;

public final class ReplyTextContainerBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final FrameLayout rootView;

    @androidx.annotation.NonNull
    public final Button cancelReplyButton;

    @androidx.annotation.NonNull
    public final FrameLayout container;

    @androidx.annotation.NonNull
    public final AppCompatImageView replyTextImage;

    @androidx.annotation.NonNull
    public final IMTextView replyTextMessage;

    @androidx.annotation.NonNull
    public final IMTextView replyTextSender;

    /**
     * Stores the given views as they are. The NonNull annotations are hints for tools and are not
     * checked at run time, so any caller other than bind must pass real views.
     */
    public ReplyTextContainerBinding(@androidx.annotation.NonNull FrameLayout rootView, @androidx.annotation.NonNull Button cancelReplyButton, @androidx.annotation.NonNull FrameLayout container, @androidx.annotation.NonNull AppCompatImageView replyTextImage, @androidx.annotation.NonNull IMTextView replyTextMessage, @androidx.annotation.NonNull IMTextView replyTextSender) {
        this.rootView = rootView;
        this.cancelReplyButton = cancelReplyButton;
        this.container = container;
        this.replyTextImage = replyTextImage;
        this.replyTextMessage = replyTextMessage;
        this.replyTextSender = replyTextSender;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ReplyTextContainerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ReplyTextContainerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to compute layout params. Attaching happens below and needs a
        // non-null parent whenever attachToParent is true, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.layout_replytextcontainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ReplyTextContainerBinding bind(@androidx.annotation.NonNull View rootView) {
        // Any missing view leaves the block with its id set for the error message.
        int id;
        // Lookups run in field order. If both replyTextImage and replyTextSender are absent, id
        // holds replyTextImage when the break happens, so the message names that one and
        // replyTextSender is never searched.
        missingId: {
            id = R.id.cancelReplyButton;
            Button cancelReplyButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cancelReplyButton == null) {
                break missingId;
            }

            // Taken from rootView with a cast instead of a lookup. A root that is not a
            // FrameLayout throws ClassCastException here, before the remaining ids are checked.
            FrameLayout container = (FrameLayout) rootView;

            id = R.id.replyTextImage;
            AppCompatImageView replyTextImage = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (replyTextImage == null) {
                break missingId;
            }

            id = R.id.replyTextMessage;
            IMTextView replyTextMessage = (IMTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (replyTextMessage == null) {
                break missingId;
            }

            id = R.id.replyTextSender;
            IMTextView replyTextSender = (IMTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (replyTextSender == null) {
                break missingId;
            }

            return new ReplyTextContainerBinding((FrameLayout) rootView, cancelReplyButton, container,
                    replyTextImage, replyTextMessage, replyTextSender);
        }
        // Reached only through a break. At that point id still holds the last id assigned, which
        // is the one whose lookup returned null, and getResourceName turns it into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
