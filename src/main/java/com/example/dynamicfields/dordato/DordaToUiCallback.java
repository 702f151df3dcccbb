package com.example.dynamicfields.dordato;

/**
 * Lets layout rule handling drive the form UI by name, without holding any views. Show and hide
 * calls for a field need its section name, and set and clear take a target qualifier instead. Get,
 * mandatory, freeze and unfreeze take only the field name, so for those calls the field name alone
 * must identify the field. getFormType supplies the type that rules are matched against, and
 * onDordaToApplied follows a successful application.
 */
public interface DordaToUiCallback {
    /**
     * Show a section (by name) in the UI
     * Called when a layout rule specifies to show a section
     * @param sectionName The section name
     */
    void showLayoutRuleSection(String sectionName);
    
    /**
     * Hide a section (by name) in the UI
     * Called when a layout rule specifies to hide a section
     * @param sectionName The section name
     */
    void hideLayoutRuleSection(String sectionName);
    
    /**
     * Show a specific field within a section
     * Called when a layout rule specifies to show a field
     * @param sectionName The section name
     * @param fieldName The field identifier to show
     */
    void showLayoutRuleField(String sectionName, String fieldName);
    
    /**
     * Hide a specific field within a section
     * Called when a layout rule specifies to hide a field
     * @param sectionName The section name
     * @param fieldName The field identifier to hide
     */
    void hideLayoutRuleField(String sectionName, String fieldName);
    
    /**
     * Set a field value from layout rule extension
     * Called when a layout rule action specifies to set a field value
     * @param targetId The target qualifier
     * @param fieldName The field identifier to set
     * @param value The value to set
     * @param notifyListeners Whether to notify listeners
     */
    void setLayoutRuleFieldValue(String targetId, String fieldName, Object value, boolean notifyListeners);
    
    /**
     * Clear/reset a field value from layout rule extension
     * Called when a layout rule action specifies to clear a field value
     * @param targetId The target qualifier
     * @param fieldName The field identifier to clear
     */
    void clearLayoutRuleFieldValue(String targetId, String fieldName);
    
    /**
     * Get a field value from layout rule extension
     * Called when a layout rule action specifies to get a field value
     * @param fieldName The field identifier to get
     * @return The field value
     */
    Object getLayoutRuleFieldValue(String fieldName);
    
    /**
     * Apply mandatory state for a field based on layout rules
     * @param fieldName The field name
     * @param mandatory Whether the field should be mandatory
     */
    void applyLayoutRuleMandatory(String fieldName, boolean mandatory);
    
    /**
     * Get the current form type for layout rule matching
     * @return The form type
     */
    String getFormType();
    
    /**
     * Called when layout rules extension applies rules successfully
     */
    void onDordaToApplied();

    /**
     * Freeze a field (make it read-only)
     * @param fieldName The field name
     */
    void freezeField(String fieldName);

    /**
     * Unfreeze a field (make it editable)
     * @param fieldName The field name
     */
    void unfreezeField(String fieldName);
}
