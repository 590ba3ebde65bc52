/*
 * Room data access for two cached tables, subordinates and employee_attendance. Each table has a
 * LiveData read, replace-on-conflict inserts, single and bulk deletes, and an update method that
 * swaps the whole table's contents.
 */
package com.elvevel.smarthr.module.myteam.db;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.elvevel.smarthr.module.myteam.empattendance.SubordinateAttendance;
import com.elvevel.smarthr.module.myteam.subordinates.Subordinate;

import java.util.List;

@Dao
public abstract class MyTeamDao {

    @Query("SELECT * FROM subordinates")
    public abstract LiveData<List<Subordinate>> getSubordinates();

    /**
     * REPLACE removes any existing row that clashes on the primary key or a unique constraint and
     * then writes the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<Subordinate> subordinates);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(Subordinate subordinate);

    @Delete
    public abstract void delete(Subordinate subordinate);

    @Query("DELETE FROM subordinates")
    public abstract void deleteAll();

    /**
     * The delete and insert run in one transaction, so the table is replaced as a whole and
     * LiveData observers get the new rows without an empty state in between; an empty list leaves
     * the table empty.
     */
    @Transaction
    public void updateSubordinates(List<Subordinate> subordinates) {
        deleteAll();
        insertAll(subordinates);
    }

    @Query("SELECT * FROM employee_attendance")
    public abstract LiveData<List<SubordinateAttendance>> getAttendances();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAllAttendances(List<SubordinateAttendance> attendances);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAttendance(SubordinateAttendance attendance);

    @Delete
    public abstract void deleteAttendance(SubordinateAttendance attendance);

    /**
     * SQLite table names ignore case, so this clears the same employee_attendance table queried
     * above.
     */
    @Query("DELETE FROM EMPLOYEE_ATTENDANCE")
    public abstract void deleteAllAttendance();

    @Transaction
    public void updateAttendances(List<SubordinateAttendance> attendances) {
        deleteAllAttendance();
        insertAllAttendances(attendances);
    }

}
