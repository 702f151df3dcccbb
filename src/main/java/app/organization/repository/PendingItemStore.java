package app.organization.repository;

import d80.t2_2;

import de0.l_2;
import de0.m_2;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import zim.model.ZimOrganization;

/**
 * Every method is suspending in compiled form, so results come back through the continuation
 * argument.
 */
public interface PendingItemStore {

    @m_2
    Object saveItem(@l_2 ZimOrganization item, @l_2 Continuation<? super t2_2> continuation);

    @m_2
    Object loadItems(@l_2 Continuation<? super ArrayList<ZimOrganization>> continuation);

    @m_2
    Object clearItems(@l_2 Continuation<? super t2_2> continuation);
}
