package com.cyvonex.libraryeva.chivox.model;

/**
 * A result as the Chivox engine gives it, kept on EvResult.
 */
public class ChivoxResult {
}
