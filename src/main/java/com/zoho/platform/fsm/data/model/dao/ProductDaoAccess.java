/*
 * Room query interface for the Product table. Room implements each method from its annotation, so
 * the SQL or the conflict setting alone decides what a call does.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Insert;
import androidx.room.Update;
import androidx.room.Delete;

import com.zoho.platform.fsm.data.model.entity.Product;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface ProductDaoAccess {

    @Query("SELECT * FROM Product")
    List<Product> getAll();

    @Query("SELECT * FROM Product where id LIKE :id")
    Product getById(String id);

    /**
     * onConflict 1 is Room's REPLACE strategy, so a colliding row is replaced instead of the
     * insert failing.
     */
    @Insert(onConflict = 1)
    public void insertAll(ArrayList<Product> tasks);

    @Insert
    public void insert(Product product);

    @Insert(onConflict = 1)
    public void insertOrReplace(Product product);

    @Delete
    void delete(Product product);

    @Query("DELETE FROM Product")
    void deleteAll();

    @Query("SELECT * FROM Product where type LIKE :type")
    List<Product> getByType(String type);
}
