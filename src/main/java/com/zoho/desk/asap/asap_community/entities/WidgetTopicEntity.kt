package com.zoho.desk.asap.asap_community.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/** A topic shown by a home-screen widget; the same topic may be stored once per widget type. */
@Entity(tableName = "DeskCommunityWidgetTopics", indices = [Index(value = ["topicId", "widgetType"], unique = true)])
class WidgetTopicEntity : TopicBaseEntity() {
    @ColumnInfo(name = "widgetType")
    var widgetType: String? = null
}
