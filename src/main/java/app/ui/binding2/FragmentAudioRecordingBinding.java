/*
 * Builds a typed holder for the audio recording screen, whose root is a LinearLayout. The inflate
 * overloads inflate the layout, attach it to a container only when asked, and then hand the root
 * to bind. bind resolves each child by id in a fixed sequence and reports only the first missing
 * one, through a NullPointerException carrying its resource name. The result's fields are final,
 * so a new binding is needed whenever the hierarchy is inflated again.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * Exposes the recorder screen's views as final fields. displayLayout is not a separate child: it
 * is the root LinearLayout, the same object as rootView.
 */
public final class FragmentAudioRecordingBinding implements ViewBinding {

    /**
     * The LinearLayout that bind received, returned unchanged by getRoot.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout actionsLay;

    @NonNull
    public final ImageView audioMic;

    @NonNull
    public final RelativeLayout audioRecorder;

    @NonNull
    public final TextView audioTimer;

    @NonNull
    public final Toolbar audioToolbar;

    @NonNull
    public final RelativeLayout cameraLay;

    /**
     * Set from the root view rather than from an id lookup, so it always equals rootView.
     */
    @NonNull
    public final LinearLayout displayLayout;

    @NonNull
    public final ImageView pauseAudio;

    @NonNull
    public final TextView recordStatus;

    @NonNull
    public final TextView saveAudio;

    @NonNull
    public final ImageView startAudio;

    @NonNull
    public final ImageView stopAudio;

    /**
     * Typed as a plain View, so any widget class carrying this id passes the lookup's cast.
     */
    @NonNull
    public final View viewStatusBarSpacer;

    /**
     * Assigns each argument to its field without validation; the annotations do not stop a null
     * from being stored.
     */
    public FragmentAudioRecordingBinding(@NonNull LinearLayout rootView,
                                         @NonNull LinearLayout actionsLay,
                                         @NonNull ImageView audioMic,
                                         @NonNull RelativeLayout audioRecorder,
                                         @NonNull TextView audioTimer,
                                         @NonNull Toolbar audioToolbar,
                                         @NonNull RelativeLayout cameraLay,
                                         @NonNull LinearLayout displayLayout,
                                         @NonNull ImageView pauseAudio,
                                         @NonNull TextView recordStatus,
                                         @NonNull TextView saveAudio,
                                         @NonNull ImageView startAudio,
                                         @NonNull ImageView stopAudio,
                                         @NonNull View viewStatusBarSpacer) {
        this.rootView = rootView;
        this.actionsLay = actionsLay;
        this.audioMic = audioMic;
        this.audioRecorder = audioRecorder;
        this.audioTimer = audioTimer;
        this.audioToolbar = audioToolbar;
        this.cameraLay = cameraLay;
        this.displayLayout = displayLayout;
        this.pauseAudio = pauseAudio;
        this.recordStatus = recordStatus;
        this.saveAudio = saveAudio;
        this.startAudio = startAudio;
        this.stopAudio = stopAudio;
        this.viewStatusBarSpacer = viewStatusBarSpacer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same instance for the life of the binding.
        return rootView;
    }

