package com.cyvonex.app.brirorio_manager;

/**
 * One tracked event as the event viewer lists it: its id, its name and its properties as JSON.
 */
public class BriroRioBean {
    public String eventId;
    public String event;
    public String properties;
}
