/*
 * Holds one route as parsed by Gson, renaming snake_case keys; agency may be absent and shape
 * stays untyped JSON.
 */
package com.branerex.data

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class RouteJson(
    @SerializedName("route_id")
    val id: String,
    val name: String,
    val color: String,
    @SerializedName("agency_id")
    val agencyId: String? = null,
    val shape: JsonElement,
    val stops: List<Int>
)
