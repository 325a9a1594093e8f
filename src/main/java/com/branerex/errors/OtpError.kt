/*
 * Plain exception type, created either with a message or without one.
 */
package com.branerex.errors

@Suppress("unused")
class OtpError : Exception {
    constructor(message: String) : super (message)
    constructor() : super()
}
