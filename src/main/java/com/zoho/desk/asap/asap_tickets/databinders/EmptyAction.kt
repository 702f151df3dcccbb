/*
 * A shared function object that does nothing, for places that need a callback but have no action
 * to take.
 */
package com.zoho.desk.asap.asap_tickets.databinders

object EmptyAction : () -> Unit {
        override fun invoke() {
            // Do nothing.
        }
    }
