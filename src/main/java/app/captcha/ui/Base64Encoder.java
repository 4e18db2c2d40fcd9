/*
 * Turns bytes into a 64-character text form. The static block builds the alphabet A–Z, a–z, 0–9,
 * '(' and ')', plus a 128-entry reverse table. encodeWithLength walks the input three bytes at a
 * time and scatters their 24 bits into four 6-bit indexes in a fixed shuffled order rather than in
 * straight slices. It pads the unused tail positions with '.', and encode is the shortcut for a
 * whole array.
 */
package app.captcha.ui;

/**
 * Base64编码实现类
 *
 * <p>使用自定义字符表和自定义位排列进行编码
 */
public class Base64Encoder {
    /** Base64字符表 - 自定义的Base64字符集 */
    public static char[] alphabet = new char[64];
    /** Base64解码表 - 用于解码的查找表 */
    public static byte[] decodeTable;
    static {
        // Fills indexes 0–25, 26–51 and 52–61 in that order, so length is 62 when the two extra
        // characters go into slots 62 and 63.
        int length = 0;
        char index = 'A';
        while (index <= 'Z') {
            alphabet[length] = (char) index;
            index = (char) (index + 1);
            length++;
        }
        char index2 = 'a';
        while (index2 <= 'z') {
            alphabet[length] = (char) index2;
            index2 = (char) (index2 + 1);
            length++;
        }
        char index3 = '0';
        while (index3 <= '9') {
            alphabet[length] = (char) index3;
            index3 = (char) (index3 + 1);
            length++;
        }
        // 自定义的两个特殊字符
        alphabet[length] = '(';
        alphabet[length + 1] = ')';
        // 初始化解码表
        decodeTable = new byte[128];
        // Every char outside the alphabet maps to -1, and the table covers only chars below 128,
        // so a lookup must stay under that bound.
        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 0; i < 64; i++) {
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    public static char[] encode(byte[] data) {
        return encodeWithLength(data, data.length);
    }

    public static char[] encodeWithLength(byte[] data, int dataLength) {
        // tempLen counts the characters that carry data, while out is rounded up to whole groups
        // of four. For example, 5 bytes give tempLen (20+2)/3 = 7 and an out length of ((5+2)/3)*4
        // = 8, so one '.' ends the output.
        int tempLen = ((dataLength * 4) + 2) / 3;
        char[] out = new char[((dataLength + 2) / 3) * 4];
        int i = 0;
        int index = 0;
        while (index < dataLength) {
            int next = index + 1;
            int i0 = data[index] & 255;
            int i1 = 0;
            int i2 = 0;
            // A missing second or third byte reads as 0, and index advances only past bytes that
            // exist.
            if (next < dataLength) {
                i1 = data[next] & 255;
                next++;
            }
            if (next < dataLength) {
                index = next + 1;
                i2 = data[next] & 255;
            }
            else {
                index = next;
            }
            // Each index takes a fixed subset of bits, not consecutive 6-bit groups. o0 takes bits
            // 6 and 5 of the first byte shifted down one, plus bits 3–0. o1 takes that byte's bits
            // 7 and 4 together with bits of the second byte, so every result stays within 0–63.
            int o0 = ((i0 & 96) >>> 1) | (i0 & 15);
            int o1 = ((i0 & 16) | ((i0 & 128) >>> 2) | ((i1 & 128) >>> 4) | ((i1 & 48) >>> 3)) | ((i1 & 4) >>> 2);
            int o2 = (((i1 & 64) >>> 1) | ((i1 & 8) << 1) | ((i1 & 3) << 2)) | ((i2 & 16) >>> 3) | ((i2 & 4) >>> 2);
            int o3 = (((i2 & 224) >>> 2) | (i2 & 8) >> 1) | (i2 & 3);
            int nextOut = i + 1;
            out[i] = alphabet[o0];
            i = nextOut + 1;
            out[nextOut] = alphabet[o1];
            // 超出有效长度的位置用'.'填充
            out[i] = i < tempLen ? alphabet[o2] : '.';
            out[i + 1] = i + 1 < tempLen ? alphabet[o3] : '.';
            i = i + 2;
        }
        return out;
    }
}
