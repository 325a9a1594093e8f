/*
 * Declares place search and reverse geocoding, each returning a value-or-error Pair, and gives
 * implementations a shared request builder.
 */
package com.branerex.internet

import android.location.Location
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Request
import com.branerex.data.Place
import com.branerex.utils.toQueryString
import com.branerex.utils.trace

interface LocationService {
    suspend fun autocomplete(query:String?): Pair<List<Place>?, Exception?>
    suspend fun reverseGeocode(location: Location?): Pair<Place?, Exception?>

    fun makeRequest(path: String, parameters: List<Pair<String, Any?>>? = null): Request {
        // Builds a GET request and traces its URL and encoded parameters before returning it
        // unsent.
        val request = Fuel.get(path, parameters)
        trace("${request.url}?${request.parameters.toQueryString()}")
        return request;
    }
}
