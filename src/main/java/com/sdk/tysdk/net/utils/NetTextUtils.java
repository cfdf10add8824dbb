/*
 * Converts a string to UTF-8 bytes without a checked charset exception.
 */
package com.sdk.tysdk.net.utils;

import java.nio.charset.StandardCharsets;

public class NetTextUtils {

    public static byte[] getBytesUTF8(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }
}
