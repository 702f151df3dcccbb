/*
 * Holds two static lookup tables for the ticket form: a list of field names and a map from English
 * field labels to combined display labels. Both are built once during class initialization through
 * Kotlin collection helpers, with arrayListOf copying the array literal in order and hashMapOf
 * filling the map from the to() pairs. The fields are public, static and final, but the ArrayList
 * and HashMap behind them stay mutable. Any caller that adds or removes entries therefore changes
 * them for every other reader. No methods are declared, so callers read the fields directly.
 */
package com.zoho.desk.asap.asap_tickets.utils;

import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declared abstract with no constructor or methods, so it only holds the static tables and no
 * instance is needed. localizedLabels is keyed by the English label text, and a label missing from
 * the map gives null from get. Two keys already contain a slash and a second-language suffix, so a
 * lookup with an already-combined label still finds an entry. For "Petitioner Address/…" the value
 * equals the key. "Public/Individual Grievance/…" maps to a value that extends the key's suffix,
 * and "Communication Address" maps to "Address for Communication/…", so the value's English part
 * need not match its key.
 */
public abstract class TicketFormConstants {

    /**
     * Field names collected in one ArrayList, mixing a few names without a prefix (entitySkills,
     * dueDate, channel, layoutId) with many cf_ names. Because this is a list and not a set,
     * repeats are kept: cf_req_appeal_time appears three times, and cf_parent_ticket_id and
     * cf_posting_location appear twice each. contains() gives the same answer as it would with
     * single copies, but size() and iteration count every repeat. Order follows the array literal,
     * and the blank-line groups mean nothing to the code.
     */
    public static final ArrayList<String> customFieldNames = CollectionsKt.arrayListOf(
            new String[]{
                    "entitySkills",
                    "dueDate",
                    "channel",
                    "cf_labour_region",
                    "cf_highway_circle",
                    "cf_fisheries_region",
                    "cf_highway_division",
                    "cf_fisheries_division",
                    "cf_pwd_region",
                    "cf_twad_division",
                    "cf_pwd_building_region",
                    "cf_energy_region",
                    "cf_chennai_cs_zone",
                    "cf_youth_region",
                    "cf_higher_education_region",
                    "cf_handlooms_region",
                    "cf_municipal_region",
                    "cf_ct_region",
                    "cf_home_tasmac_region",
                    "cf_tourism_region",
                    "cf_labour_e_wing",
                    "cf_home_tasmac_division",
                    "cf_ct_igr_zone",
                    "cf_tourism_hrce_region",
                    "cf_rto_region",
                    "cf_chennai_cs_zone_1",
                    "cf_transport_region",
                    "cf_ct_division",
                    "cf_labour_zone",
                    "cf_chief_engineer_region_energy",
                    "cf_ct_igr_district",
                    "cf_private_education_district",
                    "cf_forest_circle",
                    "cf_housing_urban_division",
                    "cf_forest_pcb_zone",
                    "cf_blueprint_migration",
                    "cf_village",
                    "cf_labour_c_wing",
                    "cf_tnstc_division",
                    "cf_posting_location",
                    "cf_service_number",
                    "cf_police_location",
                    "cf_dsp_division",
                    "cf_dc_division",
                    "cf_sericulture_region",
                    "cf_khadi_region",
                    "cf_dr_housing_region",
                    "cf_pwd_wro_region",
                    "cf_drugs_control_zone",
                    "cf_cop_cities",
                    "cf_twad_region",
                    "cf_req_appeal_time",
                    "cf_textiles_region",
                    "cf_petitioner_location_is_not_same_as_grievance_local",

                    "cf_source_code",
                    "cf_district_code",
                    "cf_department_code",
                    "cf_parent_ticket_id",

                    "cf_is_appeal",
                    "cf_is_moved",
                    "cf_waiting_list_number",
                    "cf_reason_for_waiting_list",

                    "cf_reason_for_redirect",
                    "cf_req_appeal_time",
                    "cf_parent_ticket_id",
                    "cf_req_appeal_time",
                    "cf_posting_location",

                    "layoutId",
            }
    );
    // Field labels mapped to their English/Tamil display labels
    public static final HashMap<String, String> localizedLabels = MapsKt.hashMapOf(
            TuplesKt.to("Subject", "Subject/\u0baa\u0bca\u0bb0\u0bc1\u0bb3\u0bcd"),
            TuplesKt.to("Name", "Name/\u0baa\u0bc6\u0baf\u0bb0\u0bcd"),
            TuplesKt.to("Phone", "Mobile/\u0b95\u0bc8\u0baa\u0bcd\u0baa\u0bc7\u0b9a\u0bbf"),
            TuplesKt.to("Email", "E-mail/\u0bae\u0bbf\u0ba9\u0bcd\u0ba9\u0b9e\u0bcd\u0b9a\u0bb2\u0bcd"),
            TuplesKt.to("Description", "Description/\u0bb5\u0bbf\u0bb3\u0b95\u0bcd\u0b95\u0bae\u0bcd"),
            TuplesKt.to("Public/Individual Grievance/\u0baa\u0bca\u0ba4\u0bc1/\u0ba4\u0ba9\u0bbf\u0ba8\u0baa\u0bb0\u0bcd \u0b95\u0bc1\u0bb1\u0bc8",
                    "Public/Individual Grievance/\u0baa\u0bca\u0ba4\u0bc1/\u0ba4\u0ba9\u0bbf\u0ba8\u0baa\u0bb0\u0bcd \u0b95\u0bc1\u0bb1\u0bc8\u0b95\u0bb3\u0bcd"),
            TuplesKt.to("Petitioner location is not same as Grievance local",
                    "Petitioner location is not same as Grievance local/\u0bae\u0ba9\u0bc1\u0ba4\u0bbe\u0bb0\u0bb0\u0bcd \u0b95\u0bc1\u0bb1\u0bc8\u0baf\u0bbf\u0b9f\u0bae\u0bcd \u0b87\u0b9f\u0ba4\u0bbf\u0bb2\u0bcd \u0ba4\u0b99\u0bcd\u0b95\u0bb5\u0bbf\u0bb2\u0bcd\u0bb2\u0bc8 \u0b8e\u0ba9\u0bbf\u0bb2\u0bcd"),
            TuplesKt.to("Select if different from above",
                    "Select if different from above/\u0bae\u0bc7\u0bb1\u0bcd\u0b95\u0bbe\u0ba9\u0bc1\u0bae\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf\u0baf\u0bbf\u0bb2\u0bcd \u0bb5\u0b9a\u0bbf\u0b95\u0bcd\u0b95\u0bb5\u0bbf\u0bb2\u0bcd\u0bb2\u0bc8\u0baf\u0bc6\u0ba9\u0bbf\u0bb2\u0bcd"),
            TuplesKt.to("Grievance Details",
                    "Grievance Details/\u0b95\u0bc1\u0bb1\u0bc8 \u0bb5\u0bbf\u0bb5\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd"),
            TuplesKt.to("Petitioner Address",
                    "Petitioner Address/\u0bae\u0ba9\u0bc1\u0ba4\u0bbe\u0bb0\u0bb0\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf"),
            TuplesKt.to("Communication Address",
                    "Address for Communication/\u0ba4\u0bca\u0b9f\u0bb0\u0bcd\u0baa\u0bc1 \u0b95\u0bca\u0bb3\u0bcd\u0bb5\u0ba4\u0bb1\u0bcd\u0b95\u0bbe\u0ba9 \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf"),
            TuplesKt.to("Petitioner Address/\u0bae\u0ba9\u0bc1\u0ba4\u0bbe\u0bb0\u0bb0\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf",
                    "Petitioner Address/\u0bae\u0ba9\u0bc1\u0ba4\u0bbe\u0bb0\u0bb0\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf")

    );

}
