/* Stand-in for Alibaba EMAS Orange's string candidate comparison (names the kind; compares as DefCandidateCompare). */
package com.taobao.orange.candidate;

public class StringCompare extends DefCandidateCompare {
}
