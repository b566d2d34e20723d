package com.template.common.manager

import android.content.Context
import com.template.common.greendao.DaoMaster
import com.template.common.greendao.DaoSession

/**
 * Opens the app's one database at start-up and hands out its greenDAO session.
 */
object DatabaseManager {

    private lateinit var daoSession: DaoSession

    /**
     * Opens the database once per process; DBDataManager keeps the DAOs of that session.
     */
    fun init(context: Context) {
        if (::daoSession.isInitialized) return
        daoSession = DaoMaster(DaoMaster.DevOpenHelper(context, "bill.db").writableDb).newSession()
    }

    fun getGreenDaoSession(): DaoSession = daoSession
}
