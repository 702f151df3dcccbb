package com.zoho.desk.asap.api.response

import com.zoho.desk.asap.kb.entities.KBArticleEntity

/** A knowledge-base article, as the API returns it and the knowledge base stores it. */
class KBArticle : KBArticleEntity()
