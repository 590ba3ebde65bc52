/*
 * Room database that declares three DAO accessors; Room generates the implementation, and callers
 * reach each DAO through these methods on a built instance.
 */
package com.elvevel.smarthr.data.room;

import android.arch.persistence.room.RoomDatabase;

import com.elvevel.smarthr.module.coe.db.CoeDao;
import com.elvevel.smarthr.module.coe.db.CompanyDao;
import com.elvevel.smarthr.module.myteam.db.MyTeamDao;

public abstract class SmartHRDatabase extends RoomDatabase {
    public abstract CoeDao coeModel();
    public abstract CompanyDao companyModel();
    public abstract MyTeamDao myTeamModel();


}
