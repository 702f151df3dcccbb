package com.zoho.desk.asap.asap_tickets.databinders

class NestedPickListSelectionHandler(private val binder: AddTicketNestedPickListBinder) :
    Function1<Int, Unit> {
    /**
     * Acts only when an earlier level is picked. With 4 selected entries previousIndex is 3, so
     * only indices 0 to 2 change anything.
     */
    override fun invoke(selectedIndex: Int) {
        val previousIndex = binder.currentSelectedArray.size - 1
        if (selectedIndex < previousIndex) {
            // Index 0 clears everything and restarts at level 1 with no previous value.
            val prevSelectedValue = if (selectedIndex == 0) {
                binder.nextIndex = 1
                binder.clearCurrentSelectedValues()
                null
            } else {
                // Values up to selectedIndex stay and deeper ones are dropped. For example, index
                // 2 gives nextIndex 3.
                binder.nextIndex = selectedIndex + 1
                val pickListValue = (binder.currentSelectedArray[selectedIndex] as String)
                binder.removeSubCurrentValuesSublist(binder.nextIndex)
                pickListValue
            }
            // The breadcrumb path left, without the title, has to match the preselected path up to
            // the same depth. The size check keeps the sublist in range.
            binder.hasSelectedValue = if (binder.nextIndex != 1) {
                (binder.selectedValuesArr.size >= binder.nextIndex - 1) && binder.currentSelectedArray.drop(1) == binder.selectedValuesArr.subList(0, binder.nextIndex - 1)
            } else {
                true
            }
            binder.checkAndChangeValues(prevSelectedValue)
            binder.uiHandler?.refresh()
        }
    }
}
