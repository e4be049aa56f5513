/*
 * Encodes bytes to Base64 text and decodes it back. encode packs each three input bytes into a
 * 24-bit integer and emits four 6-bit table characters through FromIndexToValue, padding a one- or
 * two-byte tail with "=". decode reverses this four characters at a time through FromValueToIndex,
 * where an index of 64 marks padding. The static debug flag, set through setDebug, turns on size
 * and index printouts; total counts every character passed to FromValueToIndex.
 */
package com.obbenor.component.common.transform;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 *
 * Title: Base64</p>
 * <p/>
 * Description: Class to handle encoding and decoding using the Base64
 * algorithm.</p>
 */

public class Base64 {
    static int total = 0;
    static boolean debug = false;

    /**
     * Maps a character code to its 6-bit table index: the three alphabetic and numeric ranges give
     * 0-25, 26-51 and 52-61, two single codes give 62 and 63, and the padding code and every
     * unknown value give 64, which decode reads as the end of the data in a quad.
     */
    private static int FromValueToIndex(byte b) {
        int index = 0;
        if (b >= 65 && b < 91)
            index = (byte) (b - 65);
        else if (b >= 97 && b < 123)
            index = (byte) (b - 71);
        else if (b >= 48 && b < 58)
            index = (byte) (b + 4);
        else if (b == 43)
            index = 62;
        else if (b == 47)
            index = 63;
        else if (b == 61)
            index = 64;
        else
            index = 64;

        total++;

        return index;
    }

    /**
     * Inverse of FromValueToIndex for 0-63; any other index yields the NUL character.
     */
    private static char FromIndexToValue(int b) {
        char c = '\0';
        if (b >= 0 && b < 26)
            c = (char) (b + 65);
        else if (b >= 26 && b < 52)
            c = (char) (b + 71);
        else if (b >= 52 && b < 62)
            c = (char) (b - 4);
        else if (b == 62)
            c = (char) 43;
        else if (b == 63)
            c = (char) 47;

        return c;
    }

    public static void setDebug(boolean flag) {
        debug = flag;
    }

    public static String encode(String s) {
        // First get the byte array (set to ISO-8859-1 so we should
        // be able to go from a byte array to a String and back
        // without difficulties. However we do need to fall back
        // to system default if this charset is unknown.
        try {
            return (encode(s.getBytes("8859_1")));
        } catch (UnsupportedEncodingException e) {
            return (encode(s.getBytes()));
        }
    }

    public static String encode(byte[] inByteArray) {
        return encode(inByteArray, inByteArray.length);
    }

    public static String encode(byte[] inByteArray, int length) {
        int totalIn = length;
        int totalOut = 0;
        // Each started group of three bytes becomes four characters: 2 bytes give (2+2)/3*4 = 4, 3
        // bytes give 4, 4 bytes give 8, and 0 bytes give an empty string.
        int outCharArrayLen = (length + 2) / 3 * 4;
        if (debug)
            System.out.println("Estimated out " + outCharArrayLen);
        char[] outCharArray = new char[outCharArrayLen];
        int outCharArrayIndex = 0;
        int i = 0;
        for (; i + 3 <= length; ) {
            byte b1 = inByteArray[i++];
            byte b2 = inByteArray[i++];
            byte b3 = inByteArray[i++];
            int Byte3 = (b1 & 0xff) << 16;
            Byte3 |= (b2 & 0xff) << 8;
            Byte3 |= (b3 & 0xff) << 0;
            // Shifts 18, 12, 6 and 0 take the four 6-bit groups from high to low; for bytes 0x00,
            // 0x00, 0x01, Byte3 is 1 and the indexes are 0, 0, 0, 1.
            for (int shift = 18; shift >= 0; shift -= 6) {
                int tableIndex = ((byte) (Byte3 >> shift) & 0x3f);
                outCharArray[outCharArrayIndex++] = FromIndexToValue(tableIndex);
                totalOut++;
            }
        }

        if (length - i == 2) {
            byte b1 = inByteArray[i++];
            byte b2 = inByteArray[i++];
            int Byte3 = (b1 & 0xff) << 16;
            Byte3 |= (b2 & 0xff) << 8;
            // Two leftover bytes fill 16 bits, which need three characters (shifts 18, 12, 6) plus
            // one "=".
            for (int shift = 18; shift >= 6; shift -= 6) {
                int tableIndex = ((byte) (Byte3 >> shift) & 0x3f);
                outCharArray[outCharArrayIndex++] = FromIndexToValue(tableIndex);
                totalOut++;
            }
            outCharArray[outCharArrayIndex++] = '=';
            totalOut++;
        } else if (length - i == 1) {
            byte b1 = inByteArray[i++];
            int Byte3 = (b1 & 0xff) << 16;
            // One leftover byte fills 8 bits, which need two characters (shifts 18, 12) plus "==".
            for (int shift = 18; shift >= 12; shift -= 6) {
                int tableIndex = ((byte) (Byte3 >> shift) & 0x3f);
                outCharArray[outCharArrayIndex++] = FromIndexToValue(tableIndex);
                totalOut++;
            }
            outCharArray[outCharArrayIndex++] = '=';
            totalOut++;
            outCharArray[outCharArrayIndex++] = '=';
            totalOut++;
        }

        if (debug) {
            System.out.println("Total out " + totalOut);
            System.out.println("Total In " + totalIn);
        }

        return new String(outCharArray);
    }


    public static byte[] decode(String s) {
        // A null input decodes to an empty array rather than failing.
        if (null == s) {
            byte[] badb = new byte[0];
            return badb;
        }
        char[] c = s.toCharArray();
        int value = 0;
        int i = 0;
        int j = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(s.length() * 3 / 2);
        // Only complete quads are read, so trailing characters beyond a multiple of four are
        // ignored.
        for (; i + 4 <= c.length; ) {
            for (j = 0; j < 4; j++) {
                int temp = FromValueToIndex((byte) c[i + j]);
                if (debug)
                    System.out.println("index " + temp);
                if (temp >= 64)
                    break;
                // The first character of a quad lands at bit 18 and the fourth at bit 0,
                // rebuilding the 24-bit group that encode split.
                value += temp << (3 - j) * 6;
            }

            // j is the number of valid characters in this quad before padding
            byte b;
            // A quad with two data characters and "==" carries one byte, and one with three data
            // characters and "=" carries two; a full quad gives three.
            if (j == 2) {
                b = (byte) (value >> 16 & 0xFF);
                bos.write(b);
            } else if (j == 3) {
                for (int k = 16; k >= 8; k -= 8) {
                    b = (byte) (value >> k & 0xFF);
                    bos.write(b);
                }
            } else {
                for (int k = 16; k >= 0; k -= 8) {
                    b = (byte) (value >> k & 0xFF);
                    bos.write(b);
                }
            }
            i += 4;
            // value must be reset, since each quad is added into it from zero.
            value = 0;
        }

        byte[] decodedBytes = bos.toByteArray();
        return decodedBytes;
    }
}
