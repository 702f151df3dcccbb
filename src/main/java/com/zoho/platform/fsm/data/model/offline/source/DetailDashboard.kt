/*
 * Describes the JSON shapes of analytics dashboards for Gson, with no behaviour of its own.
 * Definitions nest from AnalyticsContainer to Analytics to Component, and each component carries
 * layout, module, filters, buckets, aggregates and groupings. Run results nest from ComponentData
 * to ComponentChunk, which holds data map entries and row groupings, alongside paging Info. Every
 * property is nullable and defaults to null, so a key missing from the JSON stays null and each
 * reader must null-check through the whole chain.
 */
package com.zoho.platform.fsm.data.model.offline.source

import com.google.gson.annotations.SerializedName

/**
 * Groups the models of an analytics dashboard: [AnalyticClass] for the dashboard definitions
 * and [RunClass] for the data returned when its components are run.
 */
class DetailDashboard {

    /**
     * Holds the models that describe dashboards and their components.
     */
    class AnalyticClass {

        /**
         * A dashboard with its components.
         */
        data class Analytics(
            val id: String? = null,
            val name: String? = null,
            @SerializedName("shared_to") val sharedTo: String? = null,
            @SerializedName("access_type") val accessType: String? = null,
            val components: List<Component>? = null,
            @SerializedName("sequence_number") val sequenceNumber: String? = null,
            @SerializedName("system_generated") val systemGenerated: Boolean? = null,
            val favorite: Boolean? = null,
            @SerializedName("last_modified_by") val lastModifiedBy: String? = null,
            @SerializedName("last_modified_time") val lastModifiedTime: String? = null,
            @SerializedName("last_accessed_time") val lastAccessedTime: String? = null,
            @SerializedName("created_by") val createdBy: String? = null,
            @SerializedName("created_on") val createdOn: String? = null,
            val description: String? = null,
        )

        /**
         * Wrapper for the list of dashboards under the "Analytics" key.
         */
        data class AnalyticsContainer(
            @SerializedName("Analytics") val analytics: List<Analytics>? = null
        )

        /**
         * A single component of a dashboard.
         */
        data class Component(
            val id: String? = null,
            val name: String? = null,
            @SerializedName("item_props") val itemProps: ItemProps? = null,
            val module: Module? = null,
            val joins: List<Any?>? = null,
            @SerializedName("created_by") val createdBy: String? = null,
            @SerializedName("last_modified_by") val lastModifiedBy: String? = null,
            @SerializedName("created_on") val createdOn: String? = null,
            @SerializedName("last_modified_time") val lastModifiedTime: String? = null,
            @SerializedName("last_accessed_time") val lastAccessedTime: String? = null,
            val type: String? = null,
            @SerializedName("component_props") val componentProps: ComponentProps? = null,
            @SerializedName("object_relationship") val objectRelationship: ObjectRelationship? = null,
            val analytics: AnalyticsData? = null,
            @SerializedName("_error_details") val errorDetails: Any? = null,
            @SerializedName("custom_view") val customView: CustomView? = null,
            val filters: Filter? = null,
            val buckets: List<Bucket>? = null,
            @SerializedName(value = "aggregate_functions") val aggregateFunctions: List<AggregateFunction>? = null,
            @SerializedName(value = "group_by") val groupBy: List<GroupBy>? = null
        )

        /**
         * Holds a component's placement; when the JSON omits item_props, both this and its Layout
         * are null.
         */
        data class ItemProps(
            val layout: Layout? = null
        )

        /**
         * The api_name and id of a component's module; BaseObject.module is a plain string and is
         * not read from here.
         */
        data class Module(
            @SerializedName("api_name") val apiName: String? = null,
            val id: String? = null
        )

        /**
         * Bundles the visualization settings and the Objective axes parsed from component_props.
         */
        data class ComponentProps(
            @SerializedName("visualization_props") val visualizationProps: VisualizationProps? = null,
            val objective: Objective? = null
        )

        /**
         * The x and y here are separate from Layout's x and y and are kept as raw strings.
         */
        data class Objective(
            val x: String? = null,
            val y: String? = null
        )

        /**
         * Pairs an aggregate name with the Field it applies to; this Field type is shared with
         * Filter and Criteria.
         */
        data class AggregateFunction(
            val name: String? = null,
            val field: Field? = null
        )

        /**
         * Has the same fields as Criteria but is a distinct type, so changing one does not change
         * the other; Component.filters holds one Filter, not a list.
         */
        data class Filter(
            val comparator: String? = null,
            val value: String? = null,
            val field: Field? = null,
            val type: String? = null,
            @SerializedName("is_editable") val isEditable: Boolean? = null
        )

        /**
         * Only the id of the custom view is kept; any other keys under custom_view are dropped
         * when parsing.
         */
        data class CustomView(
            val id: String? = null
        )

