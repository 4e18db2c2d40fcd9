/* Stand-in for Alibaba EMAS Orange's candidate comparison (see OrangeConfig). */
package com.taobao.orange;

public interface ICandidateCompare {
    boolean equals(String platformCandidate, String candidate);
    boolean equalsNot(String platformCandidate, String candidate);
    boolean fuzzy(String platformCandidate, String candidate);
    boolean fuzzyNot(String platformCandidate, String candidate);
    boolean lessEquals(String platformCandidate, String candidate);
    boolean greaterEquals(String platformCandidate, String candidate);
    boolean less(String platformCandidate, String candidate);
    boolean greater(String platformCandidate, String candidate);
}
