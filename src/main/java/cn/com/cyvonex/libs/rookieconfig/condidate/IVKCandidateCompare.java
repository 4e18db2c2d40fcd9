package cn.com.cyvonex.libs.rookieconfig.condidate;

/**
 * Compares the platform's candidate value with the app's; custom ones need a public no-arg constructor.
 */
public interface IVKCandidateCompare {
    boolean equals(String platformCandidate, String candidate);

    boolean fuzzy(String platformCandidate, String candidate);

    boolean fuzzyNot(String platformCandidate, String candidate);

    boolean lessEquals(String platformCandidate, String candidate);

    boolean greaterEquals(String platformCandidate, String candidate);

    boolean less(String platformCandidate, String candidate);

    boolean greater(String platformCandidate, String candidate);
}
