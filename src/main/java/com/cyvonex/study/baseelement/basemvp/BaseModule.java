package com.cyvonex.study.baseelement.basemvp;

/**
 * Marker of a page's model.
 */
public interface BaseModule {
}
