package com.zoho.platform.fsm.data.model.offline.source.sub;

import nullness.MaybeNull;

import serialization.JsonName;

import java.util.List;

/**
 * Container for one offline data batch, with one list per JSON key.
 */
public class OfflineData {
    /**
     * The lists use raw List types, so the element type is not fixed here. It depends on what the
     * deserializer produces.
     */
    @JsonName("Service_Appointments")
    @MaybeNull
    private List serviceAppointments;

    @JsonName("Service_Line_Items")
    @MaybeNull
    private List serviceLineItems;

    @JsonName("Appointments_X_Services")
    @MaybeNull
    private List appointmentsXServices;

    @JsonName("Part_Line_Items")
    @MaybeNull
    private List partLineItems;

    @JsonName("Time_Sheets")
    @MaybeNull
    private List timeSheets;

    @JsonName("Skill_Line_Items")
    @MaybeNull
    private List skillLineItems;

    @JsonName("Service_Resources")
    @MaybeNull
    private List serviceResources;

    @JsonName("Crews")
    @MaybeNull
    private List crews;

    @JsonName("Contacts")
    @MaybeNull
    private List contacts;

    @JsonName("Crew_X_Service_Resources")
    @MaybeNull
    private List crewXServiceResources;

    @JsonName("Notes")
    @MaybeNull
    private List notes;

    @JsonName("Service_Appointment_X_Service_Resources")
    @MaybeNull
    private List saXSrs;

    /**
     * Any list is null when its key is absent, so callers must check for null before iterating.
     */
    @JsonName("Trips")
    @MaybeNull
    private List trips;

    @JsonName("Work_Orders")
    @MaybeNull
    private List workOrders;

    /**
     * The no-argument constructor leaves every list null.
     */
    public OfflineData() {
    }


    /**
     * Setters store the given list reference and getters return that same reference. Changes made
     * through either one are visible to the other.
     */
    public void setTrips(@MaybeNull List trips) {
        this.trips = trips;
    }

    public void setWorkOrders(@MaybeNull List workOrders) {
        this.workOrders = workOrders;
    }

    @MaybeNull
    public List getAppointmentsXServices() {
        return this.appointmentsXServices;
    }

    @MaybeNull
    public List getContacts() {
        return this.contacts;
    }

    @MaybeNull
    public List getCrewXServiceResources() {
        return this.crewXServiceResources;
    }

    @MaybeNull
    public List getCrews() {
        return this.crews;
    }

    @MaybeNull
    public List getNotes() {
        return this.notes;
    }

    @MaybeNull
    public List getPartLineItems() {
        return this.partLineItems;
    }

    @MaybeNull
    public List getSaXSrs() {
        return this.saXSrs;
    }

    @MaybeNull
    public List getServiceAppointments() {
        return this.serviceAppointments;
    }

    @MaybeNull
    public List getServiceLineItems() {
        return this.serviceLineItems;
    }

    @MaybeNull
    public List getServiceResources() {
        return this.serviceResources;
    }

    @MaybeNull
    public List getSkillLineItems() {
        return this.skillLineItems;
    }

    @MaybeNull
    public List getTimeSheets() {
        return this.timeSheets;
    }

    @MaybeNull
    public List getTrips() {
        return this.trips;
    }

    @MaybeNull
    public List getWorkOrders() {
        return this.workOrders;
    }

    public void setAppointmentsXServices(@MaybeNull List appointmentsXServices) {
        this.appointmentsXServices = appointmentsXServices;
    }

    public void setContacts(@MaybeNull List contacts) {
        this.contacts = contacts;
    }

    public void setCrewXServiceResources(@MaybeNull List crewXServiceResources) {
        this.crewXServiceResources = crewXServiceResources;
    }

    public void setCrews(@MaybeNull List crews) {
        this.crews = crews;
    }

    public void setNotes(@MaybeNull List notes) {
        this.notes = notes;
    }

    public void setPartLineItems(@MaybeNull List partLineItems) {
        this.partLineItems = partLineItems;
    }

    public void setSaXSrs(@MaybeNull List saXSrs) {
        this.saXSrs = saXSrs;
    }

    public void setServiceAppointments(@MaybeNull List serviceAppointments) {
        this.serviceAppointments = serviceAppointments;
    }

    public void setServiceLineItems(@MaybeNull List serviceLineItems) {
        this.serviceLineItems = serviceLineItems;
    }

    public void setServiceResources(@MaybeNull List serviceResources) {
        this.serviceResources = serviceResources;
    }

    public void setSkillLineItems(@MaybeNull List skillLineItems) {
        this.skillLineItems = skillLineItems;
    }

    public void setTimeSheets(@MaybeNull List timeSheets) {
        this.timeSheets = timeSheets;
    }
}
