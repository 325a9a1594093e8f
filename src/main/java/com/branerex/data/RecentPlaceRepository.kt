/*
 * Storage for recent places: observe all of them, or insert one and get its row id.
 */
package com.branerex.data

import androidx.lifecycle.LiveData

interface RecentPlaceRepository {
    fun getAll(): LiveData<List<RecentPlace>>
    fun insert(recentPlace: RecentPlace): Long
}
