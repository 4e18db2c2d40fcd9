/*
 * Accepts a platform value when its hash, taken modulo the first number in the candidate, falls
 * within the next two numbers inclusive.
 */
package cn.com.cyvonex.libs.rookieconfig.condidate;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义候选扩展, 按设备id取模对比/预留
 */

public class VKHashCompare extends VKDefCandidateCompare {

    public static Pattern digitPattern = Pattern.compile("\\d+");

    /**
     * Returns 0 for null or empty input; overflow wraps silently and the mask clears the sign bit.
     * Example: "ab" gives 97, then 97*31+98 = 3105.
     */
    public static long positiveHash(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return 0;
        }

        int len = imei.length();
        long x = 0;
        char[] chars = imei.toCharArray();
        for (int i = 0; i < len; i++) {
            x = (x << 5) - x + chars[i]; // x = x*31+chars[i]
        }
        return x & 0x7FFFFFFFFFFFFFFFL;
    }

    /**
     * Any three digit runs count, whatever separates them: "100,10,20" accepts hashes whose
     * remainder mod 100 is 10 to 20; another count throws, and a zero modulus throws
     * ArithmeticException.
     */
    @Override
    public boolean equals(String platformCandidate, String candidate) {
        Matcher matcher = digitPattern.matcher(candidate);
        ArrayList<Integer> digits = new ArrayList<>();
        while (matcher.find()) {
            digits.add(Integer.parseInt(matcher.group()));
        }
        if (digits.size() != 3)
            throw new IllegalArgumentException("did_hash candidate format is illegal");
        long result = positiveHash(platformCandidate) % digits.get(0);
        return result >= digits.get(1) && result <= digits.get(2);
    }
}
