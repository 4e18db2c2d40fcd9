/*
 * Converts the library's own types into the Orange and ACCS SDK types: config listeners,
 * candidates, ACCS requests, extra info and extension headers. toOCandidate maps each built-in VK
 * comparison class to its Orange counterpart. For any other class it creates an instance, wraps it
 * in CustomCandidateCompare and injects the wrapper into an OCandidate by reflection. toExtraInfo
 * builds its header map through toExtHeaderMap, which translates each key with toExtHeaderType.
 * The methods are static and keep no state.
 */
package rookie.config.internal;

import cn.com.cyvonex.libs.rookieconfig.condidate.CustomCandidateCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.IVKCandidateCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKDefCandidateCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKHashCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKIntCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKStringCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKVersionCompare;
import cn.com.cyvonex.libs.rookieconfig.listener.VKConfigListener;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessage;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessageExtraInfo;
import cn.com.cyvonex.libs.rookieconfig.message.VKExtHeaderType;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.orange.ICandidateCompare;
import com.taobao.orange.OCandidate;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.candidate.DefCandidateCompare;
import com.taobao.orange.candidate.HashCompare;
import com.taobao.orange.candidate.IntCompare;
import com.taobao.orange.candidate.StringCompare;
import com.taobao.orange.candidate.VersionCompare;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class ConfigConverters {

    /**
     * fetchAllConfigs chooses whether the adapter merges the namespace's full config map, or only
     * its custom config, into each update.
     */
    public static OConfigListener createOrangeListener(VKConfigListener listener, boolean fetchAllConfigs) {
        return new OrangeConfigListenerAdapter(fetchAllConfigs, listener);
    }

    public static OCandidate toOCandidate(CandidateDescriptor candidate) {
        if (candidate == null) {
            throw new NullPointerException("candidate cannot be null");
        }
        String key = candidate.getKey();
        String value = candidate.getValue();
        Class<? extends IVKCandidateCompare> compareClass = candidate.getCompareClass();
        Class<? extends ICandidateCompare> cls = null;
        // Classes are compared by identity, so a subclass of a built-in compare class is handled
        // by the reflective branch below.
        if (compareClass == VKStringCompare.class) {
            cls = StringCompare.class;
        } else if (compareClass == VKIntCompare.class) {
            cls = IntCompare.class;
        } else if (compareClass == VKVersionCompare.class) {
            cls = VersionCompare.class;
        } else if (compareClass == VKHashCompare.class) {
            cls = HashCompare.class;
        } else if (compareClass == VKDefCandidateCompare.class) {
            cls = DefCandidateCompare.class;
        } else {
            // The class needs an accessible no-arg constructor. Any failure here is rethrown as
            // IllegalArgumentException.
            try {
                IVKCandidateCompare compare = compareClass.newInstance();
                CustomCandidateCompare customCandidateCompare = new CustomCandidateCompare();
                customCandidateCompare.setCompare(compare);
                OCandidate ocandidate = new OCandidate(key, value);
                // The wrapper is set into the first declared OCandidate field whose type is
                // exactly ICandidateCompare, and the candidate is returned as soon as that field
                // is set.
                Field[] declaredFields = OCandidate.class.getDeclaredFields();
                for (Field declaredField : declaredFields) {
                    if (declaredField.getType() == ICandidateCompare.class) {
                        declaredField.setAccessible(true);
                        declaredField.set(ocandidate, customCandidateCompare);
                        return ocandidate;
                    }
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot install compare class " + compareClass.getName(), e);
            }
        }
        // Built-in comparisons end here, and the OCandidate is built with the mapped Orange
        // compare class.
        return new OCandidate(key, value, cls);
    }

    /**
     * Copies the message field by field; message must not be null, because its fields are read
     * directly.
     */
    public static ACCSManager.AccsRequest toAccsRequest(VKChannelMessage message) {
        ACCSManager.AccsRequest accsRequest =
                new ACCSManager.AccsRequest(message.userId, message.serviceId,
                        message.data, message.dataId);
        accsRequest.target = message.target;
        accsRequest.targetServiceName = message.targetServiceName;
        accsRequest.host = message.host;
        accsRequest.businessId = message.businessId;
        accsRequest.tag = message.tag;
        accsRequest.timeout = message.timeout;
        accsRequest.isUnitBusiness = message.isUnitBusiness;
        return accsRequest;
    }

    public static TaoBaseService.ExtraInfo toExtraInfo(VKChannelMessageExtraInfo vkExtraInfo) {
        TaoBaseService.ExtraInfo extraInfo = new TaoBaseService.ExtraInfo();
        // extHeader is converted key by key, while oriExtHeader is passed through unchanged.
        extraInfo.extHeader = toExtHeaderMap(vkExtraInfo.extHeader);
        extraInfo.oriExtHeader = vkExtraInfo.oriExtHeader;
        extraInfo.fromPackage = vkExtraInfo.fromPackage;
        extraInfo.fromHost = vkExtraInfo.fromHost;
        extraInfo.connType = vkExtraInfo.connType;
        return extraInfo;
    }


    public static Map<TaoBaseService.ExtHeaderType, String> toExtHeaderMap(Map<VKExtHeaderType, String> map) {
        // A null map stays null rather than becoming empty.
        if (map == null) {
            return null;
        }
        Map<TaoBaseService.ExtHeaderType, String> vkMap = new HashMap<>();
        // Each key is translated through toExtHeaderType. A null key throws NullPointerException
        // from that switch, and a key that falls back to TYPE_BUSINESS overwrites any
        // TYPE_BUSINESS entry, because HashMap keeps one value per key.
        for (VKExtHeaderType key : map.keySet()) {
            vkMap.put(toExtHeaderType(key), map.get(key));
        }
        return vkMap;
    }

    public static TaoBaseService.ExtHeaderType toExtHeaderType(VKExtHeaderType vkExtHeaderType) {
        // Maps by constant name; switching on a null value throws NullPointerException.
        switch (vkExtHeaderType) {
            case TYPE_BUSINESS:
                return TaoBaseService.ExtHeaderType.TYPE_BUSINESS;
            case TYPE_SID:
                return TaoBaseService.ExtHeaderType.TYPE_SID;
            case TYPE_USERID:
                return TaoBaseService.ExtHeaderType.TYPE_USERID;
            case TYPE_COOKIE:
                return TaoBaseService.ExtHeaderType.TYPE_COOKIE;
            case TYPE_TAG:
                return TaoBaseService.ExtHeaderType.TYPE_TAG;
            case TYPE_STATUS:
                return TaoBaseService.ExtHeaderType.TYPE_STATUS;
            case TYPE_DELAY:
                return TaoBaseService.ExtHeaderType.TYPE_DELAY;
            case TYPE_EXPIRE:
                return TaoBaseService.ExtHeaderType.TYPE_EXPIRE;
            case TYPE_LOCATION:
                return TaoBaseService.ExtHeaderType.TYPE_LOCATION;
            case TYPE_UNIT:
                return TaoBaseService.ExtHeaderType.TYPE_UNIT;
            case TYPE_NEED_BUSINESS_ACK:
                return TaoBaseService.ExtHeaderType.TYPE_NEED_BUSINESS_ACK;
        }
        // Reached by any constant not listed above, which is then treated as TYPE_BUSINESS.
        return TaoBaseService.ExtHeaderType.TYPE_BUSINESS;
    }
}
