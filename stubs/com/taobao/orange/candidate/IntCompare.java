/* Stand-in for Alibaba EMAS Orange's int candidate comparison (names the kind; compares as DefCandidateCompare). */
package com.taobao.orange.candidate;

public class IntCompare extends DefCandidateCompare {
}
