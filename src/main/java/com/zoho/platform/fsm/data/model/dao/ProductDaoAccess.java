package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.p0_2;
import androidx.room.r3_2;
import androidx.room.t_2;

import com.zoho.platform.fsm.data.model.entity.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the Product table.
 */
@Dao
public interface ProductDaoAccess {

    @Query("SELECT * FROM Product")
    List<Product> getAll();

    /**
     * LIKE, not =, so matching ignores ASCII case, and % or _ in the id act as wildcards. If no
     * row matches, the result is null.
     */
    @Query("SELECT * FROM Product where id LIKE :id")
    Product getById(String id);

    @p0_2(onConflict = 1)
    public void insertAll(ArrayList<Product> tasks);

    @t_2
    public void insert(Product product);

    @p0_2(onConflict = 1)
    public void insertOrReplace(Product product);

    @r3_2
    void delete(Product product);

    @Query("DELETE FROM Product")
    void deleteAll();

    /**
     * This uses the same LIKE matching as getById.
     */
    @Query("SELECT * FROM Product where type LIKE :type")
    List<Product> getByType(String type);
}
