/*
 * Names and status codes shared by EffectService and DetectListenerWrapper for the callNative
 * bridge command and its JSON actions.
 */
package app.effect;

import java.util.HashSet;
import java.util.Set;

public class BridgeConstants {

    public static final String Method_CallNative = "callNative";

    public static final String PARAM_ACTION_FACE = "faceDetect";

    public static final String PARAM_ACTION_STRICKER = "sticker";

    public static final String PARAM_ACTION_BEAUTY = "beautyFace";

    public static final String PARAM_ACTION_GUESTURE = "guestureDetect";

    public static final int PARAM_STATUS_OPEN = 1;

    public static final int PARAM_STATUS_CLOSE = 0;

    /**
     * Each call returns a new mutable set, so a caller that changes it does not affect later
     * calls.
     */
    public static Set<String> serviceNameSet() {
        Set<String> methods = new HashSet<>();
        methods.add(Method_CallNative);
        return methods;
    }

    public static Set<String> emptyNameSet() {
        return new HashSet<>();
    }


}
