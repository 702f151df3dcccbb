/*
 * Declares the screen a host provides to the assist feature: setting the title, opening a document
 * or a detail view for an optional message, acting on a chosen canned item, building popups,
 * switching loading and fullscreen modes, taking a snapshot bitmap, and reporting size limits and
 * optional resource anchors. Its state is exposed through several boolean queries that callers
 * poll.
 */
package ai.assist;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import app.core2.ResultListener;
import app.messages.DataSync;

import alnotor.CannedDataModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import im.model.IMMessage;

import androidx.annotation.StringRes;
import androidx.annotation.DrawableRes;

public abstract interface ScreenHost
{
	public abstract void setTitle(@NotNull String title);

	public abstract void openDocument(@Nullable String id, @NotNull String name, @Nullable IMMessage message);

	public abstract void openDetails(@Nullable String id, @NotNull String name, @Nullable IMMessage message, @NotNull String title, @NotNull String subtitle, @NotNull String source, @NotNull String type);

	public abstract void onZensaRioSelected(@NotNull CannedDataModel message, @NotNull String text);

	/**
	 * Returns a boolean outcome for the filter request, with force passed through to the
	 * implementation.
	 */
	public abstract boolean applyFilter(@NotNull ResultListener listener, boolean force);

	public abstract void setDataSync(@NotNull DataSync dataSync);

	@Nullable
	public abstract PopupWindow createPopup(@NotNull View anchor, @NotNull IMMessage message);

	public abstract boolean isSelected();

	public abstract boolean isEnabled();

	public abstract boolean isSaved();

	public abstract boolean isActive();

	public abstract boolean isVisible();

	public abstract boolean isEditable();

	@NotNull
	public abstract Bitmap getSnapshot();

	public abstract void setFullscreen(boolean fullscreen);

	public abstract void setLoading(boolean loading);

	public abstract boolean isExpanded();

	public abstract int getMaxWidth();

	@Nullable
	public abstract View findFragmentView(@NotNull Fragment fragment, int i);

	/**
	 * These nullable Integer ids, annotated as drawable or string resources, let an implementation
	 * report no anchor by returning null instead of a sentinel int.
	 */
	@Nullable
	@DrawableRes
	public abstract Integer getPrimaryAnchorId();

	@StringRes
	@Nullable
	public abstract Integer getSecondaryAnchorId();

	@DrawableRes
	@Nullable
	public abstract Integer getAnchorId();

	// Default bodies for the interface's optional members.
	public static final class Defaults
	{
		/**
		 * Each helper takes the host as $this so an implementation can delegate here, but none
		 * reads it; enabled defaults to true.
		 */
		public static boolean isDefaultEnabled(@NotNull ScreenHost $this)
		{
			return true;
		}

		/**
		 * The anchor and footer helpers all return null, meaning no resource.
		 */
		@Nullable
		@DrawableRes
		public static Integer defaultPrimaryAnchorId(@NotNull ScreenHost $this)
		{
			return null;
		}

		@Nullable
		@StringRes
		public static Integer defaultSecondaryAnchorId(@NotNull ScreenHost $this)
		{
			return null;
		}

		@Nullable
		@DrawableRes
		public static Integer defaultFooterId(@NotNull ScreenHost $this)
		{
			return null;
		}

		/**
		 * Width limit for implementations that delegate here: a fixed 1600.
		 */
		public static int defaultMaxWidth(@NotNull ScreenHost $this)
		{
			return 1600;
		}
	}
}
