/*
 * Lets callers log an event by id without making an instance.
 */
package app.login.track

class TrackEvents {
    companion object {

        // No-op.
        fun logEvent(eventId: String){
        }

    }
}
