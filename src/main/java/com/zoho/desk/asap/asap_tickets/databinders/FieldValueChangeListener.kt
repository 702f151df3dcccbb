/*
 * Forwards a field's changed values to changeValueOfTicketProp, with the fixed flags true and
 * false.
 */
package com.zoho.desk.asap.asap_tickets.databinders

class FieldValueChangeListener (private val binder: AddEditTicketBinder) : Function2<String,List<Any?>, Unit> {
    override fun invoke(fieldId: String, currentValues: List<Any?>) {
        binder.changeValueOfTicketProp(fieldId,currentValues,true,false)
    }
}
