package app.preferences.storage;

import android.text.TextUtils;

/** 
 * The utility class responsible for handling suffix operations for preference
 * keys.
 */
public class KeySuffix {

    /** Suffix separator. */
    private static final String SEPARATOR = "@";

    /**
     * Append preference id with specified suffix. If the preference id
     * already contains a suffix, the previous suffix will be dropped and
     * replaced by the newly appended suffix.
     * @param preferenceId preference id to be handled.
     * @param suffix suffix to be appended.
     * @return the preference id with new suffix appended; the specified
     * preference id itself will be returned if it holds no key.
     */
    public static String appendSuffix(String preferenceId, String suffix) {
        // Any existing suffix is dropped first, so "a@x" with "y" gives "a@y", not "a@x@y".
        String keyValue = KeySuffix.stripSuffix(preferenceId);
        // A key that is empty after stripping, such as "@x", is returned unchanged.
        if (TextUtils.isEmpty(keyValue)) {
            return preferenceId;
        }

        // An empty suffix only strips, so "a@x" with "" gives "a".
        if (!TextUtils.isEmpty(suffix)) {
            keyValue += SEPARATOR + suffix;
        }

        return keyValue;
    }

    /**
     * Strip suffix from the specified preference key.
     * @param preferenceId preference id to be handled.
     * @return key without suffix, or the specified preference id itself if
     * it is empty.
     */
    public static String stripSuffix(String preferenceId) {
        if (TextUtils.isEmpty(preferenceId)) {
            return preferenceId;
        }

        String ret = preferenceId;
        // Splits at the last separator, so "a@b@c" strips to "a@b"; an id without one is returned
        // as is.
        int p = preferenceId.lastIndexOf(SEPARATOR);
        if (p >= 0) {
            ret = preferenceId.substring(0, p);
        }

        return ret;
    }
}
