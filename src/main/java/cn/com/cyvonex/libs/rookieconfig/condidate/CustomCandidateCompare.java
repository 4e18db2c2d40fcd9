/*
 * Adapts Orange's ICandidateCompare to an IVKCandidateCompare supplied through setCompare,
 * forwarding every comparison except equalsNot with its arguments unchanged. Until setCompare is
 * called, every method throws NullPointerException.
 */
package cn.com.cyvonex.libs.rookieconfig.condidate;

import com.taobao.orange.ICandidateCompare;

public class CustomCandidateCompare implements ICandidateCompare {

    /**
     * Public and unchecked: replacing it changes every later comparison.
     */
    public IVKCandidateCompare compare;

    public void setCompare(IVKCandidateCompare compare) {
        this.compare = compare;
    }

    @Override
    public boolean equals(String platformCandidate, String candidate) {
        return compare.equals(platformCandidate, candidate);
    }

    /**
     * Computed by negating compare.equals instead of delegating, so it is always the exact
     * opposite of equals.
     */
    @Override
    public boolean equalsNot(String platformCandidate, String candidate) {
        return !compare.equals(platformCandidate, candidate);
    }

    @Override
    public boolean fuzzy(String platformCandidate, String candidate) {
        return compare.fuzzy(platformCandidate, candidate);
    }

    @Override
    public boolean fuzzyNot(String platformCandidate, String candidate) {
        return compare.fuzzyNot(platformCandidate, candidate);
    }

    @Override
    public boolean lessEquals(String platformCandidate, String candidate) {
        return compare.lessEquals(platformCandidate, candidate);
    }

    @Override
    public boolean greaterEquals(String platformCandidate, String candidate) {
        return compare.greaterEquals(platformCandidate, candidate);
    }

    @Override
    public boolean less(String platformCandidate, String candidate) {
        return compare.less(platformCandidate, candidate);
    }

    @Override
    public boolean greater(String platformCandidate, String candidate) {
        return compare.greater(platformCandidate, candidate);
    }

}
