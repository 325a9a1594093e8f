/*
 * Backs the route repository with two Room DAOs; every route read out gets its name passed through
 * s(), while inserts go in unchanged.
 */
package com.branerex.data

import com.branerex.utils.s

class RouteRepositoryImpl(private val routeDao: RouteDao, private val routeStopJoinDao: RouteStopJoinDao) :
    RouteRepository {
    /**
     * Only the name is transformed; other fields carry over.
     */
    private fun applyEncodingFilter(it: Route) = Route(it.id, it.name.s(), it.color, it.agencyId, it.shape)
    override val all: List<Route>
        get() = routeDao.getAll().map(::applyEncodingFilter)

    override fun insertAll(routes: List<Route>) {
        routeDao.insertAll(routes)
    }

    override fun getRoutesForStop(id: Int): List<Route> =
        routeStopJoinDao.getRoutesForStop(id).map(::applyEncodingFilter)
}
