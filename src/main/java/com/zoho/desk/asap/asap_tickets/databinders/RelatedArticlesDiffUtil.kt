package com.zoho.desk.asap.asap_tickets.databinders

/** Diff of the related articles found for the ticket's subject: the rows before the last search against those now held. */
class RelatedArticlesDiffUtil(binder: RelatedArticlesSearchBinder) : SearchableDiffUtil(binder)
