package ai.assist;

import d80.t2_2;

import d90.p_2;

import de0.l_2;

import im.model.Contact;

import java.util.List;
import java.util.Map;

public abstract interface CategoryLoader
{
	/**
	 * Unlike the other loaders, this takes no requestId; results map each String key to a Contact.
	 */
	public abstract void fetchCategories(@l_2 List<String> ids, @l_2 String key, @l_2 p_2<? super Map<String, Contact>, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);
}
