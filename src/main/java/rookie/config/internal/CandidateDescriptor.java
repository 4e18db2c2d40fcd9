/*
 * Holds one candidate rule, made of a key, a value and the comparison class used to match it,
 * which ConfigConverters.toOCandidate turns into an Orange OCandidate.
 */
package rookie.config.internal;

import android.text.TextUtils;

import cn.com.cyvonex.libs.rookieconfig.condidate.IVKCandidateCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKStringCompare;

public class CandidateDescriptor {

    public String key;
    public Class<? extends IVKCandidateCompare> compareClass;
    public String value;


    public CandidateDescriptor(String key, String value) {
        // The two-argument form defaults the comparison to VKStringCompare.
        this(key,value,VKStringCompare.class);
    }

    public CandidateDescriptor(String key, String value,
                               Class<? extends IVKCandidateCompare> compare) {
        // A null or empty key, or a null compare class, is rejected; value may be null.
        if (TextUtils.isEmpty(key) || compare == null) {
            throw new IllegalArgumentException("key or compare is null");
        }
        this.key = key;
        this.value = value;
        this.compareClass = compare;
    }

    public Class<? extends IVKCandidateCompare> getCompareClass() {
        return this.compareClass;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return this.key;
    }
}
