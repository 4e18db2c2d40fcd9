package com.cyvonex.libraryeva.model;

/**
 * The kinds of message an evaluation engine sends.
 */
public enum EvMessageType {
    started, stoped, volume, result
}
