/*
 * Implements LocationService with two lookups. autocomplete sends a place search to the Graph API
 * on the IO dispatcher, parses the JSON reply into Place objects and drops entries without usable
 * coordinates. reverseGeocode hands the location to a NativeGeocoder fetched from Koin. Both
 * return a result paired with an exception, and report request or I/O failures in the second
 * element.
 */
package com.branerex.internet

import android.location.Location
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.fuel.core.deserializers.StringDeserializer
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.branerex.data.Place
import com.branerex.utils.toLatLng
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.get

class Facebook : LocationService, KoinComponent {
    private val baseURL = "https://graph.facebook.com/v3.3/"
    private val apiKey = "YOUR_APP_ID|YOUR_APP_SECRET"

    /**
     * Builds a Place from one search result. id and name are required, checkins default to 0 and
     * become importance. The address joins street then city, e.g. "Main St, Springfield", and is
     * empty when neither field exists.
     */
    private fun fromFbPlace(fbPlace: JsonObject): Place {
        val id = fbPlace.getAsJsonPrimitive("id").asString
        val name = fbPlace.getAsJsonPrimitive("name").asString
        val visit = fbPlace.get("checkins")?.asInt ?: 0
        val apiLocation = fbPlace.get("location")?.asJsonObject

        val components = arrayListOf<String>()
        // Coordinates stay 0.0 when the result has no location object, so autocomplete later
        // discards that result.
        var lat = 0.0
        var lon = 0.0

        if (apiLocation != null) {
            val cityname = apiLocation.get("city")?.asString
            val roadWard = apiLocation.get("street")?.asString

            if (roadWard != null) components.add(roadWard)
            if (cityname != null) components.add(cityname)

            lat = apiLocation.getAsJsonPrimitive("latitude").asNumber.toDouble()
            lon = apiLocation.getAsJsonPrimitive("longitude").asNumber.toDouble()
        }

        val address = components.joinToString(", ")

        return Place(id, lat, lon, name, address, importance = visit.toDouble())
    }

    override suspend fun autocomplete(query: String?): Pair<List<Place>?, Exception?> {
        // A null or blank query returns an empty list without making any network call.
        if (query == null || query.isBlank())
            return Pair(listOf(), null)

        val params = listOf(
            "type" to "place",
            "center" to "16.842515, 96.163489",
            "distance" to "8046", // 5 miles in meter
            "fields" to "name,checkins,location",
            "limit" to 10,
            "q" to query,
            "access_token" to apiKey
        )

        val request = makeRequest("$baseURL/search", params)
        val (_, _, result) = withContext(Dispatchers.IO) {
            request.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
        }

        return when (result) {
            is Result.Success -> {
                val obj = Gson().fromJson(result.value, JsonObject::class.java)
                val places = obj.getAsJsonArray("data").map {
                    val parsed = fromFbPlace(it.asJsonObject)

                    // A result is dropped when either coordinate equals 0.0, which includes
                    // results that lack a location.
                    if (parsed.lat == 0.0 || parsed.lon == 0.0)
                        return@map null

                    return@map parsed
                }.filterNotNull()

                Pair(places, null)
            }
            is Result.Failure -> {
                Pair(null, result.error)
            }
        }
    }

    override suspend fun reverseGeocode(location: Location?): Pair<Place?, Exception?> {
        // A null location gives a pair with neither a place nor an error.
        if (location == null) return Pair(null, null)
        return try {
            val geocoder = get<NativeGeocoder>()
            val latLng = location.toLatLng()
            val place = geocoder.getFromLocation(latLng)
            Pair(place, null)
        } catch (e: IOException) {
            Pair(null, e)
        }
    }
}
