package com.zoho.desk.asap.api.response

import com.zoho.desk.asap.asap_community.entities.TopicCommentEntity

/** A comment (or reply) of a community topic as the comment endpoints return it. */
class CommunityTopicComment : TopicCommentEntity()
