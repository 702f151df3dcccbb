package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.entity.TaxRules;

import java.util.List;

/**
 * Data Access Object (DAO) for the {@link TaxRules} entity.
 * <p>
 * Provides CRUD operations and specialized queries for managing tax rule records in the local database.
 * </p>
 */
@Dao
public interface TaxRulesDao  {
    /**
     * Retrieves all tax rules from the database.
     *
     * @return a list of all {@link TaxRules} records
     */
    @Query("SELECT * FROM TaxRules")
    List<TaxRules> getAll();

    /**
     * Retrieves all contact-based tax rules from the database.
     *
     * @return a list of contact-based tax rules
     */
    @Query("SELECT * FROM TaxRules WHERE ruleType IS 'contact_based'")
    List<TaxRules> getContactBasedRules();

    /**
     * Retrieves a single tax rule by its unique rule ID.
     *
     * @param id the rule ID
     * @return the matching {@link TaxRules} object, or {@code null} if not found
     */
    @Query("SELECT * FROM TaxRules WHERE ruleId LIKE :id")
    TaxRules getById(String id);

    /**
     * Retrieves all non-default product-based sales tax rules.
     *
     * @return a list of non-default product-based sales tax rules
     */
    @Query("SELECT * FROM TaxRules WHERE ruleType IS 'product_based' AND transactionType IS 'sales' AND isDefault IS 0")
    List<TaxRules> getNonDefaultSalesProductRules();

    /**
     * Retrieves the default product-based tax rule, if set.
     *
     * @return the default product-based {@link TaxRules}, or {@code null} if not found
     */
    @Query("SELECT * FROM TaxRules WHERE isDefault LIKE 1 AND ruleType IS 'product_based'")
    TaxRules getDefaultProductRule();

    /**
     * Retrieves all product-based sales tax rules.
     *
     * @return a list of product-based sales tax rules
     */
    @Query("SELECT * FROM TaxRules WHERE ruleType IS 'product_based' AND transactionType IS 'sales'")
    List<TaxRules> getSalesProductRules();

    /**
     * Inserts a list of tax rules into the database.
     * If a record with the same ID exists, it is replaced.
     *
     * @param exemptions list of {@link TaxRules} to insert
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<TaxRules> exemptions);

    /**
     * Inserts a single tax rule into the database.
     * If a conflicting record exists, it is replaced.
     *
     * @param exemptions the {@link TaxRules} object to insert
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TaxRules exemptions);

    /**
     * Deletes the specified tax rule from the database.
     *
     * @param exemptions the {@link TaxRules} object to delete
     */
    @Delete
    void delete(TaxRules exemptions);

    /**
     * Updates the specified tax rule in the database.
     *
     * @param exemptions the {@link TaxRules} object to update
     */
    @Update
    void update(TaxRules exemptions);

    /**
     * Deletes all tax rule records from the database.
     */
    @Query("DELETE FROM TaxRules")
    void deleteAll();
}
