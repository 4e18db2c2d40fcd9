/*
 * Plain holders for parts of a Chivox result; only Fluency and Rhythm carry a value, their overall
 * score.
 */
package com.cyvonex.libraryeva.chivox.model;

/**
 * Parts of a Chivox result.
 */
public class Result {

    public static class Details {
    }

    public static class Fluency {
        public float overall;
    }

    public static class Rhythm {
        public float overall;
    }
}
