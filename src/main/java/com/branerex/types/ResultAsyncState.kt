package com.branerex.types

/**
 * A sealed class to represent an Async action
 */
sealed class ResultAsyncState<T> {

    /**
     * Async process has started
     */
    class Started<T>: ResultAsyncState<T>()

    /**
     * Async process has succeeded and contains the payload
     */
    class Success<T>(val data: T): ResultAsyncState<T>()

    /**
     * Async process has errored and contains an error throwable
     */
    class Error<T>(val error: Throwable): ResultAsyncState<T>()
}
