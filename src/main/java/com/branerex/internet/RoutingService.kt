/*
 * Builds a trip-planning GET request from two locations and a fixed set of tuning parameters,
 * sends it off the main thread, and turns the JSON reply into a Plan or an error. The result is a
 * pair: a transport failure fills only the Throwable, a reply with an "error" object yields an
 * OtpError, and a reply with neither "error" nor "plan" returns both sides null, so callers must
 * handle that case.
 */
package com.branerex.internet

import android.location.Location
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.fuel.core.deserializers.StringDeserializer
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.branerex.data.Plan
import com.branerex.errors.OtpError
import com.branerex.utils.format
import com.branerex.utils.s
import com.branerex.utils.toLatLngString
import com.branerex.utils.toQueryString
import com.branerex.utils.trace
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RoutingService {

    companion object {
        /**
         * Meters in one international mile, used as the default walking cap so routes walk at most
         * about a mile.
         */
        const val MILE_TO_METERS = 1609.344
    }

    /**
     * The system property can override the default endpoint; "/plan" is appended per request.
     */
    private val baseURL = System.getProperty("branerex.otp.url", "https://transit-router.example/otp/routers/default")

    suspend fun plan(origin: Location, destination: Location, walkingDistance: Double = MILE_TO_METERS): Pair<Plan?, Throwable?> {
        // Time and date come from the clock at call time and arriveBy is false, so plans depart
        // now.
        val params = listOf(
                "fromPlace" to origin.toLatLngString(),
                "toPlace" to destination.toLatLngString(),
                "time" to Date().format("h:ma"),
                "date" to Date().format("MM-dd-yyyy"),
                "mode" to arrayOf("TRANSIT", "WALK").joinToString(separator = ","),
                "maxWalkDistance" to walkingDistance,
                "transferPenalty" to 1,
                "walkReluctance" to 5,
                "waitReluctance" to 0.5,
                "waitAtBeginningFactor" to 0.1,
                "arriveBy" to false,
                "wheelchair" to false,
                "locale" to "en",
                "numItineraries" to 5
        )
        val request = Fuel.get("$baseURL/plan", params)
        trace("${request.url}?${request.parameters.toQueryString()}")
        // The blocking request runs on the IO dispatcher and the body is decoded as UTF-8.
        val (_, _, result) = withContext(Dispatchers.IO) { request.awaitResponseResult(StringDeserializer(Charsets.UTF_8)) }
        return when (result) {
            is Result.Failure -> Pair(null, result.error)
            is Result.Success -> {
                val jsonObject = Gson().fromJson(result.value.s(), JsonObject::class.java)
                val plan = jsonObject["plan"] as? JsonObject
                val error = jsonObject["error"] as? JsonObject
                // "error" is checked before "plan", so a reply carrying both is reported as an
                // error.
                when {
                    error != null -> Pair(null, OtpError(error["msg"].asString))
                    plan != null -> Pair(Gson().fromJson(plan, Plan::class.java), null)
                    else -> Pair(null, null)
                }
            }
        }
    }
}
