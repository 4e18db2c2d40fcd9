package com.cyvonex.study.baseelement;

/**
 * What the empty view stands in for: no content, no network, a failed load.
 */
public enum BaseSubstituteEnum {
    noContent, noNet, loadingFail
}
