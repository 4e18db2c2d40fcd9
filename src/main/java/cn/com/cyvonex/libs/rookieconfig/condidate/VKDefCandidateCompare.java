/*
 * Compares a platform candidate with the app's as plain strings. The four order tests all go
 * through compare, which subclasses override for numeric or version order.
 */
package cn.com.cyvonex.libs.rookieconfig.condidate;

/**
 * Compares candidates as strings: equality, containment and order.
 */
public class VKDefCandidateCompare implements IVKCandidateCompare {
    @Override
    public boolean equals(String platformCandidate, String candidate) {
        // Null on the platform side is never equal; a null app candidate is unequal to any
        // non-null one.
        return platformCandidate != null && platformCandidate.equals(candidate);
    }

    @Override
    public boolean fuzzy(String platformCandidate, String candidate) {
        return platformCandidate != null && candidate != null && platformCandidate.contains(candidate);
    }

    @Override
    public boolean fuzzyNot(String platformCandidate, String candidate) {
        // Negates fuzzy, so a null on either side counts as not containing.
        return !fuzzy(platformCandidate, candidate);
    }

    @Override
    public boolean lessEquals(String platformCandidate, String candidate) {
        return compare(platformCandidate, candidate) <= 0;
    }

    @Override
    public boolean greaterEquals(String platformCandidate, String candidate) {
        return compare(platformCandidate, candidate) >= 0;
    }

    @Override
    public boolean less(String platformCandidate, String candidate) {
        return compare(platformCandidate, candidate) < 0;
    }

    @Override
    public boolean greater(String platformCandidate, String candidate) {
        return compare(platformCandidate, candidate) > 0;
    }

    /**
     * The order of two candidates, as strings here.
     */
    protected int compare(String platformCandidate, String candidate) {
        // Lexicographic, so "10" sorts before "9"; both values must be non-null.
        return platformCandidate.compareTo(candidate);
    }
}
