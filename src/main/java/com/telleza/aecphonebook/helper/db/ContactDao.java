/*
 * Declares the Room operations on the contact table: reads return new Contact objects, the update
 * matches rows by number, and the delete matches by id.
 */
package com.telleza.aecphonebook.helper.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ContactDao {

    @Query("SELECT * FROM contact")
    List<Contact> getAll();

    @Query("SELECT * FROM contact WHERE contactID IN (:contactsIds)")
    List<Contact> loadAllByIds(int[] contactsIds);

    /**
     * Returns null when no row has this number. The unique index already limits a match to one
     * row.
     */
    @Query("SELECT * FROM contact WHERE celBroj = :celBroj  LIMIT 1")
    Contact findByNumber(String celBroj);

    @Insert
    void insertContact(Contact contact);

    @Delete
    void delete(Contact contact);

    /**
     * Overwrites all four columns of the row with that number, writing NULL for null arguments.
     * The name and contactID are left as they are.
     */
    @Query("UPDATE contact SET dodelenNa = (:dodelenNa), prefrlenVo = (:prefrlenVo), prefrlenDatum= (:prefrlenDatum), status= (:statusCode) WHERE celBroj = (:celBroj)")
    void updateContact(String celBroj, String dodelenNa, String prefrlenVo, String prefrlenDatum, int statusCode);

    /**
     * Removes every row but keeps the table and its index.
     */
    @Query("DELETE FROM Contact")
    void dropContactTable();
}
