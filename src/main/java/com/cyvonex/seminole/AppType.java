/*
 * Enumerates application roles, with an unknown value listed first.
 */
package com.cyvonex.seminole;

public enum AppType {
    APP_UNKNOWNS,
    APP_TEACHER,
    APP_STUDENT,
    APP_PARENT;
}