        /**
         * Gson ignores the trailing comma in the parameter list because Kotlin allows it; only
         * base_object is read.
         */
        data class ObjectRelationship(
            @SerializedName("base_object") val baseObject: BaseObject? = null,
        )

        /**
         * The visualization type is kept as a string exactly as received.
         */
        data class VisualizationProps(
            val type: String? = null
        )

        /**
         * GroupBy uses GroupByField rather than Field, so it exposes only an id and a custom type,
         * not an api name or label.
         */
        data class GroupBy(
            val field: GroupByField? = null,
            val type: String? = null,
            @SerializedName("sort_order") val sortOrder: String? = null
        )

        data class GroupByField(
            val id: String? = null,
            @SerializedName("_custom_type") val customType: String? = null
        )

        /**
         * A module name given as a plain string, unlike the Module object on Component.
         */
        data class BaseObject(
            val module: String? = null
        )

        /**
         * A labelled bucket whose bucket_values each pair a name with a Criteria.
         */
        data class Bucket(
            val label: String? = null,
            val id: String? = null,
            @SerializedName(value = "bucket_values") val bucketValues: List<BucketValue>? = null
        )

        data class BucketValue(
            val criteria: Criteria? = null,
            val name: String? = null
        )

        /**
         * The condition of one BucketValue; it has the same shape as Filter.
         */
        data class Criteria(
            val comparator: String? = null,
            val value: String? = null,
            val field: Field? = null,
            val type: String? = null,
            @SerializedName("is_editable") val isEditable: Boolean? = null
        )

        /**
         * Only uiType is an Int, so a non-numeric value there makes Gson fail the whole parse with
         * a JsonSyntaxException.
         */
        data class Field(
            val id: String? = null,
            @SerializedName("api_name") val apiName: String? = null,
            val label: String? = null,
            @SerializedName("data_type") val dataType: String? = null,
            @SerializedName("ui_type") val uiType: Int? = null
        )

        /**
         * All four values stay strings, so numeric layout math has to parse them first, for
         * example with toIntOrNull so that a null or bad value does not throw.
         */
        data class Layout(
            val x: String? = null,
            val y: String? = null,
            val width: String? = null,
            val height: String? = null
        )

        /**
         * Represents the analytic data of the component.
         */
        data class AnalyticsData(
            val id: String? = null,
            val name: String? = null,
            @SerializedName("shared_to") val sharedTo: String? = null,
            @SerializedName("sequence_number") val sequenceNumber: String? = null,
            @SerializedName("system_generated") val systemGenerated: Boolean? = null,
            @SerializedName("last_modified_by") val lastModifiedBy: String? = null,
            @SerializedName("last_modified_time") val lastModifiedTime: String? = null,
            @SerializedName("last_accessed_time") val lastAccessedTime: String? = null,
            @SerializedName("created_by") val createdBy: String? = null,
            @SerializedName("created_on") val createdOn: String? = null,
            val description: String? = null,
        )
    }

    /**
     * Holds the models for the data returned when dashboard components are run.
     */
    class RunClass {

        /**
         * The root of a run response: the result chunks plus Info about the set that was received.
         */
        data class ComponentData(
            @SerializedName("component_chunks") val componentChunks: List<ComponentChunk>? = null,
            val info: Info? = null,
        )

        /**
         * dataMap is keyed by the string keys of the data_map object, and each value is decoded as
         * a DataMapEntry.
         */
        data class ComponentChunk(
            @SerializedName("data_map") val dataMap: Map<String, DataMapEntry>? = null,
            @SerializedName("row_groupings") val rowGroupings: RowGroupings? = null,
             val id: String? = null,
             val name: String? = null,
             val type: String? = null,
        )

        /**
         * rows is untyped, so Gson fills it with maps, lists, strings, doubles, booleans or nulls,
         * never with model classes.
         */
        data class DataMapEntry(
             val aggregates: List<Aggregate>? = null,
             val rows: List<Any?>? = null,
        )

        data class Aggregate(
             val label: String? = null,
             val value: Number? = null,
        )

        data class RowGroupings(
             val groupings: List<Grouping>? = null,
        )

        /**
         * Nested groupings are typed Any, so deeper levels arrive as Gson maps, not Grouping
         * objects, and callers must read their keys by hand.
         */
        data class Grouping(
             val label: String? = null,
             val value: String? = null,
             val key: String? = null,
             val groupings: List<Any?>? = null,
        )

        /**
         * Carries the paging values exactly as sent; nothing in these models uses hasMore or
         * setNumber to request further data.
         */
        data class Info(
            @SerializedName("set_number") val setNumber: Int? = null,
            @SerializedName("received_count") val receivedCount: Int? = null,
            @SerializedName("maximum_size") val maximumSize: Int? = null,
            @SerializedName("has_more") val hasMore: Boolean? = null,
            @SerializedName("last_refreshed_time") val lastRefreshedTime: String? = null,
        )
    }
}
