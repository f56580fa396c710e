/*
 * A callback with one method and no arguments, for reporting a failed step.
 */
package handlers

/** Told when an asynchronous step fails, so its owner can fall back. */
interface FailureHandler {
    fun onFailure()
}
