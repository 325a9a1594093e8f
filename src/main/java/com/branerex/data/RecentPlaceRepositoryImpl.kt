/*
 * Backs the repository with the Room DAO and forwards each call unchanged, so ordering and
 * conflict handling come from the DAO.
 */
package com.branerex.data

import androidx.lifecycle.LiveData

class RecentPlaceRepositoryImpl(private val recentPlaceDao: RecentPlaceDao) : RecentPlaceRepository {

    override fun getAll(): LiveData<List<RecentPlace>> {
        return recentPlaceDao.getAll()
    }

    override fun insert(recentPlace: RecentPlace): Long {
        return recentPlaceDao.insert(recentPlace)
    }
}
