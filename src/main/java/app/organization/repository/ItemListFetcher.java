package app.organization.repository;

import de0.l_2;
import de0.m_2;

import java.util.List;

import kotlin.coroutines.Continuation;

import sync2.BaseResult;

import zim.model.ZimOrganization;

/**
 * Suspending in compiled form; the fetched list arrives wrapped in a BaseResult.
 */
public interface ItemListFetcher {

    @m_2
    Object fetchItems(@l_2 Continuation<? super BaseResult<List<ZimOrganization>>> continuation);
}
