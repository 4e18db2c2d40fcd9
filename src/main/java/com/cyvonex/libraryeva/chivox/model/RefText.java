package com.cyvonex.libraryeva.chivox.model;

/**
 * The reference text of a Chivox result.
 */
public class RefText {
    public String text;
}
