/* Stand-in for Alibaba EMAS Orange's default candidate comparison: strings. */
package com.taobao.orange.candidate;

import com.taobao.orange.ICandidateCompare;

public class DefCandidateCompare implements ICandidateCompare {
    public boolean equals(String p, String c) { return p != null && p.equals(c); }
    public boolean equalsNot(String p, String c) { return !equals(p, c); }
    public boolean fuzzy(String p, String c) { return p != null && c != null && p.contains(c); }
    public boolean fuzzyNot(String p, String c) { return !fuzzy(p, c); }
    public boolean lessEquals(String p, String c) { return p.compareTo(c) <= 0; }
    public boolean greaterEquals(String p, String c) { return p.compareTo(c) >= 0; }
    public boolean less(String p, String c) { return p.compareTo(c) < 0; }
    public boolean greater(String p, String c) { return p.compareTo(c) > 0; }
}
