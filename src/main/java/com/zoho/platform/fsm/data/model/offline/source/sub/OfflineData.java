/*
 * Holds the "offline_data" section of a response as fourteen lists, one for each record type,
 * keyed by the module names in their SerializedName annotations. The lists are raw types, so Gson
 * has no element type to go by and fills them with its generic JSON objects (maps, lists, strings,
 * numbers, booleans) rather than typed models. Callers must convert each element themselves. A
 * section missing from the payload leaves its list null, so every getter can return null, and
 * nothing here checks element types on get or set.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfflineData {
    /**
     * Raw List: each element comes out as Gson's generic map of the record's keys, not as a model
     * class.
     */
    @SerializedName("Service_Appointments")
    @Nullable
    private List serviceAppointments;

    @SerializedName("Service_Line_Items")
    @Nullable
    private List serviceLineItems;

    @SerializedName("Appointments_X_Services")
    @Nullable
    private List appointmentsXServices;

    @SerializedName("Part_Line_Items")
    @Nullable
    private List partLineItems;

    @SerializedName("Time_Sheets")
    @Nullable
    private List timeSheets;

    @SerializedName("Skill_Line_Items")
    @Nullable
    private List skillLineItems;

    @SerializedName("Service_Resources")
    @Nullable
    private List serviceResources;

    @SerializedName("Crews")
    @Nullable
    private List crews;

    @SerializedName("Contacts")
    @Nullable
    private List contacts;

    @SerializedName("Crew_X_Service_Resources")
    @Nullable
    private List crewXServiceResources;

    @SerializedName("Notes")
    @Nullable
    private List notes;

    /**
     * The key is the full name "Service_Appointment_X_Service_Resources" while the field uses the
     * short saXSrs.
     */
    @SerializedName("Service_Appointment_X_Service_Resources")
    @Nullable
    private List saXSrs;

    /**
     * The elements are generic maps, not Trip objects; Trip.parseTrips works from a JSONArray
     * instead.
     */
    @SerializedName("Trips")
    @Nullable
    private List trips;

    @SerializedName("Work_Orders")
    @Nullable
    private List workOrders;

    /**
     * The explicit no-argument constructor leaves all fourteen lists null until Gson or a setter
     * fills them.
     */
    public OfflineData() {
    }


    /**
     * Because the list is raw, the compiler does not check what element type the caller stores
     * here.
     */
    public void setTrips(@Nullable List trips) {
        this.trips = trips;
    }

    public void setWorkOrders(@Nullable List workOrders) {
        this.workOrders = workOrders;
    }

    @Nullable
    public List getAppointmentsXServices() {
        return this.appointmentsXServices;
    }

    @Nullable
    public List getContacts() {
        return this.contacts;
    }

    @Nullable
    public List getCrewXServiceResources() {
        return this.crewXServiceResources;
    }

    @Nullable
    public List getCrews() {
        return this.crews;
    }

    @Nullable
    public List getNotes() {
        return this.notes;
    }

    @Nullable
    public List getPartLineItems() {
        return this.partLineItems;
    }

    @Nullable
    public List getSaXSrs() {
        return this.saXSrs;
    }

    @Nullable
    public List getServiceAppointments() {
        return this.serviceAppointments;
    }

    @Nullable
    public List getServiceLineItems() {
        return this.serviceLineItems;
    }

    @Nullable
    public List getServiceResources() {
        return this.serviceResources;
    }

    @Nullable
    public List getSkillLineItems() {
        return this.skillLineItems;
    }

    @Nullable
    public List getTimeSheets() {
        return this.timeSheets;
    }

    @Nullable
    public List getTrips() {
        return this.trips;
    }

    @Nullable
    public List getWorkOrders() {
        return this.workOrders;
    }

    public void setAppointmentsXServices(@Nullable List appointmentsXServices) {
        this.appointmentsXServices = appointmentsXServices;
    }

    public void setContacts(@Nullable List contacts) {
        this.contacts = contacts;
    }

    public void setCrewXServiceResources(@Nullable List crewXServiceResources) {
        this.crewXServiceResources = crewXServiceResources;
    }

    public void setCrews(@Nullable List crews) {
        this.crews = crews;
    }

    public void setNotes(@Nullable List notes) {
        this.notes = notes;
    }

    public void setPartLineItems(@Nullable List partLineItems) {
        this.partLineItems = partLineItems;
    }

    public void setSaXSrs(@Nullable List saXSrs) {
        this.saXSrs = saXSrs;
    }

    public void setServiceAppointments(@Nullable List serviceAppointments) {
        this.serviceAppointments = serviceAppointments;
    }

    public void setServiceLineItems(@Nullable List serviceLineItems) {
        this.serviceLineItems = serviceLineItems;
    }

    public void setServiceResources(@Nullable List serviceResources) {
        this.serviceResources = serviceResources;
    }

    public void setSkillLineItems(@Nullable List skillLineItems) {
        this.skillLineItems = skillLineItems;
    }

    public void setTimeSheets(@Nullable List timeSheets) {
        this.timeSheets = timeSheets;
    }
}
