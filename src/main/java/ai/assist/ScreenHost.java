package ai.assist;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import app.core2.ResultListener;
import app.messages.DataSync;

import alnotor.CannedDataModel;

import de0.l_2;
import de0.m_2;

import im.model.ImMessage;

import j.g1_2;
import j.v_2;

public abstract interface ScreenHost
{
	public abstract void setTitle(@l_2 String title);

	public abstract void openDocument(@m_2 String id, @l_2 String name, @m_2 ImMessage message);

	public abstract void openDetails(@m_2 String id, @l_2 String name, @m_2 ImMessage message, @l_2 String title, @l_2 String subtitle, @l_2 String source, @l_2 String type);

	public abstract void onZensaRioSelected(@l_2 CannedDataModel message, @l_2 String text);

	public abstract boolean applyFilter(@l_2 ResultListener listener, boolean force);

	public abstract void setDataSync(@l_2 DataSync dataSync);

	@m_2
	public abstract PopupWindow createPopup(@l_2 View anchor, @l_2 ImMessage message);

	public abstract boolean isSelected();

	public abstract boolean isEnabled();

	public abstract boolean isSaved();

	public abstract boolean isActive();

	public abstract boolean isVisible();

	public abstract boolean isEditable();

	@l_2
	public abstract Bitmap getSnapshot();

	public abstract void setFullscreen(boolean fullscreen);

	public abstract void setLoading(boolean loading);

	public abstract boolean isExpanded();

	public abstract int getMaxWidth();

	/**
	 * The result is nullable, so callers must check it before use.
	 */
	@m_2
	public abstract View findFragmentView(@l_2 Fragment fragment, int i);

	/**
	 * All three anchor getters are nullable, and the defaults below return null for the primary
	 * and secondary ones.
	 */
	@m_2
	@v_2
	public abstract Integer getPrimaryAnchorId();

	@g1_2
	@m_2
	public abstract Integer getSecondaryAnchorId();

	@v_2
	@m_2
	public abstract Integer getAnchorId();

	// Default bodies for the interface's optional members.
	public static final class Defaults
	{
		/**
		 * isEnabled defaults to true unless an implementer overrides it.
		 */
		public static boolean isDefaultEnabled(@l_2 ScreenHost $this)
		{
			return true;
		}

		/**
		 * A null anchor id means no anchor is set; callers of the anchor getters must handle null.
		 */
		@m_2
		@v_2
		public static Integer defaultPrimaryAnchorId(@l_2 ScreenHost $this)
		{
			return null;
		}

		@m_2
		@g1_2
		public static Integer defaultSecondaryAnchorId(@l_2 ScreenHost $this)
		{
			return null;
		}

		@m_2
		@v_2
		public static Integer defaultFooterId(@l_2 ScreenHost $this)
		{
			return null;
		}

		/**
		 * getMaxWidth falls back to 1600 when not overridden.
		 */
		public static int defaultMaxWidth(@l_2 ScreenHost $this)
		{
			return 1600;
		}
	}
}
