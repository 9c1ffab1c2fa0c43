/*
 * Wraps ORMLite's DAO for CacheFile; add inserts one row, and ORMLite sets its generated id.
 */
package com.obderel.video.model

import android.content.Context

import com.j256.ormlite.dao.Dao

class CacheFileDao(context: Context) {

    private val dao: Dao<CacheFile, Int> = DatabaseHelp.getHelp(context).getDao(CacheFile::class.java)

    fun add(cacheFile: CacheFile) {
        dao.create(cacheFile)
    }
}
