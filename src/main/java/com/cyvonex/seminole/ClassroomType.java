/*
 * Enumerates classroom kinds, with an unknown value as the first constant.
 */
package com.cyvonex.seminole;

public enum ClassroomType {
    CLASSROOM_UNKNOWNS,
    CLASSROOM_ALTAR,
    CLASSROOM_INVOKER,
    CLASSROOM_ALTAR_V2;
}