    /**
     * Inflates {@link FragmentAudioRecordingBinding} without a parent and
     * will automatically call {@link #bind(android.view.View)} for the view inflated.
     *
     * @return A new instance of {@link FragmentAudioRecordingBinding} for the inflated data.
     */
    @NonNull
    public static FragmentAudioRecordingBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no container and no attachment.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link FragmentAudioRecordingBinding} and
     * will automatically call {@link #bind(android.view.View)} for the view inflated.
     * 
     * @param container The parent that this view will eventually be attached to.
     *
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     *     container parameter. If true, then <code>container</code>'s
     *     {@link ViewGroup#addView(View)} method will be called on the inflated view.
     * @return A new instance of {@link FragmentAudioRecordingBinding} for the inflated data.
     */
    @NonNull
    public static FragmentAudioRecordingBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup container,
                                                        boolean attachToParent) {
        // attachToRoot is always false here, so the returned view is the layout root even when a
        // container is given; attachment, if wanted, happens on the next lines.
        View view = inflater.inflate(R.layout.fragment_audio_recording, container, false);
        if (attachToParent) {
            // A true attachToParent with a null container throws a NullPointerException here,
            // before bind runs.
            container.addView(view);
        }
        // If bind then throws, the view has already been added to container.
        return bind(view);
    }

    /**
     * Binds the provided {@code view} for the inflated data.
     * 
     * @param view The root view of the inflated layout. Cannot be <code>null</code>.
     *
     * @return A new instance of {@link FragmentAudioRecordingBinding} for the inflated data.
     * @throws NullPointerException if a required view is missing.
     */
    @NonNull
    public static FragmentAudioRecordingBinding bind(@NonNull View view) {
        // id holds the resource id of the first required view that is missing.
        int id;
        // Every step sets id first and breaks on null, so after the block id names the failing
        // view. The return inside the block is reached only if all twelve lookups succeed. Ids in
        // snake case map to the camel-case fields, for example R.id.actions_lay to actionsLay.
        missingId: {
            id = R.id.actions_lay;
            // Returns null when the id is absent from the hierarchy. The assignment casts the
            // found view, so a view with a different class under this id throws a
            // ClassCastException here.
            LinearLayout actionsLay = ViewBindings.findChildViewById(view, id);
            if (actionsLay == null) {
                break missingId;
            }

            id = R.id.audio_mic;
            ImageView audioMic = ViewBindings.findChildViewById(view, id);
            if (audioMic == null) {
                break missingId;
            }

            id = R.id.audio_recorder;
            RelativeLayout audioRecorder = ViewBindings.findChildViewById(view, id);
            if (audioRecorder == null) {
                break missingId;
            }

            id = R.id.audio_timer;
            TextView audioTimer = ViewBindings.findChildViewById(view, id);
            if (audioTimer == null) {
                break missingId;
            }

            id = R.id.audio_toolbar;
            // The declared type is the AppCompat Toolbar, so a view of another Toolbar class under
            // this id fails the cast at this assignment.
            Toolbar audioToolbar = ViewBindings.findChildViewById(view, id);
            if (audioToolbar == null) {
                break missingId;
            }

            id = R.id.camera_lay;
            RelativeLayout cameraLay = ViewBindings.findChildViewById(view, id);
            if (cameraLay == null) {
                break missingId;
            }

            // Casts the root without a lookup; a root that is not a LinearLayout throws a
            // ClassCastException here, before the remaining ids are checked.
            LinearLayout displayLayout = (LinearLayout) view;

            id = R.id.pause_audio;
            ImageView pauseAudio = ViewBindings.findChildViewById(view, id);
            if (pauseAudio == null) {
                break missingId;
            }

            id = R.id.record_status;
            TextView recordStatus = ViewBindings.findChildViewById(view, id);
            if (recordStatus == null) {
                break missingId;
            }

            id = R.id.save_audio;
            TextView saveAudio = ViewBindings.findChildViewById(view, id);
            if (saveAudio == null) {
                break missingId;
            }

            id = R.id.start_audio;
            ImageView startAudio = ViewBindings.findChildViewById(view, id);
            if (startAudio == null) {
                break missingId;
            }

            id = R.id.stop_audio;
            ImageView stopAudio = ViewBindings.findChildViewById(view, id);
            if (stopAudio == null) {
                break missingId;
            }

            id = R.id.view_status_bar_spacer;
            // Last lookup in the sequence, so it is reported only when all the ids before it were
            // found.
            View viewStatusBarSpacer = ViewBindings.findChildViewById(view, id);
            if (viewStatusBarSpacer == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; the root is cast again for rootView, making
            // it the same object as displayLayout.
            return new FragmentAudioRecordingBinding((LinearLayout) view, actionsLay, audioMic,
                    audioRecorder, audioTimer, audioToolbar, cameraLay, displayLayout, pauseAudio,
                    recordStatus, saveAudio, startAudio, stopAudio, viewStatusBarSpacer);
        }
        // Resolves the numeric id to its package:type/entry name. Example: if audio_mic and
        // stop_audio are both absent, the break at audio_mic leaves id equal to R.id.audio_mic,
        // and only that name is reported.
        String missingId = view.getResources().getResourceName(id);
        // Fails at bind time when the layout lacks a required id, instead of leaving a null field
        // to fail later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
