package ai.assist;

import android.content.Context;
import android.view.View;

import app.chat.ui.ImDataPayload;
import app.chat.ui.TemplateFilter;

import alnotor.CannedDataModel;
import alnotor.MessageUpdateListener;
import alnotor.ResourceViewModel;

import d80.t2_2;

import d90.p_2;

import de0.l_2;
import de0.m_2;

import java.util.List;

import template2.ZensaRioView;
import template2.EditorConfig;
import template2.TemplateItemView;

public abstract interface ViewFactory
{
	/**
	 * May return null. Callers must handle a missing view, and the same holds for the editor and
	 * picker below.
	 */
	@m_2
	public abstract View createItemView(@l_2 ResourceViewModel viewModel, @l_2 CannedDataModel item);

	@m_2
	public abstract ZensaRioView createEditor(@l_2 Context context, @l_2 String text, @l_2 MessageUpdateListener listener);

	@m_2
	public abstract TemplateItemView createPicker(@l_2 Context context, @l_2 EditorConfig config, boolean editable, boolean expanded, @m_2 String title, @m_2 String subtitle);

	/**
	 * Only query, recordId, categoryId, locale, channel and payload may be null; scope, owner,
	 * module and sortBy are required.
	 */
	public abstract void showList(int requestId, int offset, int limit, @m_2 String query, @l_2 String scope, @l_2 String owner, @l_2 String module, @m_2 String recordId, @m_2 String categoryId, @l_2 String sortBy, @m_2 String locale, @m_2 String channel, @m_2 ImDataPayload payload, @l_2 p_2<? super List<CannedDataModel>, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);

	/**
	 * Unlike showList, recordId is required here, and type is an extra required argument.
	 */
	public abstract void showDialog(int requestId, @l_2 String id, @m_2 String query, @l_2 String scope, @l_2 String owner, @l_2 String module, @l_2 String recordId, @l_2 String type, @m_2 String categoryId, @m_2 ImDataPayload payload, @l_2 p_2<? super CannedDataModel, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);

	@m_2
	public abstract List<TemplateFilter> getItems();
}
