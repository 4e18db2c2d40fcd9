package com.cyvonex.app.preferences.model;

/**
 * A model kept in the preferences lists, found again by its id.
 */
public interface PreferenceModel {
    String getId();
}
