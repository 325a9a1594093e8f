/*
 * Fetches a small text file naming the latest version and download link, and reports whether it is
 * newer than the given code; any network failure reads as "no update" with a null link.
 */
package com.branerex.internet

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.fuel.core.deserializers.StringDeserializer
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UpdateChecker {

    suspend fun hasNewVersion(versionCode: Int): Pair<String?, Boolean> {
        val request = Fuel.get(System.getProperty("branerex.update.url", "https://updates.example/version.txt"))
        val (_, _, response) = withContext(Dispatchers.IO) { request.awaitResponseResult(StringDeserializer(Charsets.UTF_8)) }
        return when (response) {
            is Result.Failure -> Pair(null, false)
            is Result.Success -> {
                // Expected content: "<versionCode>|<download url>"
                val data = response.value.split("|")
                // A missing or non-numeric first part gives null, which counts as no update.
                val latestCode = data.firstOrNull()?.toIntOrNull()
                val url = data.getOrElse(1) { "https://download.example/app" }
                // With versionCode 41 and body "42|x", this returns ("x", true); with body "41|x"
                // it returns ("x", false).
                Pair(url, latestCode != null && versionCode < latestCode)
            }
        }

    }

}
