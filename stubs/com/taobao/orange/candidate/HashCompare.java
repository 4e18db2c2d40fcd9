/* Stand-in for Alibaba EMAS Orange's hash candidate comparison (names the kind; compares as DefCandidateCompare). */
package com.taobao.orange.candidate;

public class HashCompare extends DefCandidateCompare {
}
