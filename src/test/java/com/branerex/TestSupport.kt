package com.branerex

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Runs the main looper until the condition holds; the app's coroutines work on real threads meanwhile.
 */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/**
 * The stub server of stubs/server, started once, with the app's service settings pointed at it.
 */
object StubServices {
    val server: HttpServer by lazy {
        StubServer.start(0).also {
            val base = "http://127.0.0.1:${it.address.port}"
            System.setProperty("branerex.otp.url", base)
            System.setProperty("branerex.locationiq.url", base)
            System.setProperty("branerex.update.url", "$base/version.txt")
        }
    }
}

/**
 * Runs a blocking call (a Room query) off the main thread, as the app does.
 */
fun <T> offMain(block: () -> T): T {
    var result: Result<T>? = null
    kotlin.concurrent.thread { result = runCatching(block) }.join()
    return result!!.getOrThrow()
}
