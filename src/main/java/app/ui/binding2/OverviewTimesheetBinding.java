/*
 * Binds the overview_timesheet layout, whose root is a CardView, to typed fields. inflate creates
 * the view tree from the layout and passes its root to bind. bind walks the required child ids in
 * a fixed order and leaves the block at the first one with no matching view, then throws with that
 * id's name. When all are present it builds the binding. timesheetCard is not looked up but is the
 * root itself, so it and rootView are one object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import io.supercharge.shimmerlayout.ShimmerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OverviewTimesheetBinding implements ViewBinding {
  /**
   * Top of the tree, returned by getRoot; the same CardView is stored in timesheetCard.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView durationTitle;

  @NonNull
  public final ImageButton negativeTime;

  @NonNull
  public final ImageView pause;

  @NonNull
  public final ImageView play;

  @NonNull
  public final FrameLayout sheetDivider;

  @NonNull
  public final ImageView sheetFieldIcon;

  @NonNull
  public final ImageView sheetHrsIcon;

  /**
   * A ShimmerLayout from the shimmerlayout library, found by id like the plain views.
   */
  @NonNull
  public final ShimmerLayout sheetSkeleton;

  @NonNull
  public final RelativeLayout sheetStartLay;

  @NonNull
  public final TextView sheetTitle;

  @NonNull
  public final RelativeLayout sheets;

  /**
   * Same object as rootView; bind casts the root to fill this field.
   */
  @NonNull
  public final CardView timesheetCard;

  @NonNull
  public final TextView totalHead;

  @NonNull
  public final TextView totalHrs;

  @NonNull
  public final TextView viewSheetPage;

  /**
   * Assigns each argument as given; null checks happen only in bind.
   */
  public OverviewTimesheetBinding(@NonNull CardView rootView, @NonNull TextView duration,
      @NonNull TextView durationTitle, @NonNull ImageButton negativeTime, @NonNull ImageView pause,
      @NonNull ImageView play, @NonNull FrameLayout sheetDivider,
      @NonNull ImageView sheetFieldIcon, @NonNull ImageView sheetHrsIcon,
      @NonNull ShimmerLayout sheetSkeleton, @NonNull RelativeLayout sheetStartLay,
      @NonNull TextView sheetTitle, @NonNull RelativeLayout sheets, @NonNull CardView timesheetCard,
      @NonNull TextView totalHead, @NonNull TextView totalHrs, @NonNull TextView viewSheetPage) {
    this.rootView = rootView;
    this.duration = duration;
    this.durationTitle = durationTitle;
    this.negativeTime = negativeTime;
    this.pause = pause;
    this.play = play;
    this.sheetDivider = sheetDivider;
    this.sheetFieldIcon = sheetFieldIcon;
    this.sheetHrsIcon = sheetHrsIcon;
    this.sheetSkeleton = sheetSkeleton;
    this.sheetStartLay = sheetStartLay;
    this.sheetTitle = sheetTitle;
    this.sheets = sheets;
    this.timesheetCard = timesheetCard;
    this.totalHead = totalHead;
    this.totalHrs = totalHrs;
    this.viewSheetPage = viewSheetPage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing.
   */
  @NonNull
  public static OverviewTimesheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewTimesheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done below, so the root is added exactly once. A
    // non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.overview_timesheet, parent, false);
    // Needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CardView, or the casts for timesheetCard and the constructor throw a
   * ClassCastException.
   */
  @NonNull
  public static OverviewTimesheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id last tried names the missing view.
    int id;
    // Every failed lookup breaks out here with id naming the missing view, and control goes
    // straight to the throw after the block.
    missingId: {
      id = R.id.duration;
      // findChildViewById returns null when no view below the root carries the id, and the null
      // check turns that into a break.
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_title;
      TextView durationTitle = ViewBindings.findChildViewById(rootView, id);
      if (durationTitle == null) {
        break missingId;
      }

      id = R.id.negative_time;
      ImageButton negativeTime = ViewBindings.findChildViewById(rootView, id);
      if (negativeTime == null) {
        break missingId;
      }

      id = R.id.pause;
      ImageView pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.sheet_divider;
      FrameLayout sheetDivider = ViewBindings.findChildViewById(rootView, id);
      if (sheetDivider == null) {
        break missingId;
      }

      id = R.id.sheet_field_icon;
      ImageView sheetFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (sheetFieldIcon == null) {
        break missingId;
      }

      id = R.id.sheet_hrs_icon;
      ImageView sheetHrsIcon = ViewBindings.findChildViewById(rootView, id);
      if (sheetHrsIcon == null) {
        break missingId;
      }

      id = R.id.sheet_skeleton;
      ShimmerLayout sheetSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (sheetSkeleton == null) {
        break missingId;
      }

      id = R.id.sheet_start_lay;
      RelativeLayout sheetStartLay = ViewBindings.findChildViewById(rootView, id);
      if (sheetStartLay == null) {
        break missingId;
      }

      id = R.id.sheet_title;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      id = R.id.sheets;
      RelativeLayout sheets = ViewBindings.findChildViewById(rootView, id);
      if (sheets == null) {
        break missingId;
      }

      // This step sets no id; once the cast succeeds, the next lookup sets id to R.id.total_head.
      CardView timesheetCard = (CardView) rootView;

      id = R.id.total_head;
      TextView totalHead = ViewBindings.findChildViewById(rootView, id);
      if (totalHead == null) {
        break missingId;
      }

      id = R.id.total_hrs;
      TextView totalHrs = ViewBindings.findChildViewById(rootView, id);
      if (totalHrs == null) {
        break missingId;
      }

      id = R.id.view_sheet_page;
      TextView viewSheetPage = ViewBindings.findChildViewById(rootView, id);
      if (viewSheetPage == null) {
        break missingId;
      }

      // Runs only when all fifteen children that are looked up were found.
      return new OverviewTimesheetBinding((CardView) rootView, duration, durationTitle,
          negativeTime, pause, play, sheetDivider, sheetFieldIcon, sheetHrsIcon, sheetSkeleton,
          sheetStartLay, sheetTitle, sheets, timesheetCard, totalHead, totalHrs, viewSheetPage);
    }
    // Example: if pause is absent, duration, duration_title and negative_time are found first, and
    // the break leaves id as R.id.pause. The message is then the fixed prefix followed by pause's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException rather than returning null, so callers get either a full
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
