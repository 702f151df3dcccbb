package ai.assist;

import android.content.Context;

import app.chat.ui.ImDataPayload;
import app.chat.ui.ListItemView;

import d80.t2_2;

import d90.p_2;

import de0.l_2;
import de0.m_2;

import java.util.List;

public abstract interface ListLoader
{
	/**
	 * May return null, so callers must cope with having no header.
	 */
	@m_2
	public abstract ListItemView createHeader(@l_2 Context context);

	/**
	 * Pages are addressed by index here, not by offset and limit as in ResponseLoader.
	 */
	public abstract void fetchList(int pageIndex, @l_2 p_2<? super List<ImDataPayload>, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);
}
