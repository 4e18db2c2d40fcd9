/*
 * Holds one shared event-id string constant for the analytics package.
 */
package app.analytics;

public class EventConstants {

    public static final String EVENT_ID = "";

}
