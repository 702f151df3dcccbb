package com.zoho.desk.asap.api.response

import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy

/** A knowledge-base category, as the API returns it and the knowledge base stores it. */
class KBCategory : KBCategoryEntitiy()
