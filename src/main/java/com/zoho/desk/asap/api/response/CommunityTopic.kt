package com.zoho.desk.asap.api.response

import com.zoho.desk.asap.asap_community.entities.TopicBaseEntity

/** A community topic as the portal's topic endpoints return it (the same fields as a stored topic). */
class CommunityTopic : TopicBaseEntity()
