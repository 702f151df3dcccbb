package com.zoho.desk.asap.kb.utils

import android.content.Context
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.kb.entities.KBArticleEntity

/**
 * The knowledge base's shared state: the locale its articles are asked in, and the short lists of
 * recent, popular and most viewed articles per category.
 */
class KBUtils {

    companion object {
        var instance: KBUtils? = null

        /** The shared instance, created on first use. */
        @JvmName("sharedInstance")
        fun getInstance(): KBUtils = instance ?: KBUtils().also { instance = it }
    }

    /** Category id → its most recent articles. */
    val recentArticles = HashMap<String, ArrayList<KBArticleEntity>>()

    /** Category id → its most liked articles. */
    val popularArticles = HashMap<String, ArrayList<KBArticleEntity>>()

    /** Category id → its most viewed articles. */
    val mostViewedArticles = HashMap<String, ArrayList<KBArticleEntity>>()

    /** The locale the knowledge base's categories and articles are asked for. */
    fun getLocale(context: Context): String = DeskCommonUtil.getInstance().getKBLocaleToSend(context)
}

/** The article screens' name for the knowledge base's shared state. */
typealias KBLocaleHelper = KBUtils
