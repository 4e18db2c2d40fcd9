/* Stand-in for Alibaba EMAS Orange's version candidate comparison (names the kind; compares as DefCandidateCompare). */
package com.taobao.orange.candidate;

public class VersionCompare extends DefCandidateCompare {
}
