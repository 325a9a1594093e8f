/*
 * Looks up places through the LocationIQ HTTP API: it turns a search text into a ranked list of
 * places, or a device location into one place. Both methods build a GET request with the shared
 * makeRequest helper and wait for it on the IO dispatcher. They parse the JSON body with Gson into
 * NominatimPlace objects and copy those into Place. Results come back as a Pair in which, on
 * success, the error is null, and on failure, the value is null.
 */
package com.branerex.internet

import android.location.Location
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.fuel.core.deserializers.StringDeserializer
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.branerex.data.NominatimPlace
import com.branerex.data.Place
import com.branerex.utils.s
import com.branerex.utils.trace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocationIQ: LocationService {
    /**
     * The JVM system property branerex.locationiq.url overrides the base URL; without it, requests
     * go to the public LocationIQ v1 endpoint.
     */
    private val baseURL = System.getProperty("branerex.locationiq.url", "https://api.locationiq.com/v1")
    private val apiKey = "YOUR_LOCATIONIQ_API_KEY"

    override suspend fun autocomplete(query: String?): Pair<List<Place>?, Exception?> {
        // A null or blank query returns an empty list and no error, and no request is sent.
        if(query == null || query.isBlank()) return Pair(emptyList(), null)

        val parameters = listOf(
            "q" to query,
            "key" to apiKey,
            "format" to "json",
            // Bias results towards the Yangon area (minLon,minLat,maxLon,maxLat)
            "viewbox" to "95.7883,16.5460,96.6510,17.3385"
        )
        val request = makeRequest("$baseURL/autocomplete.php", parameters)
        val (_, _, result) = withContext(Dispatchers.IO) { request.awaitResponseResult(StringDeserializer()) }

        return when(result) {
            is Result.Success -> {
                val data = result.value
                trace("received results for $query");

                // The anonymous TypeToken subclass keeps the generic element type, which Gson
                // needs to build a List of NominatimPlace.
                val listType = object : TypeToken<List<NominatimPlace>>() {}
                val results: List<NominatimPlace> = Gson().fromJson<List<NominatimPlace>>(s(data), listType.type)
                trace(results);

                // Only results whose country code is MM in any letter case are kept; a missing
                // address or code compares as unequal and drops the result. The rest are ordered
                // from highest to lowest importance.
                val places = results
                    .filter { it.address?.countryCode.equals("MM", ignoreCase = true) }
                    .sortedByDescending { it.importance }
                    .map { Place(
                        it.placeId,
                        it.lat.toDouble(),
                        it.lon.toDouble(),
                        it.displayName,
                        it.displayAddress,
                        it.type,
                        it.importance,
                        it.iconUrl
                    ) }

                Pair(places, null)
            }
            is Result.Failure -> {
                Pair(null, result.error)
            }
        }
    }

    override suspend fun reverseGeocode(location: Location?): Pair<Place?, Exception?> {
        // Without a location, no request is made and both sides of the Pair are null.
        if(location == null)
            return Pair(null, null)

        val parameters = listOf(
            "key" to apiKey,
            "format" to "json",
            "lat" to location.latitude,
            "lon" to location.longitude,
        )
        val request = makeRequest("$baseURL/reverse.php", parameters)
        val (_, _, result) = withContext(Dispatchers.IO) { request.awaitResponseResult(StringDeserializer()) }

        return when(result) {
            is Result.Success -> {
                val data = result.value
                val place = Gson().fromJson<NominatimPlace>(s(data), NominatimPlace::class.java)

                Pair(Place(
                    place.placeId,
                    place.lat.toDouble(),
                    place.lon.toDouble(),
                    place.displayName,
                    place.displayAddress,
                    place.type?: "",
                    place.importance,
                    place.iconUrl
                ), null)
            }
            is Result.Failure -> {
                Pair(null, result.error)
            }
        }
    }
}
