/* Stand-in for Alibaba EMAS Orange's candidate (a key and value the config server targets by). */
package com.taobao.orange;

import com.taobao.orange.ICandidateCompare;

public class OCandidate {
    public String key, value;
    public Class<? extends ICandidateCompare> compare;

    public OCandidate(String key, String value) {
        this(key, value, null);
    }

    public OCandidate(String key, String value, Class<? extends ICandidateCompare> compare) {
        this.key = key;
        this.value = value;
        this.compare = compare;
    }
}
