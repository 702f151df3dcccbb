package com.zoho.desk.asap.asap_community.entities

import androidx.room.Entity
import androidx.room.Index

/** A community topic as the portal stores it, one row per topic id. */
@Entity(tableName = "DeskCommunityTopic", indices = [Index(value = ["topicId"], unique = true)])
open class TopicEntity : TopicBaseEntity()

/** The topic form's and the draft list's name for a stored topic. */
typealias CommunityTopicEntity = TopicEntity
