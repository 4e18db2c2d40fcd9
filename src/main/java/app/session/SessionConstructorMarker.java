package app.session;

/**
 * Marker type for the SessionInfo constructor used by its singleton holder.
 *
 * @see SessionInfo
 */
public class SessionConstructorMarker {
}
